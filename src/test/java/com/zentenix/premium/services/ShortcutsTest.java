/*
 * Robolectric tests for the eight bottom slots. SLOTS lists them in panel order, so slot(i) finds
 * the i-th one in the open panel. Slot contents come from the JSON array saved under
 * "includeControlList" in ControlCenterPref; with nothing saved, the last test sees six slots
 * shown. A tap goes through Panel.tap. A long press is a Panel.touch ACTION_DOWN followed by
 * Panel.idleFor(1000).
 */
package com.zentenix.premium.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.MotionEvent;
import android.view.View;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;
import com.zentenix.premium.TestApps;
import com.zentenix.premium.activities.ChooseCalculatorActivity;
import com.zentenix.premium.activities.ChooseClockActivity;
import com.zentenix.premium.view.FlashLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The bottom shortcut slots and what a tap or long press on one launches. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    /**
     * The slots form two rows of four, 11 to 14 and then 21 to 24, so index 5 is
     * bottom_container_22 and index 6 is bottom_container_23.
     */
    private static final int[] SLOTS = {R.id.bottom_container_11, R.id.bottom_container_12, R.id.bottom_container_13,
            R.id.bottom_container_14, R.id.bottom_container_21, R.id.bottom_container_22, R.id.bottom_container_23,
            R.id.bottom_container_24};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Works only while the panel is open, since controlCenterView is null once it closes. An index
     * outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    private static View slot(int index) {
        return ControlCenterService.controlCenterView.findViewById(SLOTS[index]);
    }

    /**
     * Uses commit, so the list is stored before Panel.start.
     */
    private void saveControls(String json) {
        app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE).edit().putString("includeControlList", json).commit();
    }

    @Test
    public void savedControlsFillTheSlotsAndATapLaunchesTheApp() {
        TestApps.install("com.example.notes", "Notes");
        // Three entries fill slots 0 to 2 and leave the other five gone. Only the Notes entry
        // carries a packageName; the other two have just an id and a name.
        saveControls("[{\"id\":0,\"name\":\"Notes\",\"packageName\":\"com.example.notes\"},"
                + "{\"id\":1,\"name\":\"Calculator\"},{\"id\":2,\"name\":\"Flash light\"}]");
        Panel.start();
        Panel.open();

        for (int i = 0; i < SLOTS.length; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, slot(i).getVisibility());
        }
        Panel.tap(slot(0));

        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void calculatorWithoutAChosenAppOpensItsChooserAndClockDoesOnALongPress() {
        TestApps.install("com.example.clock", "Clock");
        app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE).edit().putString("ClockPkg", "com.example.clock").commit();
        saveControls("[{\"id\":0,\"name\":\"Calculator\"},{\"id\":1,\"name\":\"Clock\"}]");
        Panel.start();
        Panel.open();

        // No calculator app is chosen, so a tap opens ChooseCalculatorActivity. Clock has ClockPkg
        // saved, so its tap starts com.example.clock.
        Panel.tap(slot(0));
        assertEquals(ChooseCalculatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Panel.open();
        Panel.tap(slot(1));
        assertEquals("com.example.clock", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        Panel.open();
        // A long press is an ACTION_DOWN followed by one second of idle time with no ACTION_UP. It
        // opens ChooseClockActivity even though a clock is already chosen.
        Panel.touch(slot(1), MotionEvent.ACTION_DOWN, 5, 5);
        Panel.idleFor(1000);
        assertEquals(ChooseClockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultsShowSixSlotsAndFlashLightTogglesTheTorch() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" is registered with FLASH_INFO_AVAILABLE true, so there is a torch to switch.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", characteristics);
        Panel.start();
        Panel.open();

        // The default slots are 0 to 5, and slot 0 starts FlashLight.
        assertEquals(View.VISIBLE, slot(5).getVisibility());
        assertEquals(View.GONE, slot(6).getVisibility());
        Panel.tap(slot(0));
        Intent flash = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashLight.class.getName(), flash.getComponent().getClassName());
        // The captured intent is run as a real activity, after which camera 0's torch is expected
        // on.
        Robolectric.buildActivity(FlashLight.class, flash).setup();

        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }
}
