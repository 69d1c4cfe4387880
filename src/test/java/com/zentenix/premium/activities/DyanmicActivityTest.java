/*
 * Checks the island settings screen against the default shared preferences. On open it sets
 * CONTROL_GESTURE true only when both the notification listener and the accessibility service are
 * enabled in secure settings, and otherwise clears it and unchecks its switch. Each row and slider
 * writes its own key as soon as it changes.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zentenix.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The island settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DyanmicActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Notification access is a secure-settings entry naming the app's listener component.
     */
    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.zentenix.premium.services.NotificationListener");
    }

    @Test
    public void serviceIsEnabledWithBothAccessesAndEachRowStoresItsKey() {
        grantNotificationAccess();
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/com.zentenix.premium.zentenix.NotchAccessibilityService");

        DyanmicActivity screen = Robolectric.buildActivity(DyanmicActivity.class).setup().get();
        // The test never sets this key, so the screen itself turned the gesture on with both
        // accesses present.
        assertTrue(prefs.getBoolean("CONTROL_GESTURE", false));

        // A click on the row toggles the gesture off; the switches and sliders write through their
        // listeners.
        screen.findViewById(R.id.control_gesture_layout).performClick();
        ((CompoundButton) screen.findViewById(R.id.show_in_lock_switch)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.show_in_full_screen_switch)).setChecked(true);
        ((SeekBar) screen.findViewById(R.id.y_position_seek_bar)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.y_height_seek_bar)).setProgress(25);

        // Each default is the opposite of the value expected, so a missing key fails.
        assertFalse(prefs.getBoolean("CONTROL_GESTURE", true));
        assertTrue(prefs.getBoolean("SHOW_IN_LOCK", false));
        assertTrue(prefs.getBoolean("SHOW_IN_FULL_SCREEN", false));
        assertEquals(40, prefs.getInt("Y_POS", 0));
        assertEquals(25, prefs.getInt("Y_HEIGHT", 0));
    }

    @Test
    public void withoutAccessibilityTheServiceIsDisabledOnOpen() {
        grantNotificationAccess();
        // Only notification access is granted, so a stored true must be cleared on open.
        prefs.edit().putBoolean("CONTROL_GESTURE", true).commit();

        DyanmicActivity screen = Robolectric.buildActivity(DyanmicActivity.class).setup().get();

        assertFalse(prefs.getBoolean("CONTROL_GESTURE", true));
        assertFalse(((CompoundButton) screen.findViewById(R.id.control_gesture_switch)).isChecked());
    }
}
