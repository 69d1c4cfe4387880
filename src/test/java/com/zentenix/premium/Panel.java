/*
 * Test helpers that start ControlCenterService, open its panel from the handle, and send touches,
 * clicks and taps. They also run the paused main looper so that posted work happens. The service's
 * views are read from its static fields, so reset or start must come first in a test.
 */
package com.zentenix.premium;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zentenix.premium.services.ControlCenterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * Drives ControlCenterService as Android does: onStartCommand, then touches on the views it adds.
 */
public final class Panel {
    private Panel() {
    }

    /** Clears the service's static windows a previous test left, and runs tasks as they start. */
    public static void reset() {
        ControlCenterService.handlerView = null;
        ControlCenterService.controlCenterView = null;
        ControlCenterService.windowManager = null;
        ControlCenterService.musicTitleView = null;
        // With this executor, AsyncTask work runs on the thread that calls execute, so results are
        // in place without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the service with the overlay grant. */
    public static ControlCenterService start() {
        // Resetting first means the handlerView seen later is the one this start adds.
        reset();
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlCenterService.class);
        return Robolectric.buildService(ControlCenterService.class, intent).create().startCommand(0, 1).get();
    }

    /** Releases a finger on the handle, which opens the panel, and lays the panel out. */
    public static View open() {
        touch(ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay), MotionEvent.ACTION_UP, 5, 5);
        idle();
        View panel = ControlCenterService.controlCenterView;
        // Exact specs of 1080 by 2000 px give every child a size and position, so tests can find
        // and click them.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 2000);
        return panel;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the event goes straight to the view
        // rather than through a window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap as the shortcut slots see it: down, up, then the wait that confirms a single tap. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        idleFor(1000);
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward so that delayed messages due within that time run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(int id) {
        ControlCenterService.controlCenterView.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide loads on its own threads and delivers on the main one. */
    public static void waitForImage(ImageView view) throws InterruptedException {
        // The loop runs at most 100 rounds of 20 ms, about two seconds, and stops as soon as a
        // drawable appears. On timeout it returns without error, so the caller must check the
        // drawable.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    public static int resourceOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
