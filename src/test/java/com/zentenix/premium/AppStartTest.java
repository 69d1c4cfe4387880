/*
 * Robolectric test of the start path. With every grant in place, the permission wizard forwards to
 * MainActivity, and MainActivity starts ControlCenterService, which adds a handle window. Lifting
 * a finger on the handle removes that window and, after the main looper runs, adds the panel
 * window.
 */
package com.zentenix.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zentenix.premium.activities.MainActivity;
import com.zentenix.premium.activities.OverlayPermissionActivity;
import com.zentenix.premium.services.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensMainWhichStartsTheServiceWhoseHandleOpensThePanel() {
        Panel.reset();
        Application app = RuntimeEnvironment.getApplication();
        // With the overlay grant set and both components listed as enabled (package name, slash,
        // class name), the wizard is expected to start MainActivity at once.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.zentenix.premium.services.NotificationListener");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.zentenix.premium.zentenix.NotchAccessibilityService");

        OverlayPermissionActivity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();
        Intent opened = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), started.getComponent().getClassName());

        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(ControlCenterService.class, started).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) app.getSystemService(WindowManager.class);
        // The window manager's shadow lists every view added to it. The list is fetched again
        // after the touch because removing the handle and adding the panel change it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertTrue(windows.contains(ControlCenterService.handlerView));
        View handle = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
        assertNotNull(handle);

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5, 5), with no ACTION_DOWN before it, is enough to open the
        // panel.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));

        // The handle is removed at once, but the panel window is added only after queued
        // main-looper work runs, hence the idle before the last check.
        assertNull(ControlCenterService.handlerView);
        shadowOf(Looper.getMainLooper()).idle();
        windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertTrue(windows.contains(ControlCenterService.controlCenterView));
    }
}
