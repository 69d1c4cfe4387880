package app.ui.island;

import com.zentenix.premium.services.ControlCenterService;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import model.ControlItem;

// Subclassed so that ArrayList<ControlItem> is kept as the generic superclass type.
public class ActiveAppListToken extends TypeToken<ArrayList<ControlItem>> {
    /**
     * The service argument is ignored; the instance only carries the generic type.
     */
    public ActiveAppListToken(ControlCenterService controlCenterService) {

    }
}
