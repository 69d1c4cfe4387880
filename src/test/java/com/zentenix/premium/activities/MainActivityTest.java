/*
 * Checks that the main screen starts ControlCenterService on create unless the activity manager
 * already lists it as running, and that each of its seven buttons starts its matching settings
 * screen or chooser.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The main screen starts the control center and opens every settings screen and chooser. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsTheServiceAndEachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The service is started during setup, before any button is pressed.
        assertEquals(ControlCenterService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Parallel arrays: button i must start screen i, for example handle_btn opens BarSize.
        int[] buttons = {R.id.customize_controls_btn, R.id.background_btn, R.id.handle_btn, R.id.island_btn,
                R.id.clock_app_btn, R.id.calculator_app_btn, R.id.music_app_btn};
        Class<?>[] screens = {CustomizeControlActivity.class, CustomBackgroungActivity.class, BarSize.class,
                DyanmicActivity.class, ChooseClockActivity.class, ChooseCalculatorActivity.class, MusicAppActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRunningServiceIsNotStartedAgain() {
        // A running-service entry for ControlCenterService, given to the shadow ActivityManager,
        // makes the screen see the service running and start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), ControlCenterService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setServices(Collections.singletonList(running));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(shadowOf(main).getNextStartedService());
    }
}
