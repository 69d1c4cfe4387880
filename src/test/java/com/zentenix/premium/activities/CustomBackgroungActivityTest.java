/*
 * Drives the backdrop screen's pager pages, 0 for a solid colour, 1 for a gradient and 2 for a
 * picked image. Each control must update the bgImageView preview at once, and the tick button must
 * save the choice to ControlCenterPref, with mImgFlag set to the page number, and then finish the
 * screen. Where a test goes on, it starts the panel service and reads the backdrop from the
 * panel's iv_wallpaper view.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.zentenix.premium.Panel;
import com.zentenix.premium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The panel's backdrop chosen on the Solid, Gradient and Custom pages. */
@RunWith(RobolectricTestRunner.class)
public class CustomBackgroungActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
    private CustomBackgroungActivity screen;

    /**
     * A fresh screen per test, with Panel.reset before it is built and Panel.idle after, so every
     * test starts on page 0 from the same state.
     */
    @Before
    public void openScreen() {
        Panel.reset();
        screen = Robolectric.buildActivity(CustomBackgroungActivity.class).setup().get();
        Panel.idle();
    }

    private void showPage(int page) {
        // Switching without smooth scroll lands on the page at once instead of animating.
        screen.viewPager.setCurrentItem(page, false);
        Panel.idle();
    }

    private void saveTick() {
        screen.findViewById(R.id.setColor_img).performClick();
        Panel.idle();
    }

    @Test
    public void solidColourShowsInThePreviewAndBecomesThePanelsBackdrop() {
        ColorSeekBar slider = screen.findViewById(R.id.colorSlider);
        // Given a 1000 px width so the touch at x 300 falls inside the bar; the picked colour is
        // then read back rather than assumed, so the test does not depend on the bar's palette.
        slider.layout(0, 0, 1000, 50);

        Panel.touch(slider, MotionEvent.ACTION_DOWN, 300, 25);
        int picked = slider.getColor();
        assertEquals(picked, ((ColorDrawable) screen.bgImageView.getDrawable()).getColor());
        saveTick();

        // Flag 0 marks a solid backdrop; the default of -1 makes a missing key fail.
        assertEquals(picked, prefs.getInt("AssistiveCenterBackgroundColor", 0));
        assertEquals(0, prefs.getInt("mImgFlag", -1));
        assertTrue(screen.isFinishing());
        Panel.start();
        assertEquals(picked, ((ColorDrawable) Panel.open().findViewById(R.id.iv_wallpaper).getBackground()).getColor());
    }

    @Test
    public void aScreenTheSystemRecreatedStillShowsThePickedColour() {
        // recreate() builds a second instance, as after a configuration change, and the slider of
        // that new instance must still reach its own preview.
        screen = Robolectric.buildActivity(CustomBackgroungActivity.class).setup().recreate().get();
        Panel.idle();
        ColorSeekBar slider = screen.findViewById(R.id.colorSlider);
        slider.layout(0, 0, 1000, 50);

        Panel.touch(slider, MotionEvent.ACTION_DOWN, 300, 25);

        assertEquals(slider.getColor(), ((ColorDrawable) screen.bgImageView.getDrawable()).getColor());
    }

    @Test
    public void gradientIsStoredWithItsTypeColoursOrientationAndRadius() {
        // Radius 70, top-left-to-bottom-right orientation and radial type; the two colours are
        // read from their bars rather than fixed.
        showPage(1);
        ((SeekBar) screen.findViewById(R.id.gradient_radius)).setProgress(70);
        ((RadioGroup) screen.findViewById(R.id.gradient_orientation_rg)).check(R.id.gradient_tl_br_rb);
        ((RadioGroup) screen.findViewById(R.id.gradient_type_rg)).check(R.id.gradient_radial_rb);
        int start = ((ColorSeekBar) screen.findViewById(R.id.gradient_start_color)).getColor();
        int end = ((ColorSeekBar) screen.findViewById(R.id.gradient_end_color)).getColor();
        assertNotNull(screen.bgImageView.getDrawable());

        saveTick();

        // Flag 1 marks a gradient; the type is stored by name as RADIAL, the
        // top-left-to-bottom-right orientation as 3 and the radius as its raw progress of 70. Each
        // default differs from the value expected, so an unwritten key fails.
        assertEquals(1, prefs.getInt("mImgFlag", -1));
        assertEquals("RADIAL", prefs.getString("GardiantType", null));
        assertEquals(start, prefs.getInt("GradientStartColor", 1));
        assertEquals(end, prefs.getInt("GradientEndColor", 1));
        assertEquals(3, prefs.getInt("GradientOrientation", 0));
        assertEquals(70, prefs.getInt("prog_radious", 0));
    }

    @Test
    public void pickedImageShowsInThePreviewAndThePanel() throws Exception {
        // An 8 by 8 magenta JPEG in the cache directory serves as the picked file.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        showPage(2);
        screen.findViewById(R.id.pick_image_btn).performClick();
        // The pick button must start an ACTION_GET_CONTENT request for a result; the test answers
        // it with RESULT_OK and the file's Uri.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageView preview = screen.bgImageView;
        // The preview is read only after Panel.waitForImage, and the panel's wallpaper the same
        // way below.
        Panel.waitForImage(preview);
        assertNotNull(preview.getDrawable());
        saveTick();

        // Flag 2 marks a picked image, which is saved as bgImg.jpg under folder_name/My
        // BackgroundPic in the app's files directory.
        assertEquals(2, prefs.getInt("mImgFlag", -1));
        assertTrue(new File(app.getFilesDir(), app.getString(R.string.folder_name) + "/My BackgroundPic/bgImg.jpg").exists());
        Panel.start();
        ImageView wallpaper = Panel.open().findViewById(R.id.iv_wallpaper);
        Panel.waitForImage(wallpaper);
        assertNotNull(wallpaper.getDrawable());
    }

    @Test
    public void alphaSliderStopsAtThirtyPercent() {
        SeekBar alpha = screen.findViewById(R.id.alphaSeekBar);

        // A progress below 30 is pulled up to 30, and the card's alpha is progress over 100, here
        // 0.3.
        alpha.setProgress(10);

        assertEquals(30, alpha.getProgress());
        assertEquals(0.3f, screen.cardView.getAlpha(), 0.001f);
    }
}
