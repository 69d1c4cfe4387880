/*
 * The app's home screen. onCreate starts ControlCenterService unless isServiceRunning finds it
 * already running, then wires each button to open its screen through opens(). The three chooser
 * buttons open ChooseClockActivity and its two subclasses, which differ only in list mode.
 */
package com.zentenix.premium.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;

/**
 * Starts the control center and opens each settings screen and app chooser from its button.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!isServiceRunning(this)) {
            startService(new Intent(this, ControlCenterService.class));
        }
        opens(R.id.customize_controls_btn, CustomizeControlActivity.class);
        opens(R.id.background_btn, CustomBackgroungActivity.class);
        opens(R.id.handle_btn, BarSize.class);
        opens(R.id.island_btn, DyanmicActivity.class);
        opens(R.id.clock_app_btn, ChooseClockActivity.class);
        opens(R.id.calculator_app_btn, ChooseCalculatorActivity.class);
        opens(R.id.music_app_btn, MusicAppActivity.class);
    }

    // Each start would add one more handle, so the service is started only when it is not running.
    // getRunningServices is deprecated. From API 26 it returns only this app's own services,
    // which is enough to find ControlCenterService.
    static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so none is cut off by the limit; the
        // match is on the fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ControlCenterService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * screen is final so the anonymous listener can capture it; each click starts a new instance
     * of that activity from this one.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
