/*
 * Publishes itself in the static instance from onServiceConnected and clears it in onUnbind, so
 * other code sees a non-null instance only between those two calls; the event and interrupt
 * callbacks do nothing.
 */
package com.zentenix.premium.zentenix;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service; while it is connected, TakeScreenShot takes screenshots
 * through it.
 */
public class NotchAccessibilityService extends AccessibilityService {
    public static NotchAccessibilityService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(android.content.Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
