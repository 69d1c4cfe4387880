/*
 * CustomFragment calls it after every completed pick, with index 2 and a bitmap that may be null.
 */
package listener;

import android.graphics.Bitmap;

/**
 * Told of the image picked on the Custom page (tab index 2), or of none (a null bitmap).
 */
public interface CustomImageListener {
    void onImageChanged(int tabIndex, Bitmap bitmap);
}
