package helpers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.ControlItem;

// Subclassed so that ArrayList<ControlItem> is kept as the generic superclass type.
public class ControlListTypeToken extends TypeToken<ArrayList<ControlItem>> {
    /**
     * The owner argument is ignored; the instance only carries the generic type.
     */
    public ControlListTypeToken(Object owner) {
    }
}
