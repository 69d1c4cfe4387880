/*
 * Forwards every touch event to the service's onTouch and returns its result. Returning false for
 * a down event stops the rest of that gesture from reaching the view.
 */
package app.ui.island;

import android.view.MotionEvent;
import android.view.View;

import com.zentenix.premium.services.ControlCenterService;

public final class ServiceTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return service.onTouch(view, motionEvent);
    }

    public ServiceTouchListener(ControlCenterService controlCenterService) {
        this.service = controlCenterService;
    }

    public final ControlCenterService service;
}
