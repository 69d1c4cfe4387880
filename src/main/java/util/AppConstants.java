/*
 * Static helpers for debug logging and for converting sizes between pixels and density-independent
 * units, using the display density of the Context passed in.
 */
package util;

import android.content.Context;
import android.util.Log;

public final class AppConstants {
    private AppConstants() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A size in pixels to density-independent units, at least 1: the backdrop bitmaps are drawn at
     * this size and scaled up by their view.
     */
    public static int convertSize(int px, Context context) {
        // At density 2.0, 300 px gives 150, and 0 px would round to 0, which max raises to 1.
        return Math.max(1, Math.round(px / context.getResources().getDisplayMetrics().density));
    }
}
