package app.resource;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import data.fetch.DataFetcher;

/**
 * Hands back the wrapped buffer itself; cleanup has nothing to release.
 */
public class ByteBufferResource implements DataFetcher {
    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Rewinds to position 0 so each load reads from the start.
     */
    @Override
    public Object loadData() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * build expects the model to be a ByteBuffer.
     */
    public static class Factory implements DataFetcher.DataFetcherFactory {
        @Override
        public DataFetcher build(Object model) {
            return new ByteBufferResource((ByteBuffer) model);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
