/*
 * save measures, lays out and draws each view into a bitmap of the configured screen's pixel size.
 * The button loop turns each click in MainActivity into the started activity, builds that activity
 * and saves its window.
 */
package com.zentenix.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.zentenix.premium.activities.MainActivity;
import com.zentenix.premium.activities.OverlayPermissionActivity;
import com.zentenix.premium.services.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, as the README runs it (mvn -B test -Dtest=StartApp): the launcher activity with
 * its four permissions granted (write settings holds by default here), MainActivity, ControlCenterService as MainActivity starts it, the
 * panel opened from the handle, and every screen MainActivity opens. Three launchable apps are
 * installed first, as the host has none. Each screen is written as a PNG into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    /**
     * The path is relative to the working directory; mkdirs creates it with its parents and leaves
     * an existing directory as is.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        Panel.reset();
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        TestApps.install("com.example.clock", "Clock");
        TestApps.install("com.example.calculator", "Calculator");
        TestApps.install("com.example.music", "Music");

        // Built before any grant, so this screenshot shows the wizard's ungranted state.
        Activity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();
        save("wizard", wizard.getWindow().getDecorView());

        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.zentenix.premium.services.NotificationListener");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.zentenix.premium.zentenix.NotchAccessibilityService");
        // A second wizard now sees every grant, and the MainActivity intent it starts is read from
        // the application's queue of started activities.
        Robolectric.buildActivity(OverlayPermissionActivity.class).setup();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        save("main", main.getWindow().getDecorView());

        // The service is built from the intent MainActivity queued, not from a fresh one.
        Robolectric.buildService(ControlCenterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        long now = SystemClock.uptimeMillis();
        ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        save("panel", ControlCenterService.controlCenterView);

        int[] buttons = {R.id.customize_controls_btn, R.id.background_btn, R.id.handle_btn, R.id.island_btn,
                R.id.clock_app_btn, R.id.calculator_app_btn, R.id.music_app_btn};
        // Each click must queue an activity intent: a click that starts nothing leaves
        // getNextStartedActivity returning null, and screenClass then fails on it.
        for (int button : buttons) {
            main.findViewById(button).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(screenClass(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // getShortClassName drops the app package, so ".activities.BarSize" becomes "BarSize",
            // while a class outside that package keeps its full name.
            save(intent.getComponent().getShortClassName().replace(".activities.", ""), screen.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class missing from the classpath fails the test here instead of yielding
            // null.
            throw new IllegalStateException(e);
        }
    }

    private void save(String name, View view) throws IOException {
        // The qualifiers give 411 by 891 dp at xhdpi, which is density 2, so 822 by 1782 px is the
        // full screen.
        int width = 822;
        int height = 1782;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless, so the quality 100 has no effect, and an existing file of the same
            // name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
