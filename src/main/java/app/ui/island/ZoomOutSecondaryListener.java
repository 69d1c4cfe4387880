/*
 * Last moving stage of the status animation chain. When statusText's animation ends, it hides
 * statusText, makes the service's arrowIcon visible, plays zoom_out on it, and attaches
 * ClearAnimationListener.
 */
package app.ui.island;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

public class ZoomOutSecondaryListener implements Animation.AnimationListener {
    public void onAnimationRepeat(Animation animation) {
    }

    public ZoomOutSecondaryListener(ControlCenterService controlCenterService, View view, Context context) {
        service = controlCenterService;
        this.view = view;
        this.context = context;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
        final Context context = this.context;
        // This local hides the field of the same name, so from here on view means arrowIcon.
        final View view = service.arrowIcon;
        view.setVisibility(View.VISIBLE);
        Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        view.startAnimation(animation2);
        // ClearAnimationListener only clears the animation, so arrowIcon stays visible and the
        // chain stops here.
        animation2.setAnimationListener(new ClearAnimationListener(service, view));
    }

    public final ControlCenterService service;
    public final View view;
    public final Context context;
}
