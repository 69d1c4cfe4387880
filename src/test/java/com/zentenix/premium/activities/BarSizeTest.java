/*
 * Starts the service through Panel and reports it as running, then drives the BarSize screen's
 * colour bar, seek bars and side radio group. After each change the service's handle is checked;
 * after back, the stored values are checked. Without the service, only the side is stored.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.zentenix.premium.Panel;
import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The handle settings redraw the running service's handle and are stored on back. */
@RunWith(RobolectricTestRunner.class)
public class BarSizeTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);

    /**
     * Looked up on each call because a change replaces handlerView, so a saved reference would
     * point at the old handle.
     */
    private static ImageView bar() {
        return ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
    }

    private static void slide(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the screen's stop handler is
        // invoked directly.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static void serviceRuns() {
        // Lists ControlCenterService among the shadow ActivityManager's running services; the
        // second test leaves this out.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), ControlCenterService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setServices(Collections.singletonList(running));
    }

    @Test
    public void everyChangeRedrawsTheHandleAndBackStoresTheValues() {
        Panel.start();
        serviceRuns();
        ActivityController<BarSize> controller = Robolectric.buildActivity(BarSize.class).setup();
        BarSize screen = controller.get();
        ColorSeekBar colors = screen.findViewById(R.id.HandlerColor);
        // A 1000 px wide layout puts x = 500 at the colour bar's middle, so the touch picks the
        // colour there.
        colors.layout(0, 0, 1000, 50);

        View before = ControlCenterService.handlerView;
        Panel.touch(colors, MotionEvent.ACTION_DOWN, 500, 25);
        assertNotSame(before, ControlCenterService.handlerView);
        // PorterDuffColorFilter compares equal by colour and mode, so a new filter with the same
        // values matches the bar's.
        assertEquals(new PorterDuffColorFilter(colors.getColor(), PorterDuff.Mode.SRC_ATOP), bar().getColorFilter());

        slide(screen.widthSeekBar, 10);
        // Width progress 10 gives a 250 px bar, while height progress 12 is used unchanged as 12
        // px.
        assertEquals(250, bar().getLayoutParams().width);
        slide(screen.heightSeekBar, 12);
        assertEquals(12, bar().getLayoutParams().height);
        slide(screen.opacitySeekBar, 10);
        // A progress of 10 comes back as 30, and the alpha follows as 30 / 100 = 0.3.
        assertEquals(30, screen.opacitySeekBar.getProgress());
        assertEquals(0.3f, bar().getAlpha(), 0.001f);
        ((RadioGroup) screen.findViewById(R.id.pos_rg)).check(R.id.right_rb);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                ((WindowManager.LayoutParams) ControlCenterService.handlerView.getLayoutParams()).gravity);
        // On the right side, the bar's 250 px length moves into its height.
        assertEquals(250, bar().getLayoutParams().height);

        screen.onBackPressed();

        assertEquals(colors.getColor(), prefs.getInt("HandlerColor", 0));
        assertEquals(10, prefs.getInt("BarWidth", 0));
        assertEquals(12, prefs.getInt("BarHeight", 0));
        assertEquals(0.3f, prefs.getFloat("HandlerAlpha", 0), 0.001f);
        assertEquals(2, prefs.getInt("Position", 0));
        assertFalse(prefs.getBoolean("HandlerSetting", true));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Back from MainActivity comes here again; the next back stores the new values too.
        controller.pause().resume();
        slide(screen.widthSeekBar, 11);
        screen.onBackPressed();
        assertEquals(11, prefs.getInt("BarWidth", 0));
    }

    @Test
    public void withoutTheServiceBackStoresOnlyTheSide() {
        // reset leaves handlerView null, and serviceRuns is not called, so no service is reported
        // as running.
        Panel.reset();
        BarSize screen = Robolectric.buildActivity(BarSize.class).setup().get();
        // setProgress without onStopTrackingTouch leaves the width only on the seek bar when back
        // runs.
        screen.widthSeekBar.setProgress(9);
        ((RadioGroup) screen.findViewById(R.id.pos_rg)).check(R.id.left_rb);

        screen.onBackPressed();

        assertEquals(1, prefs.getInt("Position", 0));
        assertFalse(prefs.contains("BarWidth"));
        assertFalse(prefs.contains("HandlerColor"));
    }
}
