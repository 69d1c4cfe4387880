/*
 * Forwards every click on the view it is attached to to the service's onClick, passing the clicked
 * view along.
 */
package app.ui.island;

import android.view.View;

import com.zentenix.premium.services.ControlCenterService;

public final class ServiceClickListener implements View.OnClickListener {
    public ServiceClickListener(ControlCenterService controlCenterService) {
        this.service = controlCenterService;
    }

    @Override
    public final void onClick(View view) {
        service.onClick(view);
    }

    public final ControlCenterService service;
}
