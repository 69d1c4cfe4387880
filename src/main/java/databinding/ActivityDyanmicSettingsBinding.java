/*
 * Inflates activity_dyanmic_settings with no parent and resolves its six views once in the private
 * constructor. Callers go through inflate() and read the public fields instead of calling
 * findViewById again. getRoot() returns the inflated tree itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zentenix.premium.R;

/**
 * The views of activity_dyanmic_settings, looked up once.
 */
public final class ActivityDyanmicSettingsBinding {
    private final View root;
    public final LinearLayout controlGestureLayout;
    public final CompoundButton controlGestureSwitch;
    public final CompoundButton showInLockSwitch;
    public final CompoundButton showInFullScreenSwitch;
    public final SeekBar yPositionSeekBar;
    public final SeekBar yHeightSeekBar;

    private ActivityDyanmicSettingsBinding(View root) {
        this.root = root;
        // findViewById returns null for an id missing from the layout, and the field then stays
        // null for the binding's life.
        controlGestureLayout = root.findViewById(R.id.control_gesture_layout);
        controlGestureSwitch = root.findViewById(R.id.control_gesture_switch);
        showInLockSwitch = root.findViewById(R.id.show_in_lock_switch);
        showInFullScreenSwitch = root.findViewById(R.id.show_in_full_screen_switch);
        yPositionSeekBar = root.findViewById(R.id.y_position_seek_bar);
        yHeightSeekBar = root.findViewById(R.id.y_height_seek_bar);
    }

    public static ActivityDyanmicSettingsBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is returned unattached, and its root
        // layout params are not applied until it is added to a parent.
        return new ActivityDyanmicSettingsBinding(inflater.inflate(R.layout.activity_dyanmic_settings, null, false));
    }

    public View getRoot() {
        return root;
    }
}
