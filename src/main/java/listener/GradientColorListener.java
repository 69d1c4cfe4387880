/*
 * GradientFragment sends every gradient change through this single call; colorList repeats the
 * start and end colours, and endColor arrives as the decimal string of its int.
 */
package listener;

import android.graphics.drawable.GradientDrawable;

/**
 * Told of the gradient set on the Gradient page: its colours, orientation, type (LINEAR or RADIAL)
 * and radius in percent of the width.
 */
public interface GradientColorListener {
    void onGradientChanged(String setGradient, int startColor, String endColor, GradientDrawable.Orientation imgOrientation,
                           int[] colorList, String gradientTypeName, int radius, String ratio, String textClor,
                           boolean iscustomImageGradiant);
}
