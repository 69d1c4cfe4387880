/*
 * When the animation ends, removes the service's control view and shows it again if the static
 * handlerView is null at that moment.
 */
package app.ui.island;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zentenix.premium.services.ControlCenterService;

public class ServiceAnimatorEndListenerSecond extends AnimatorListenerAdapter {
    public final ControlCenterService service;
    public ServiceAnimatorEndListenerSecond(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        service.removeControlView();
        // handlerView is read after removeControlView, so whatever that call leaves there decides
        // whether the view comes back.
        if (ControlCenterService.handlerView == null) {
            service.showControlView();
        }
    }
}
