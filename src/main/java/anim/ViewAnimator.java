/*
 * Two static calls drive the view's property animator: press scales both axes to 0.9 and release
 * scales them back to 1, each over 100 ms.
 */
package anim;

import android.view.View;

/**
 * The press feedback of the panel's tiles: a short shrink, then back to full size.
 */
public final class ViewAnimator {
    private ViewAnimator() {
    }

    public static void animatePress(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100);
    }

    public static void animateRelease(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(100);
    }
}
