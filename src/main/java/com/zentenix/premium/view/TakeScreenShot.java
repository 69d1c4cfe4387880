/*
 * Reads the static instance that NotchAccessibilityService sets while connected. When it is set,
 * it asks that instance for the global screenshot action. When it is null, it sends the user to
 * the system accessibility settings. Either way it finishes at once without a layout.
 */
package com.zentenix.premium.view;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.zentenix.premium.zentenix.NotchAccessibilityService;

/**
 * Takes a screenshot through the app's accessibility service, or opens the accessibility settings
 * while that service is off, then closes.
 */
public class TakeScreenShot extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchAccessibilityService service = NotchAccessibilityService.instance;
        if (service != null) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
        } else {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
        finish();
    }
}
