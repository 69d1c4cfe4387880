/*
 * Robolectric tests that seed system settings, radio states and the "ControlCenterPref"
 * preferences, start and open the panel, and read its tiles back by the drawable resource behind
 * each icon or background. The helpers background and icon look views up in
 * ControlCenterService.controlCenterView and turn their drawable into a resource id through
 * Panel.resourceOf, so they only work while the panel is open. The first test also checks that a
 * tap on the backdrop closes the panel. The last test closes and reopens the panel so that a
 * changed backdrop preference is read again.
 */
package com.zentenix.premium.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;

import java.io.File;
import java.io.FileOutputStream;

import org.dakik.sweetseekbar.SweetSeekbarView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The panel drawn from the system state and the saved backdrop, and its closing. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the panel is given through these tests. Every edit uses commit,
     * which writes synchronously, so the values are stored before Panel.start.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);

    /**
     * Returns the resource id of the background of the view with this id. It throws
     * NullPointerException once the panel has closed, because controlCenterView is then null.
     */
    private int background(int id) {
        return Panel.resourceOf(ControlCenterService.controlCenterView.findViewById(id).getBackground());
    }

    /**
     * Does the same as background, but for an ImageView's drawable; a view that is not an
     * ImageView fails the cast.
     */
    private int icon(int id) {
        return Panel.resourceOf(((ImageView) ControlCenterService.controlCenterView.findViewById(id)).getDrawable());
    }

    @Test
    public void tilesFollowTheSystemStateAndABackdropTapBringsTheHandleBack() {
        ContentResolver resolver = app.getContentResolver();
        // accelerometer_rotation, zen_mode and airplane_mode_on are each set to 1, so every tile
        // below is expected in its on state. zen_mode is written to Settings.Global, the other two
        // to Settings.System.
        Settings.System.putInt(resolver, "accelerometer_rotation", 1);
        Settings.Global.putInt(resolver, "zen_mode", 1);
        Settings.System.putInt(resolver, "airplane_mode_on", 1);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        // With mImgFlag 0, the wallpaper view's background is expected to be a ColorDrawable of
        // AssistiveCenterBackgroundColor. The last test uses flags 1 and 2, which give it an image
        // drawable instead.
        prefs.edit().putString("MusicName", "Radio").putInt("mImgFlag", 0)
                .putInt("AssistiveCenterBackgroundColor", Color.BLUE).commit();
        Panel.start();

        View panel = Panel.open();

        assertEquals(R.drawable.ic_rotation_on, icon(R.id.center_iv_11));
        assertEquals(R.drawable.ic_silent_on, icon(R.id.center_iv_12));
        assertEquals(R.drawable.control_item_setting_bg_wifi_on, background(R.id.top_container_13));
        assertEquals(R.drawable.control_item_setting_bg_bluetooth_on, background(R.id.top_container_14));
        assertEquals(R.drawable.control_item_setting_bg_datascan_on, background(R.id.top_container_12));
        assertEquals(R.drawable.control_item_setting_bg_airplane_on, background(R.id.top_container_11));
        // No media session is registered here, so the music tile's second line shows the saved
        // MusicName.
        assertEquals("Radio", ((TextView) panel.findViewById(R.id.music_tv_second)).getText().toString());
        assertEquals(Color.BLUE, ((ColorDrawable) panel.findViewById(R.id.iv_wallpaper).getBackground()).getColor());

        // An ACTION_DOWN at (5, 5) on root_view closes the panel: controlCenterView becomes null
        // while handlerView stays set.
        Panel.touch(panel.findViewById(R.id.root_view), MotionEvent.ACTION_DOWN, 5, 5);

        assertNull(ControlCenterService.controlCenterView);
        assertNotNull(ControlCenterService.handlerView);
    }

    @Test
    public void tilesShowOffWhenTheSystemFeaturesAreOff() {
        ContentResolver resolver = app.getContentResolver();
        // Each setting is the reverse of the first test, so every tile shows its off drawable.
        // airplane_mode_on is left unset and still reads as off.
        Settings.System.putInt(resolver, "accelerometer_rotation", 0);
        Settings.Global.putInt(resolver, "zen_mode", 0);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        ContentResolver.setMasterSyncAutomatically(false);
        Panel.start();

        Panel.open();

        assertEquals(R.drawable.ic_rotation, icon(R.id.center_iv_11));
        assertEquals(R.drawable.ic_silent, icon(R.id.center_iv_12));
        assertEquals(R.drawable.control_item_setting_bg_wifi_off, background(R.id.top_container_13));
        assertEquals(R.drawable.control_item_setting_bg_bluetooth_off, background(R.id.top_container_14));
        assertEquals(R.drawable.control_item_setting_bg_datascan_off, background(R.id.top_container_12));
        assertEquals(R.drawable.control_item_setting_bg_airplane_off, background(R.id.top_container_11));
    }

    @Test
    public void timeoutChooserAndExpandedSlidersReplaceTheGridUntilTapped() {
        // A brightness of 200 is set so the expanded slider can be checked to start from the
        // current system value.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Panel.start();
        View panel = Panel.open();
        View grid = panel.findViewById(R.id.root_view_parent);

        // The timeout label swaps the grid (root_view_parent) for the timeout chooser, and
        // clicking the chooser itself brings the grid back.
        Panel.click(R.id.screen_timeout_lay);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.screen_timeout_view).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        Panel.click(R.id.screen_timeout_view);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // A long press on a slider opens its expanded copy. The brightness copy is closed before
        // the volume one is opened, so afterwards only expand_volume is visible.
        panel.findViewById(R.id.sb_brightness).performLongClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.expand_bright).getVisibility());
        assertEquals(200, ((SweetSeekbarView) panel.findViewById(R.id.sb_brightness_expand)).getValue());
        Panel.click(R.id.expand_bright);
        panel.findViewById(R.id.sb_volume).performLongClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.expand_volume).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.expand_bright).getVisibility());
        Panel.click(R.id.expand_volume);
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void backdropShowsTheSavedGradientOrImage() throws Exception {
        // mImgFlag 1, with a start colour, an end colour and a LINEAR type, asks for a gradient
        // backdrop that ends up as the wallpaper view's drawable.
        prefs.edit().putInt("mImgFlag", 1).putInt("GradientStartColor", Color.RED).putInt("GradientEndColor", Color.GREEN)
                .putString("GardiantType", "LINEAR").commit();
        Panel.start();
        ImageView wallpaper = Panel.open().findViewById(R.id.iv_wallpaper);
        // The drawable is asserted only after waiting on the view, so an image that arrives after
        // open returns is still seen.
        Panel.waitForImage(wallpaper);
        assertNotNull(wallpaper.getDrawable());

        // The image backdrop is written as bgImg.jpg in "My BackgroundPic" under folder_name in
        // the app's files directory. mkdirs creates the whole chain, and a 4 by 4 yellow JPEG is
        // enough for a non-null drawable.
        File folder = new File(app.getFilesDir(), app.getString(R.string.folder_name) + "/My BackgroundPic/");
        folder.mkdirs();
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "bgImg.jpg"))) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The flag moves to 2 only after the file exists. The panel is then closed with a backdrop
        // tap and opened again, so the new flag is read.
        prefs.edit().putInt("mImgFlag", 2).commit();
        Panel.touch(ControlCenterService.controlCenterView.findViewById(R.id.root_view), MotionEvent.ACTION_DOWN, 5, 5);
        wallpaper = Panel.open().findViewById(R.id.iv_wallpaper);
        Panel.waitForImage(wallpaper);
        assertNotNull(wallpaper.getDrawable());
    }
}
