/*
 * Removes the animation from the view it was built with once that animation ends. Start and repeat
 * events are ignored, and the service argument is not stored.
 */
package app.ui.island;

import android.view.View;
import android.view.animation.Animation;

import com.zentenix.premium.services.ControlCenterService;

public class ClearAnimationListener implements Animation.AnimationListener {
    public void onAnimationRepeat(Animation animation) {
    }

    public ClearAnimationListener(ControlCenterService controlCenterService, View view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    public final View view;
}
