/*
 * Runs once per launch with no layout; the extra defaults to 0 when absent, so a launch without it
 * sets the lowest brightness.
 */
package com.zentenix.premium.view;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Applies the "brightness" extra (0 to 255) to the system setting and to its own window, then
 * closes.
 */
public class Brightness extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int brightness = getIntent().getIntExtra("brightness", 0);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Window brightness takes a fraction from 0 to 1: for example, 128 gives 128/255f, about
        // 0.502.
        params.screenBrightness = brightness / 255f;
        getWindow().setAttributes(params);
        finish();
    }
}
