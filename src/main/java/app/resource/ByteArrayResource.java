/*
 * Wraps a non-null byte array as a Glide resource whose reported size is the array length and
 * whose recycling frees nothing.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] buffer) {
        // A null buffer fails here, so get and getSize never see null.
        if (buffer == null) {
            throw new NullPointerException("Argument must not be null");
        } else {
            this.bytes = buffer;
        }
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }

    /**
     * Left empty because the resource holds only the array reference and returns nothing to a
     * pool.
     */
    @Override
    public void recycle() {
    }
}
