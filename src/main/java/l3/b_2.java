package l3;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Fetches the asset at one path: d() opens it, c() closes what d() opened, a() names the data class.
 */
public abstract class b_2 {
    public final AssetManager assetManager;
    public final String assetPath;

    public b_2(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public abstract Class<?> a();

    public abstract void c(Object data) throws IOException;

    public abstract Object d(AssetManager assetManager, String path) throws IOException;
}
