/*
 * First stage of a chained status animation. When its view's animation ends, it hides that view,
 * makes the service's statusText visible, plays zoom_out on it, and hands the next step to
 * ZoomInListener.
 */
package app.ui.island;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

public class ZoomOutPrimaryListener implements Animation.AnimationListener {
    public void onAnimationRepeat(Animation animation) {
    }

    public ZoomOutPrimaryListener(ControlCenterService controlCenterService, View view, Context context) {
        service = controlCenterService;
        this.view = view;
        this.context = context;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // GONE hides the view and also gives up its layout space.
        view.setVisibility(View.GONE);
        final Context context = this.context;
        // This local hides the field of the same name, so from here on view means statusText and
        // not the view just hidden.
        final View view = service.statusText;
        view.setVisibility(View.VISIBLE);
        Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        view.startAnimation(animation2);
        // ZoomInListener receives statusText as its view, so the animation it clears is the one
        // started here.
        animation2.setAnimationListener(new ZoomInListener(service, view, context));
    }

    public final ControlCenterService service;
    public final View view;
    public final Context context;
}
