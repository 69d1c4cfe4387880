/*
 * Middle stage of a chained status animation. When the given view's animation ends, it clears that
 * animation, waits one second, plays zoom_in on the service's statusText, and hands the next step
 * to ZoomOutSecondaryListener.
 */
package app.ui.island;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

import java.util.Objects;

public class ZoomInListener implements Animation.AnimationListener {
    public void onAnimationRepeat(Animation animation) {
    }

    public ZoomInListener(ControlCenterService controlCenterService, View view, Context context) {
        service = controlCenterService;
        this.view = view;
        this.context = context;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // new Handler() binds to the looper of the thread running this callback, which for view
        // animations is the main thread, so run executes there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = ZoomInListener.this.context;
                // statusText is read when the delay has passed, not when this listener was built.
                final View view = service.statusText;
                Objects.requireNonNull(service);
                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                view.startAnimation(animation2);
                // The listener is attached on the same thread right after startAnimation, before
                // any frame is drawn, so the end event is not missed.
                animation2.setAnimationListener(new ZoomOutSecondaryListener(service, view, context));
            }
        }, 1000);


    }

    public final ControlCenterService service;
    public final View view;
    public final Context context;
}
