/*
 * Lets Glide read one ByteBuffer again from its start. The nested Factory wraps each buffer it is
 * given in a rewinder, and each rewindAndGet call moves the position back to zero before handing
 * the same buffer back.
 */
package app.resource;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public class ByteBufferResource implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * There is nothing to release, since the rewinder holds only the buffer reference.
     */
    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Only the position is reset, while the limit and contents stay as they are, so a read after
     * rewinding still stops at the old limit.
     */
    @Override
    public ByteBuffer rewindAndGet() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferResource(model);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
