/*
 * A Glide asset fetcher that yields an InputStream. The base class keeps the AssetManager and path
 * given to the constructor, calls loadResource() to open the stream and calls close() to release
 * it. getDataClass() names InputStream as the type handed on.
 */
package app.resource;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * An asset fetcher for obtaining {@link InputStream InputStreams}.
 */
public class StreamAssetPathFetcher extends AssetPathFetcher<InputStream> {

    /**
     * Closes the stream that loadResource() opened.
     */
    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public InputStream loadResource(AssetManager assetManager, String path) throws IOException {
        // Each call opens a new stream for the path. close() closes it.
        return assetManager.open(path);
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    public StreamAssetPathFetcher(AssetManager assetManager, String string) {
        super(assetManager, string);
    }

}
