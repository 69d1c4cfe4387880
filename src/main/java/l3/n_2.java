package l3;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * An asset fetcher for obtaining {@link InputStream InputStreams}.
 */
public class n_2 extends b_2 {

    /**
     * Closes the stream that d() opened.
     */
    @Override
    public void c(Object data) throws IOException {
        ((InputStream) data).close();
    }

    @Override
    public Object d(AssetManager assetManager, String path) throws IOException {
        // Each call opens a new stream for the path. c() closes it.
        return assetManager.open(path);
    }

    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    public n_2(AssetManager assetManager, String string) {
        super(assetManager, string);
    }

}
