/*
 * Checks the handle the control center service adds to the window manager. Its edge, offset, size,
 * colour and alpha come from ControlCenterPref, and the service runs in the foreground with
 * notification 1 on the Recording channel. Releasing the handle swaps it for the panel, while with
 * HandlerSetting on a drag moves it along its edge instead and stores the new offset.
 */
package com.zentenix.premium.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handle bar the service adds, and what a release or a drag on it does. */
@RunWith(RobolectricTestRunner.class)
public class HandleTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);

    @Test
    public void handleShowsAsSavedWithItsNotificationAndReleaseOpensThePanel() {
        // Position 1 is the left edge, with its offset under 1Top; BarWidth 10 must yield a bar
        // 250 tall and BarHeight 30 a bar 30 wide.
        prefs.edit().putInt("Position", 1).putInt("1Top", 40).putInt("BarWidth", 10).putInt("BarHeight", 30)
                .putInt("HandlerColor", Color.RED).putFloat("HandlerAlpha", 0.5f).commit();

        ControlCenterService service = Panel.start();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ControlCenterService.handlerView.getLayoutParams();
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, params.gravity);
        assertEquals(40, params.y);
        ImageView bar = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
        assertEquals(R.drawable.action_view_left, Panel.resourceOf(bar.getDrawable()));
        assertEquals(250, bar.getLayoutParams().height);
        assertEquals(30, bar.getLayoutParams().width);
        assertEquals(0.5f, bar.getAlpha(), 0.001f);
        // PorterDuffColorFilter compares by colour and mode, so a fresh filter can stand for the
        // expected one.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), bar.getColorFilter());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Recording", notification.getChannelId());

        // After release the static handlerView is null and controlCenterView is set: the panel
        // takes the handle's place.
        Panel.open();

        assertNull(ControlCenterService.handlerView);
        assertNotNull(ControlCenterService.controlCenterView);
    }

    @Test
    public void dragWithHandlerSettingMovesTheHandleAlongItsEdgeAndStoresTheOffset() {
        // Position 2 with offset 10; the drag goes from y 100 to 160, so y becomes 10 + 60 = 70,
        // stored back under 2Top, and no panel opens.
        prefs.edit().putBoolean("HandlerSetting", true).putInt("Position", 2).putInt("2Top", 10).commit();
        Panel.start();
        View bar = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);

        Panel.touch(bar, MotionEvent.ACTION_DOWN, 0, 100);
        Panel.touch(bar, MotionEvent.ACTION_MOVE, 0, 160);
        Panel.touch(bar, MotionEvent.ACTION_UP, 0, 160);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ControlCenterService.handlerView.getLayoutParams();
        assertEquals(70, params.y);
        assertEquals(70, prefs.getInt("2Top", 0));
        assertNull(ControlCenterService.controlCenterView);
    }

    @Test
    public void bottomHandleMovesSidewaysAndStoresItsOffsetUnderLeft() {
        // Position 0 is the bottom edge, whose handle moves along x: with no Left stored it starts
        // at 0, and the drag from x 200 to 150 leaves x at -50, stored under Left.
        prefs.edit().putBoolean("HandlerSetting", true).putInt("Position", 0).commit();
        Panel.start();
        View bar = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);

        Panel.touch(bar, MotionEvent.ACTION_DOWN, 200, 0);
        Panel.touch(bar, MotionEvent.ACTION_MOVE, 150, 0);
        Panel.touch(bar, MotionEvent.ACTION_UP, 150, 0);

        assertEquals(-50, ((WindowManager.LayoutParams) ControlCenterService.handlerView.getLayoutParams()).x);
        assertEquals(-50, prefs.getInt("Left", 0));
    }
}
