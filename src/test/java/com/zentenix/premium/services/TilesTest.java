/*
 * Robolectric tests that open the panel, click or touch controls and check the system side effect.
 * That effect is a Settings value, the sync or Bluetooth state, the interruption filter, the
 * stream volume, or the activity whose start was requested. The fields share the application's
 * ContentResolver and NotificationManager, so settings written before Panel.start are the ones the
 * panel finds. The policy-access flag on the NotificationManager shadow decides whether Do Not
 * Disturb is changed directly or its access screen opens. Robolectric resets this state between
 * tests, so each test seeds only what it needs.
 */
package com.zentenix.premium.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;
import com.zentenix.premium.view.Brightness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a tap on each tile, timeout label and slider of the panel changes. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void tilesAndLabelsChangeTheSettingsTheyName() {
        Settings.System.putInt(resolver, "accelerometer_rotation", 0);
        ContentResolver.setMasterSyncAutomatically(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        // Policy access is granted first; without it the Do Not Disturb tile opens the access
        // screen instead, as the next test shows.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        Settings.Global.putInt(resolver, "zen_mode", 0);
        Panel.start();
        Panel.open();

        // Five controls are clicked in one pass: rotation, sync (top_container_12), Bluetooth
        // (top_container_14), Do Not Disturb and the third timeout label.
        Panel.click(R.id.center_container_11);
        Panel.click(R.id.top_container_12);
        Panel.click(R.id.top_container_14);
        Panel.click(R.id.center_container_12);
        Panel.click(R.id.tv_screen_timeout_3);

        assertEquals(1, Settings.System.getInt(resolver, "accelerometer_rotation", 0));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Do Not Disturb is switched on as INTERRUPTION_FILTER_ALARMS, and tv_status reports it as
        // "Do Not Disturb: On".
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, notifications.getCurrentInterruptionFilter());
        assertEquals("Do Not Disturb: On",
                ((TextView) ControlCenterService.controlCenterView.findViewById(R.id.tv_status)).getText().toString());
        // tv_screen_timeout_3 writes 60000 ms, one minute, to SCREEN_OFF_TIMEOUT.
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void dndWithoutPolicyAccessOpensTheAccessScreen() {
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        Panel.start();
        Panel.open();

        Panel.click(R.id.center_container_12);

        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void slidersSetBrightnessThroughTheBrightnessScreenAndTheMusicVolume() {
        // SCREEN_BRIGHTNESS_MODE 0 is manual mode; the next test covers 1, automatic.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Panel.start();
        Panel.open();

        // A touch at x 10000, far past the bar's right end, is taken as the maximum. It starts
        // Brightness with a "brightness" extra that ends up in SCREEN_BRIGHTNESS as 255.
        Panel.touch(ControlCenterService.controlCenterView.findViewById(R.id.sb_brightness), MotionEvent.ACTION_DOWN, 10000, 5);
        Intent brightness = shadowOf(app).getNextStartedActivity();
        assertEquals(Brightness.class.getName(), brightness.getComponent().getClassName());
        // The captured intent is run as a real activity with buildActivity().setup(), and only
        // then is SCREEN_BRIGHTNESS compared with its extra.
        Robolectric.buildActivity(Brightness.class, brightness).setup();
        assertEquals(brightness.getIntExtra("brightness", -1), Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        // A touch at x 0, the left end of the volume bar, sets STREAM_MUSIC to 0.
        Panel.touch(ControlCenterService.controlCenterView.findViewById(R.id.sb_volume), MotionEvent.ACTION_DOWN, 0, 5);
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessInAutomaticModeOnlySwitchesToManual() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Panel.start();
        Panel.open();

        // In automatic mode the same touch only switches the mode to 0, and no activity is
        // started.
        Panel.touch(ControlCenterService.controlCenterView.findViewById(R.id.sb_brightness), MotionEvent.ACTION_DOWN, 10000, 5);

        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wifiAndAirplaneOpenTheirSystemScreens() {
        Panel.start();
        Panel.open();

        // The Wi-Fi tile requests Settings.Panel.ACTION_WIFI.
        Panel.click(R.id.top_container_13);
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).getNextStartedActivity().getAction());

        Panel.open();
        // The airplane tile requests two activities in order, the wireless settings and then
        // AIRPLANE_MODE_SETTINGS. getNextStartedActivity returns them one per call.
        Panel.click(R.id.top_container_11);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void rotationWithoutWriteSettingsAsksForTheGrant() {
        // With the write-settings app op denied for this app's uid, the rotation tile asks for the
        // grant and leaves accelerometer_rotation at 0.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Settings.System.putInt(resolver, "accelerometer_rotation", 0);
        Panel.start();
        Panel.open();

        Panel.click(R.id.center_container_11);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 1);
    }

    @Test
    public void volumeIconFollowsTheMusicLevelThroughTheMiddleRanges() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // At a music volume of 8 the icon is ic_volume_2_2, and after the change to 11 it is
        // ic_volume_3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        Panel.start();
        Panel.open();
        ImageView icon = ControlCenterService.controlCenterView.findViewById(R.id.iv_volume);
        assertEquals(R.drawable.ic_volume_2_2, Panel.resourceOf(icon.getDrawable()));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
        // The expanded volume slider is opened and closed after the change, and the icon is
        // checked only after that round trip.
        ControlCenterService.controlCenterView.findViewById(R.id.sb_volume).performLongClick();
        Panel.click(R.id.expand_volume);

        assertEquals(R.drawable.ic_volume_3, Panel.resourceOf(icon.getDrawable()));
    }
}
