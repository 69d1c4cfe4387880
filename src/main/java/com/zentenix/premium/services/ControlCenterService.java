/*
 * Runs as a foreground service that keeps a small handle floating over other apps and, when the
 * handle is touched, replaces it with a full-screen control panel drawn through WindowManager. The
 * two overlays take turns: opening the panel goes through removeHandlerView and then
 * showControlCenter, and most ways of closing it go through removeControlView and then
 * showControlView when no handle is left. The panel reads and writes system state directly
 * (auto-rotate, Do Not Disturb, Wi-Fi, Bluetooth, account sync, screen timeout, brightness and
 * stream volumes) and forwards media keys to a chosen music app. Handle position, colours,
 * backgrounds and the shortcut list come from the ControlCenterPref preferences, while the live
 * views and the WindowManager sit in fields, several static, that the show and remove methods set
 * and clear.
 */
package com.zentenix.premium.services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import com.zentenix.premium.R;
import com.zentenix.premium.activities.ChooseCalculatorActivity;
import com.zentenix.premium.activities.ChooseClockActivity;
import com.zentenix.premium.activities.CustomizeControlActivity;
import com.zentenix.premium.activities.MainActivity;
import com.zentenix.premium.activities.MusicAppActivity;
import com.zentenix.premium.view.Brightness;
import com.zentenix.premium.view.Camera;
import com.zentenix.premium.view.FlashLight;
import com.zentenix.premium.view.SquareLinearLayoutWidth;
import com.zentenix.premium.view.TakeScreenShot;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dakik.sweetseekbar.SweetSeekbarView;

import listeners.MetadataListener;
import listeners.PlayStateListener;

import app.ui.island.ActiveAppListToken;
import app.ui.island.MediaButtonController;
import app.ui.island.NotificationChannelContext;
import app.ui.island.ServiceAnimatorEndListener;
import app.ui.island.ServiceAnimatorEndListenerAlt;
import app.ui.island.ServiceAnimatorEndListenerSecond;
import app.ui.island.ServiceClickListener;
import app.ui.island.ServiceTouchListener;
import app.ui.island.ZoomOutPrimaryListener;

import util.AppConstants;

import com.google.gson.Gson;

import anim.ViewAnimator;
import media.MediaSessionHelper;
import model.ControlItem;
import seekbar.SeekBarListener;
import seekbar.SeekBarLongListener;

/**
 * Serves as the touch listener for dragging the handle and for the panel background, and as the
 * click listener for the toggle tiles, timeout labels and music buttons; both callbacks branch on
 * the view id or on preferences rather than on separate listener objects.
 */
public class ControlCenterService extends Service implements View.OnTouchListener, View.OnClickListener {

    /**
     * Each show and remove method fetches the WindowManager again, and both remove methods set
     * this back to null, so it is only non-null between a show and the next removal.
     */
    public static WindowManager windowManager;
    public static Context appContext;
    /**
     * handlerView is the floating handle and controlCenterView the open panel; each is null while
     * it is not attached, and the close and open paths test these nulls so that a second handle or
     * panel is not added.
     */
    public static View handlerView, controlCenterView;
    public static ImageView rotationIcon, dndIcon, wifiIcon, bluetoothIcon;
    public static SquareLinearLayoutWidth wifiContainer, bluetoothContainer;
    public static TextView musicTitleView;
    /**
     * When run, this puts the handle back through showControlView; it is created in onCreate and
     * left for other code to post.
     */
    public static Runnable timeoutRunnable;
    /**
     * Filled by showControlView from the default display. showControlCenter sizes the gradient
     * bitmap and its window offsets from these values, so it relies on the handle having been
     * shown at least once before.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Mirrors the HandlerSetting preference and is reloaded on every touch; when true, onTouch
     * moves the handle instead of opening or closing the panel.
     */
    public static boolean handlerSettingEnabled;
    public final IBinder binder = new ControlCenterService.LocalBinder();
    public ImageView bottomIcon1, bottomIcon2, bottomIcon3, bottomIcon4, bottomIcon5, bottomIcon6, bottomIcon7, bottomIcon8;
    public LinearLayout bottomContainer1, bottomContainer2, bottomContainer3, bottomContainer4, bottomContainer5, bottomContainer6, bottomContainer7, bottomContainer8;
    public WindowManager.LayoutParams handlerLayoutParams;
    /**
     * Always set to TYPE_APPLICATION_OVERLAY before a window is added, a type that needs the
     * draw-over-other-apps permission.
     */
    public int windowType;
    public FrameLayout ccContainer;
    public WifiManager wifiManager;
    public NotificationManager notificationManager;
    public ImageView musicAppIcon;
    /**
     * Last value read from the global zen_mode setting; a read that fails leaves whatever an
     * earlier read stored here, and several handlers decide on this value.
     */
    public int zenMode;
    public ConstraintLayout topContainer;
    public GradientDrawable.Orientation gradientOrientation;
    /**
     * Start and end colours of the panel gradient, filled by loadGradientSettings and read by
     * applyGradientBackground.
     */
    public int[] gradientColors = new int[2];
    public String gradientType = "LINEAR";
    public LinearLayout musicControlContainer;
    public NotificationChannelContext foregroundNotifier;
    public LinearLayout airplaneContainer, dataSyncContainer;
    public LinearLayout rotationContainer, dndContainer;
    public ImageView arrowIcon;
    public AudioManager audioManager;
    public int volumeLevel;
    public TextView timeout15sText;
    public TextView timeout30sText;
    public TextView timeout1mText;
    public TextView timeout2mText;
    public TextView timeout10mText;
    public TextView timeout30mText;
    public TextView statusText;
    /**
     * One editor is created in onCreate and reused for every write in the service; several writers
     * call apply and then commit on it.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public MediaButtonController musicController;
    /**
     * controlNames, controlPackages and controlIcons are the parallel tables of the six built-in
     * shortcuts; controlItems is what LoadControlsTask builds for the bottom slots, indexed by
     * slot number from 0.
     */
    public List<String> controlNames;
    public List<String> controlPackages;
    public List<Drawable> controlIcons;
    public ArrayList<ControlItem> controlItems;
    public View rootViewParent;
    public View screenTimeoutView;
    public RelativeLayout musicContainer;
    public ImageView playPauseIcon;
    public LinearLayout timeoutLayout;
    public View brightnessExpandView;
    public View volumeExpandView;
    public FrameLayout centerContainer13;
    public ContentResolver contentResolver = null;
    public int screenBrightness;
    /**
     * Last raw coordinate seen during a drag; each move shifts the handle by the distance from
     * this value and then stores the new coordinate, so movement accumulates event by event.
     */
    public float touchStartX;
    public float touchStartY;
    /**
     * True from the start of showControlCenter until removeControlView clears it;
     * onConfigurationChanged only rebuilds the panel while it is true.
     */
    public Boolean handlerEnabled = Boolean.FALSE;
    /**
     * Name and package of the shortcut slot touched last. The slot touch listeners set both before
     * handing the event to gestureDetector, which reads them once it recognises a tap or long
     * press.
     */
    public String selectedAppName = "";

    /**
     * Turns the raw touches of the bottom shortcut slots into either a confirmed single tap or a
     * long press; both outcomes close the panel and start something.
     */
    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
            // Slides the panel down by its own height while fading it over 300 ms; only when that
            // animation ends is the panel removed and, if no handle is present, the handle added
            // back.
            controlCenterView.animate()
                    .translationY(controlCenterView.getHeight())
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeControlView();
                            if (handlerView == null) {
                                showControlView();
                            }
                        }
                    });

            AppConstants.log("onLongPress", "packageName" + selectedPackageName);

            Intent intent = null;

            // A long press on Calculator or Clock always opens the matching chooser so another app
            // can be picked; any other shortcut is launched just as on a single tap.
            if (selectedAppName.equals("Calculator")) {
                intent = new Intent(ControlCenterService.this, ChooseCalculatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
                startActivity(intent);
            } else if (selectedAppName.equals("Clock")) {
                intent = new Intent(ControlCenterService.this, ChooseClockActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
                startActivity(intent);
            } else {
                launchControlApp(selectedPackageName);
            }

            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once the detector is sure no double tap follows, so the launch comes
            // slightly after the finger lifts.
            AppConstants.log("onSingleTapConfirmed", "packageName" + selectedPackageName);
            controlCenterView.animate()
                    .translationY(controlCenterView.getHeight())
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeControlView();
                            if (handlerView == null) {
                                showControlView();
                            }
                        }
                    });

            // The shortcut starts straight away while the slide-out animation is still running.
            launchControlApp(selectedPackageName);
            return true;
        }
    });
    /**
     * Handed to each MediaButtonController in showControlCenter; one helper instance lasts for the
     * whole life of the service.
     */
    public MediaSessionHelper mediaSessionHelper = new MediaSessionHelper(ControlCenterService.this);
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to its own STOP action: it asks the system to close open dialogs and the
            // notification shade, then calls stopScreenRecord, which marks recording stopped and
            // unregisters this receiver.
            if ("com.dynamicislandapp.controlcenterpanel.action.STOP".equals(intent.getAction())) {
                sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
                stopScreenRecord();
            }
        }
    };
    /**
     * Swaps the play/pause icon on the open panel. It writes to playPauseIcon, which
     * showControlCenter looks up before passing this listener to the controller.
     */
    public PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStateChanged(Boolean isPlaying) {
            if (isPlaying) {

                playPauseIcon.setImageResource(R.drawable.ic_pause);
            } else {
                playPauseIcon.setImageResource(R.drawable.ic_play);

            }
        }
    };
    public MetadataListener trackInfoListener = new MetadataListener() {
        @Override
        public void onTrackChanged(String trackName) {
            AppConstants.log("MusicBroadcast", "s" + trackName);

            // Titles equal to unknown in any letter case are shown and stored as the fixed text
            // unKnown. Every title is saved under lastPlay, which showControlCenter puts on the
            // panel first the next time it opens.
            if (trackName.toLowerCase().equals("unknown")) {
                musicTitleView.setText("unKnown");
                prefsEditor.putString("lastPlay", "unKnown");
            } else {
                musicTitleView.setText(trackName);
                prefsEditor.putString("lastPlay", trackName);
            }

            prefsEditor.apply();
            prefsEditor.commit();
        }
    };
    public String selectedPackageName = null;
    /**
     * Radius of a radial gradient as a percentage of the bitmap width, 50 by default;
     * loadGradientSettings overwrites it from prog_radious.
     */
    public int gradientRadius = 50;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads preferences and the built-in shortcut tables but adds no window; the handle first
        // appears in onStartCommand.
        prefs = getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AppConstants.log("timeoutRunnable", "start");
                showControlView();
            }
        };
        // The three lists are read together by index in LoadControlsTask, which loops over
        // controlIcons.size(), so all three must keep the same length and order.
        controlIcons = Arrays.asList(
                getDrawable(R.drawable.ic_flash_light),
                getDrawable(R.drawable.ic_calculator),
                getDrawable(R.drawable.ic_camera),
                getDrawable(R.drawable.ic_record_setup),
                getDrawable(R.drawable.ic_screenshot),
                getDrawable(R.drawable.ic_clock_circular_outline)
        );
        controlNames = Arrays.asList(
                "Flash light",
                "Calculator",
                "Camera",
                "Record setup",
                "ScreenShot",
                "Clock"
        );
        // Built-in controls have no package; calculator and clock use the chosen app
        controlPackages = Arrays.asList(
                null,
                prefs.getString("CalculatorPkg", null),
                null,
                null,
                null,
                prefs.getString("ClockPkg", null)
        );
        // Wraps the application context; onStartCommand builds the foreground notification and its
        // pending intent through this wrapper.
        foregroundNotifier = new NotificationChannelContext(getApplicationContext());
    }

    /**
     * Throws away the open panel on any configuration change and, if it was open, inflates it
     * again so showControlCenter picks the portrait or landscape layout for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (windowManager != null && controlCenterView != null) {

            AppConstants.log("fgfvfv", "windowManager");
            // removeView is called here rather than removeControlView, so handlerEnabled stays
            // true and the test below still treats the panel as open.
            windowManager.removeView(controlCenterView);
            windowManager = null;
            controlCenterView = null;
        }
        // Only a landscape or portrait orientation rebuilds the panel; both call the same method,
        // which itself chooses the layout.
        if (handlerEnabled) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppConstants.log("fgfvfv", "ORIENTATION_LANDSCAPE");
                showControlCenter();

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppConstants.log("fgfvfv", "ORIENTATION_PORTRAIT");

                showControlCenter();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds the handle first, then the service promotes itself to the foreground with the
        // notification built below.
        showControlView();

        // Foreground notification that opens the main screen when tapped
        ContextWrapper wrapper = foregroundNotifier;
        Intent mainIntent = new Intent(wrapper, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android releases.
        PendingIntent pendingIntent = PendingIntent.getActivity(wrapper, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(wrapper.getPackageName(), R.layout.notification_view);
        views.setTextViewText(R.id.textView1, wrapper.getResources().getString(R.string.app_name));
        views.setTextViewText(R.id.text2, "Click to stop" + wrapper.getResources().getString(R.string.app_name));
        // Uses the Recording channel id; on Android 8 and later a channel with that id has to
        // exist for the notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(wrapper, "Recording");
        builder.setContentTitle(wrapper.getResources().getString(R.string.app_name));
        builder.setContentText("Click to stop " + wrapper.getResources().getString(R.string.app_name));
        builder.setSmallIcon(R.drawable.logo);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(4);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Id 1 identifies this notification for the foreground state; onDestroy takes it down with
        // stopForeground(true).
        startForeground(1, notification);

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, usually with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients receive a LocalBinder, which adds no methods of its own.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again after all had
        // unbound.
        return true;
    }

    /**
     * Removes the handle, the panel and the music session listener, and leaves the foreground state
     * together with its notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order matters: removeHandlerView only works while windowManager is set, and
        // removeControlView clears that field, so the handle goes first; removeControlView then
        // fetches its own WindowManager for the panel.
        removeHandlerView();
        removeControlView();
        // The controller only exists once a panel has been opened at least once.
        if (musicController != null) {
            musicController.stopListening();
        }
        stopForeground(true);
        stopSelf();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Rereading HandlerSetting on every touch lets a change made in the settings screen take
        // effect without restarting the service.
        handlerSettingEnabled = prefs.getBoolean("HandlerSetting", false);
        AppConstants.log("isHandleSetting", "" + handlerSettingEnabled);
        if (handlerSettingEnabled) {
            // Position 0 is the bottom handle, which moves only sideways; 1 and 2 are the left and
            // right handles, which move only up and down.
            if (prefs.getInt("Position", 0) == 0) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) handlerView.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the raw x is tracked for the bottom handle; y is pinned to zero
                        // throughout the drag.
                        touchStartX = event.getRawX();
                        touchStartY = 0;
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Stores the final offset under Left and Top, the keys showControlView
                        // reads when it places the bottom handle again.
                        int currentX = params.x;

                        prefsEditor.putInt("Left", currentX).putInt("Top", 0);
                        prefsEditor.apply();
                        prefsEditor.commit();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float x1 = event.getRawX();
                        WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) handlerView.getLayoutParams();
                        // Adds the finger's movement since the last event to the current offset:
                        // last x 100, finger now at 130 and offset 20 gives offset 50, and 130
                        // becomes the new last x.
                        mParams.x = (int) (x1 - touchStartX + mParams.x);
                        mParams.y = 0;

                        windowManager.updateViewLayout(handlerView, mParams);
                        touchStartX = x1;
                        touchStartY = 0;
                        return true;

                }

            } else {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) handlerView.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = 0;
                        touchStartY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        int currentY = params.y;
                        // Left and right handles keep separate keys, 1Left/1Top and 2Left/2Top,
                        // matching what showControlView reads; any other Position value is not
                        // saved here.
                        if (prefs.getInt("Position", 0) == 1) {
                            prefsEditor.putInt("1Left", 0).putInt("1Top", currentY);
                            prefsEditor.apply();
                            prefsEditor.commit();
                        } else if (prefs.getInt("Position", 0) == 2) {
                            prefsEditor.putInt("2Left", 0).putInt("2Top", currentY);
                            prefsEditor.apply();
                            prefsEditor.commit();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float y1 = event.getRawY();
                        WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) handlerView.getLayoutParams();
                        mParams.x = 0;
                        // Vertical counterpart of the bottom drag: last y 400, finger at 380 and
                        // offset 0 gives offset -20, and 380 becomes the new last y.
                        mParams.y = (int) (y1 - touchStartY + mParams.y);
                        windowManager.updateViewLayout(handlerView, mParams);
                        touchStartX = 0;
                        touchStartY = y1;
                        return true;
                }
            }
        } else if (!handlerSettingEnabled) {
            // Outside drag mode, a press on root_view or root_view_parent closes the panel and
            // puts the handle back if none is present.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (view.getId() == R.id.root_view || view.getId() == R.id.root_view_parent) {
                        removeControlView();
                        if (handlerView == null) {
                            showControlView();
                        }
                    }
                    // Returning true on every press is what keeps the later ACTION_UP of the same
                    // gesture coming to this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Lifting a finger on the handle bar opens the panel, with a 30 ms vibration
                    // when the feedback preference is on, which is its default.
                    if (view.getId() == R.id.HandlerBar_lay) {
                        if (prefs.getBoolean("feedback", true)) {
                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            v.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                        Log.e("Position", "" + prefs.getInt("Position", 0));
                        // The handle is removed before the panel is added, so only one of the two
                        // overlays is on screen; the null test keeps a second panel from being
                        // stacked.
                        removeHandlerView();
                        if (controlCenterView == null) {
                            showControlCenter();
                        }
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
        }
        return false;
    }

    /**
     * Inflates and attaches the floating handle for the saved Position, styling it from
     * preferences and placing it at the last saved drag offset. appContext and the screen size set
     * here are read later by showControlCenter.
     */
    public void showControlView() {
        appContext = this;
        try {
            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            DisplayMetrics displaymetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

            // Alpha (default 0.8) and colour (default opaque black) apply to all three handle
            // layouts alike.
            float handlerAlpha = prefs.getFloat("HandlerAlpha", 0.8f);
            if (prefs.getInt("Position", 0) == 1) {
                AppConstants.log("Position", "left");
                handlerView = inflater.inflate(R.layout.action_view_left, null);
                ImageView viewBar = handlerView.findViewById(R.id.HandlerBar_lay);
                viewBar.setAlpha(handlerAlpha);
                viewBar.setColorFilter(prefs.getInt("HandlerColor", 0xFF000000));
                // Side handles stand upright: height is BarWidth times 25 and width is BarHeight,
                // so the defaults give a bar 425 pixels tall and 25 wide.
                viewBar.getLayoutParams().height = prefs.getInt("BarWidth", 17) * 25;
                viewBar.getLayoutParams().width = prefs.getInt("BarHeight", 25);
                viewBar.setOnTouchListener(new ServiceTouchListener(ControlCenterService.this));
                // WRAP_CONTENT keeps the window as small as the bar, and FLAG_NOT_FOCUSABLE leaves
                // key events and the keyboard with the app underneath.
                handlerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                // Gravity makes the saved x and y offsets relative to the left edge, vertically
                // centred; the drag code keeps x at 0 and changes only y.
                handlerLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                handlerLayoutParams.x = prefs.getInt("1Left", 0);
                handlerLayoutParams.y = prefs.getInt("1Top", 0);
            } else if (prefs.getInt("Position", 0) == 2) {
                AppConstants.log("Position", "right");
                handlerView = inflater.inflate(R.layout.action_view_right, null);
                ImageView viewBar = handlerView.findViewById(R.id.HandlerBar_lay);
                viewBar.setAlpha(handlerAlpha);
                viewBar.setColorFilter(prefs.getInt("HandlerColor", 0xFF000000));
                viewBar.getLayoutParams().height = prefs.getInt("BarWidth", 17) * 25;
                viewBar.getLayoutParams().width = prefs.getInt("BarHeight", 25);
                viewBar.setOnTouchListener(new ServiceTouchListener(ControlCenterService.this));
                handlerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                // With RIGHT gravity the window sits against the right edge, and the saved y moves
                // it up or down from the vertical centre.
                handlerLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                handlerLayoutParams.x = prefs.getInt("2Left", 0);
                handlerLayoutParams.y = prefs.getInt("2Top", 0);
            } else {
                AppConstants.log("Position", "bottom");
                handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                ImageView viewBar = handlerView.findViewById(R.id.HandlerBar_lay);
                viewBar.setAlpha(handlerAlpha);
                viewBar.setColorFilter(prefs.getInt("HandlerColor", 0xFF000000));
                // The bottom handle uses the same two preferences the other way round, giving a
                // bar 425 pixels wide and 25 tall by default.
                viewBar.getLayoutParams().height = prefs.getInt("BarHeight", 25);
                viewBar.getLayoutParams().width = prefs.getInt("BarWidth", 17) * 25;
                viewBar.setOnTouchListener(new ServiceTouchListener(ControlCenterService.this));
                handlerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                handlerLayoutParams.gravity = Gravity.BOTTOM;
                handlerLayoutParams.x = prefs.getInt("Left", 0);
                handlerLayoutParams.y = prefs.getInt("Top", 0);

            }

            // Any failure while building or adding the handle is only printed, and the handle does
            // not appear.
            windowManager.addView(handlerView, handlerLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the panel for the current orientation, wires every tile, slider and shortcut slot,
     * brings the toggles in line with system state and finally adds the panel as a full-screen
     * overlay. Any exception skips the remaining steps, including the final addView, and is only
     * printed.
     */
    public void showControlCenter() {
        try {
            // Set before anything else, so onConfigurationChanged treats the panel as open from
            // this point on.
            handlerEnabled = Boolean.TRUE;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            int orientation = getResources().getConfiguration().orientation;
            AppConstants.log("Orientation", "orientation" + orientation);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Any orientation other than portrait, including an undefined one, gets the landscape
            // layout.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                controlCenterView = inflater.inflate(R.layout.control_center, null);
            } else {
                controlCenterView = inflater.inflate(R.layout.control_center_land, null);
            }

            musicTitleView = controlCenterView.findViewById(R.id.music_tv_second);
            // Shows the last track reported by trackInfoListener, otherwise MusicName, otherwise
            // the text Music.
            musicTitleView.setText(prefs.getString("lastPlay", prefs.getString("MusicName", "Music")));

            int imgFlag = prefs.getInt("mImgFlag", 0);
            AppConstants.log("mImgFlag", imgFlag + "");

            ImageView wallpaperView = controlCenterView.findViewById(R.id.iv_wallpaper);

            wallpaperView.setAlpha(prefs.getFloat("AssistiveCenterAlpha", 0.8f));

            // mImgFlag picks the background: 2 a saved image file, 0 a solid colour (opaque black
            // by default), 1 a gradient; any other value keeps the layout's own background. The
            // alpha set above applies to all three.
            if (imgFlag == 2) {
                Bitmap bgImg = loadBackgroundBitmap();
                Glide.with(this).
                        load(bgImg).
                        into(wallpaperView);
            } else if (imgFlag == 0) {
                wallpaperView.setBackgroundColor(prefs.getInt("AssistiveCenterBackgroundColor", 0xFF000000));
            } else if (imgFlag == 1) {
                // The settings must be loaded first, because applyGradientBackground only reads
                // the fields that loadGradientSettings fills.
                loadGradientSettings();
                applyGradientBackground(wallpaperView);
            }

            contentResolver = getContentResolver();

            String musicAppPkg = prefs.getString("MusicPkg", null);
            musicAppIcon = controlCenterView.findViewById(R.id.music_tv_first);
            // If the saved music app has been uninstalled the lookup throws, musicIcon stays null
            // and the icon is cleared; with no app saved, the settings icon is shown.
            if (musicAppPkg != null) {
                Drawable musicIcon = null;
                try {
                    musicIcon = getPackageManager().getApplicationIcon(musicAppPkg);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                musicAppIcon.setImageDrawable(musicIcon);

            } else {
                musicAppIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_setting));
            }


            playPauseIcon = controlCenterView.findViewById(R.id.iv_play);
            // The controller is recreated every time the panel opens, once the title and play
            // icon it updates exist, and the one it replaces stops listening. It listens to the
            // package saved under MusicPkg, and receives null when none has been chosen.
            if (musicController != null) {
                musicController.stopListening();
            }
            musicController = new MediaButtonController(this, playStateListener);
            musicController.startListening(mediaSessionHelper, playStateListener, trackInfoListener, prefs.getString("MusicPkg", null));

            musicControlContainer = controlCenterView.findViewById(R.id.top_container_2);
            ccContainer = controlCenterView.findViewById(R.id.cc_container);
            ccContainer.setOnTouchListener(this);


            // root_view and root_view_parent are the ids onTouch treats as background, so a press
            // on either closes the panel.
            controlCenterView.findViewById(R.id.root_view).setOnTouchListener(this);
            rootViewParent = controlCenterView.findViewById(R.id.root_view_parent);
            rootViewParent.setOnTouchListener(this);


            // Each toggle tile and its icon share one case in onClick, so tapping either does the
            // same thing.
            rotationContainer = controlCenterView.findViewById(R.id.center_container_11);
            rotationContainer.setOnClickListener(this);

            rotationIcon = controlCenterView.findViewById(R.id.center_iv_11);
            rotationIcon.setOnClickListener(this);

            dndContainer = controlCenterView.findViewById(R.id.center_container_12);
            dndContainer.setOnClickListener(this);


            dndIcon = controlCenterView.findViewById(R.id.center_iv_12);
            dndIcon.setOnClickListener(this);


            arrowIcon = controlCenterView.findViewById(R.id.iv_arrow);
            // The arrow and status text belong to the Do Not Disturb toggle, which sets the status
            // text and animates the arrow.
            arrowIcon.setVisibility(View.VISIBLE);

            statusText = controlCenterView.findViewById(R.id.tv_status);
            statusText.setVisibility(View.GONE);

            topContainer = controlCenterView.findViewById(R.id.top_container_1);

            wifiContainer = controlCenterView.findViewById(R.id.top_container_13);
            // The Wi-Fi tile itself goes to ServiceClickListener, while its icon goes to this
            // class's onClick.
            wifiContainer.setOnClickListener(new ServiceClickListener(ControlCenterService.this));

            wifiIcon = controlCenterView.findViewById(R.id.top_iv_13);
            wifiIcon.setOnClickListener(this);

            bluetoothContainer = controlCenterView.findViewById(R.id.top_container_14);
            bluetoothContainer.setOnClickListener(this);

            bluetoothIcon = controlCenterView.findViewById(R.id.top_iv_14);
            bluetoothIcon.setOnClickListener(this);


            dataSyncContainer = controlCenterView.findViewById(R.id.top_container_12);
            dataSyncContainer.setOnClickListener(this);

            controlCenterView.findViewById(R.id.top_iv_12).setOnClickListener(this);

            airplaneContainer = controlCenterView.findViewById(R.id.top_container_11);
            airplaneContainer.setOnClickListener(this);

            controlCenterView.findViewById(R.id.top_iv_11).setOnClickListener(this);

            timeoutLayout = controlCenterView.findViewById(R.id.screen_timeout_lay);

            centerContainer13 = controlCenterView.findViewById(R.id.center_container_13);

            LinearLayout previousContainer = controlCenterView.findViewById(R.id.iv_previous_container);
            previousContainer.setOnClickListener(this);

            LinearLayout playContainer = controlCenterView.findViewById(R.id.iv_play_container);
            playContainer.setOnClickListener(this);

            LinearLayout nextContainer = controlCenterView.findViewById(R.id.iv_next_container);
            nextContainer.setOnClickListener(this);

            musicContainer = controlCenterView.findViewById(R.id.music_top_cotainer);
            musicContainer.setOnClickListener(this);

            // A long press on the music area opens the music app chooser whatever package is
            // saved, sliding the panel away over one second; returning true keeps the normal click
            // from also firing.
            musicContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getId() == R.id.music_top_cotainer) {
                        controlCenterView.animate()
                                .translationY(controlCenterView.getHeight())
                                .alpha(0.0f)
                                .setDuration(1000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        removeControlView();
                                        if (handlerView == null) {
                                            showControlView();
                                        }
                                    }
                                });

                        Intent intent = new Intent(ControlCenterService.this, MusicAppActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("parent", "false");
                        startActivity(intent);
                        return true;
                    }

                    return false;
                }
            });

            // The timeout picker replaces the main grid; a tap on the picker's own background
            // brings the grid back.
            screenTimeoutView = controlCenterView.findViewById(R.id.screen_timeout_view);
            screenTimeoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootViewParent.setVisibility(View.VISIBLE);
                    screenTimeoutView.setVisibility(View.GONE);
                }
            });

            timeout15sText = controlCenterView.findViewById(R.id.tv_screen_timeout_1);
            timeout15sText.setOnClickListener(this);

            timeout30sText = controlCenterView.findViewById(R.id.tv_screen_timeout_2);
            timeout30sText.setOnClickListener(this);

            timeout1mText = controlCenterView.findViewById(R.id.tv_screen_timeout_3);
            timeout1mText.setOnClickListener(this);

            timeout2mText = controlCenterView.findViewById(R.id.tv_screen_timeout_4);
            timeout2mText.setOnClickListener(this);

            timeout10mText = controlCenterView.findViewById(R.id.tv_screen_timeout_5);
            timeout10mText.setOnClickListener(this);

            timeout30mText = controlCenterView.findViewById(R.id.tv_screen_timeout_6);
            timeout30mText.setOnClickListener(this);

            // SCREEN_OFF_TIMEOUT is in milliseconds; if it cannot be read, timeOut stays 0 and no
            // label is highlighted.
            long timeOut = 0;
            try {
                timeOut = Settings.System.getLong(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }


            // Highlights the label matching the current timeout in red at 20sp with the rest white
            // at 16sp, the same styling onClick applies on selection; a value outside the six
            // presets leaves the labels as laid out.
            switch ((int) timeOut) {
                case 15000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.red));
                    timeout15sText.setTextSize(20f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.white));
                    timeout30sText.setTextSize(16f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.white));
                    timeout1mText.setTextSize(16f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.white));
                    timeout2mText.setTextSize(16f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.white));
                    timeout10mText.setTextSize(16f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.white));
                    timeout30mText.setTextSize(16f);
                    break;
                case 30000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.white));
                    timeout15sText.setTextSize(16f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.red));
                    timeout30sText.setTextSize(20f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.white));
                    timeout1mText.setTextSize(16f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.white));
                    timeout2mText.setTextSize(16f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.white));
                    timeout10mText.setTextSize(16f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.white));
                    timeout30mText.setTextSize(16f);
                    break;
                case 60000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.white));
                    timeout15sText.setTextSize(16f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.white));
                    timeout30sText.setTextSize(16f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.red));
                    timeout1mText.setTextSize(20f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.white));
                    timeout2mText.setTextSize(16f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.white));
                    timeout10mText.setTextSize(16f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.white));
                    timeout30mText.setTextSize(16f);
                    break;
                case 120000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.white));
                    timeout15sText.setTextSize(16f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.white));
                    timeout30sText.setTextSize(16f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.white));
                    timeout1mText.setTextSize(16f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.red));
                    timeout2mText.setTextSize(20f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.white));
                    timeout10mText.setTextSize(16f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.white));
                    timeout30mText.setTextSize(16f);
                    break;
                case 600000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.white));
                    timeout15sText.setTextSize(16f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.white));
                    timeout30sText.setTextSize(16f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.white));
                    timeout1mText.setTextSize(16f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.white));
                    timeout2mText.setTextSize(16f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.red));
                    timeout10mText.setTextSize(20f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.white));
                    timeout30mText.setTextSize(16f);
                    break;
                case 1800000:
                    timeout15sText.setTextColor(getResources().getColor(R.color.white));
                    timeout15sText.setTextSize(16f);
                    timeout30sText.setTextColor(getResources().getColor(R.color.white));
                    timeout30sText.setTextSize(16f);
                    timeout1mText.setTextColor(getResources().getColor(R.color.white));
                    timeout1mText.setTextSize(16f);
                    timeout2mText.setTextColor(getResources().getColor(R.color.white));
                    timeout2mText.setTextSize(16f);
                    timeout10mText.setTextColor(getResources().getColor(R.color.white));
                    timeout10mText.setTextSize(16f);
                    timeout30mText.setTextColor(getResources().getColor(R.color.red));
                    timeout30mText.setTextSize(20f);
                    break;
            }

            ImageView brightnessIcon = controlCenterView.findViewById(R.id.iv_brightness);

            ImageView soundIcon = controlCenterView.findViewById(R.id.iv_volume);

            SweetSeekbarView sb_brightness = controlCenterView.findViewById(R.id.sb_brightness);
            // Slider maximum comes from PowerManager through reflection and is 255 when that value
            // cannot be found.
            int maxBright = getBrightnessOnValue(appContext, 255);
            sb_brightness.setMaxValue(maxBright);

            try {
                // If the read fails, screenBrightness keeps its previous value, which is 0 on the
                // first opening.
                screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            getBrightnessMode();
            sb_brightness.setValue(screenBrightness);
            sb_brightness.setListener(new SeekBarListener() {
                @Override
                public void onValueChanged(int points) {

                    // While automatic brightness is on, a move of the small slider only switches
                    // to manual mode; the level itself is applied from the next move on.
                    if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        setBrightnessManual();
                    } else {
                        // The level is applied by starting the Brightness activity with the slider
                        // value; NEW_TASK with CLEAR_TASK replaces any earlier instance on each
                        // move.
                        Intent intent = new Intent(ControlCenterService.this, Brightness.class);
                        intent.putExtra("brightness", points);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    // Icon steps use half the maximum: with 255, mid is 127, so 0 to 126 shows the
                    // low icon, 127 to 254 the middle one and only 255 the full one.
                    int mid = maxBright / 2;

                    if (points < mid) {
                        brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_0_36dp));
                    } else if (points >= mid && points < maxBright) {
                        brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_1_36dp));
                    } else if (points == maxBright) {
                        brightnessIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_2_36dp));
                    }

                }

                @Override
                public void onTouchStart(int points) {

                }

                @Override
                public void onTouchEnd(int points) {

                }
            });
            sb_brightness.setLongListener(new SeekBarLongListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A short vibration confirms the long press when the feedback preference is
                    // on.
                    if (prefs.getBoolean("feedback", true)) {
                        Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        long[] pattern = {0};
                        v1.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                        v1.vibrate(pattern, 0);

                    }
                    // The long press hides the main grid and shows the expanded brightness view,
                    // whose controls are looked up and wired again on every long press.
                    rootViewParent.setVisibility(View.GONE);
                    brightnessExpandView.setVisibility(View.VISIBLE);
                    if (brightnessExpandView.getVisibility() == View.VISIBLE) {
                        SweetSeekbarView sb_brightness_expand = controlCenterView.findViewById(R.id.sb_brightness_expand);
                        ImageView brightnessIcon_expand = controlCenterView.findViewById(R.id.iv_brightness_expand);
                        ImageView brightnessModeBrightness_expand = controlCenterView.findViewById(R.id.iv_auto_brightness);

                        try {
                            // Reads the level again so the large slider starts from the system's
                            // current value rather than from the small slider.
                            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                            sb_brightness_expand.setValue(screenBrightness);
                            if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                brightnessModeBrightness_expand.setImageDrawable(getResources().getDrawable((R.drawable.ic_autobright_on)));
                            } else if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                                brightnessModeBrightness_expand.setImageDrawable(getResources().getDrawable((R.drawable.ic_autobright_off)));
                            }
                            // The auto-brightness button flips SCREEN_BRIGHTNESS_MODE and its own
                            // icon; writing system settings needs the write-settings permission.
                            brightnessModeBrightness_expand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                        setBrightnessManual();
                                        brightnessModeBrightness_expand.setImageDrawable(getResources().getDrawable((R.drawable.ic_autobright_off)));

                                    } else if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                                        Settings.System.putInt(getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                                        brightnessModeBrightness_expand.setImageDrawable(getResources().getDrawable((R.drawable.ic_autobright_on)));
                                    }
                                }
                            });

                            // The expanded slider always runs from 0 to 255, with its icon steps
                            // fixed at 127 and 255.
                            sb_brightness_expand.setMaxValue(255);
                            AppConstants.log("Brightness", "==" + screenBrightness);

                            if (screenBrightness < 127) {
                                brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_0_36dp));
                            } else if (screenBrightness >= 127 && screenBrightness < 255) {
                                brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_1_36dp));
                            } else if (screenBrightness == 255) {
                                brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_2_36dp));
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            AppConstants.log("Error", "Cannot access system brightness");
                            e.printStackTrace();
                        }

                        sb_brightness_expand.setListener(new SeekBarListener() {
                            @Override
                            public void onValueChanged(int points) {
                                // Unlike the small slider, this one switches auto mode off and
                                // still applies the value in the same move.
                                if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                    setBrightnessManual();
                                }

                                if (points < 127) {
                                    brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_0_36dp));
                                } else if (points >= 127 && points < 255) {
                                    brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_1_36dp));
                                } else if (points == 255) {
                                    brightnessIcon_expand.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_2_36dp));
                                }

                                Intent intent = new Intent(ControlCenterService.this, Brightness.class);
                                intent.putExtra("brightness", points);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // Also saves the chosen level under mBrightProgress.
                                prefsEditor.putInt("mBrightProgress", points);
                                prefsEditor.apply();
                                prefsEditor.commit();
                            }

                            @Override
                            public void onTouchStart(int points) {

                            }

                            @Override
                            public void onTouchEnd(int points) {

                            }
                        });
                    }
                    return false;
                }

            });

            SweetSeekbarView sb_volume = controlCenterView.findViewById(R.id.sb_volume);

            // The small volume slider controls the music stream, scaled to that stream's own
            // maximum on this device.
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            AppConstants.log("VolumeSb", "max" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            sb_volume.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            sb_volume.setValue(volumeLevel);

            // Volume icon steps: 10 and above high, 5 to 9 medium, 1 to 4 low, 0 or below muted;
            // for example level 5 shows the medium icon and level 4 the low one.
            if (volumeLevel >= 10) {
                soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
            } else if (volumeLevel >= 5 && volumeLevel <= 10) {
                soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
            } else if (volumeLevel > 0 && volumeLevel <= 5) {
                soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
            } else if (volumeLevel <= 0) {
                soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
            }

            sb_volume.setListener(new SeekBarListener() {
                @Override
                public void onValueChanged(int points) {
                    AppConstants.log("VolumeSb", "points" + points);
                    if (points >= 10) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                    } else if (points >= 5 && points <= 10) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                    } else if (points > 0 && points <= 5) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                    } else if (points <= 0) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                    }
                    // Flags 0 change the level without showing the system volume panel or playing
                    // a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, points, 0);
                }

                @Override
                public void onTouchStart(int points) {

                }

                @Override
                public void onTouchEnd(int points) {

                }
            });

            sb_volume.setLongListener(new SeekBarLongListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (prefs.getBoolean("feedback", true)) {
                        Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        long[] pattern = {0};
                        v1.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                        v1.vibrate(pattern, 0);

                    }
                    // As with brightness, the long press swaps the grid for an expanded view, here
                    // with separate system, music and ring sliders, each filled from the current
                    // stream level.
                    rootViewParent.setVisibility(View.GONE);
                    volumeExpandView.setVisibility(View.VISIBLE);
                    if (volumeExpandView.getVisibility() == View.VISIBLE) {
                        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        SweetSeekbarView sb_system = controlCenterView.findViewById(R.id.sb_sound_system_expand);
                        ImageView systemVolumeIcon = controlCenterView.findViewById(R.id.iv_sound_system_expand);
                        sb_system.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));

                        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                        sb_system.setValue(systemVolume);
                        if (systemVolume >= 10) {
                            systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                        } else if (systemVolume >= 5 && systemVolume <= 10) {
                            systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                        } else if (systemVolume > 0 && systemVolume <= 5) {
                            systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                        } else if (systemVolume <= 0) {
                            systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                        }

                        sb_system.setListener(new SeekBarListener() {
                            @Override
                            public void onValueChanged(int points) {

                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (points >= 10) {
                                    systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                                } else if (points >= 5 && points <= 10) {
                                    systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                                } else if (points > 0 && points <= 5) {
                                    systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                                } else if (points <= 0) {
                                    systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                                }
                                AppConstants.log("VolumeSb", "points" + points);

                                try {
                                    // A zen_mode of 1 forces the muted icon whatever level the
                                    // slider shows.
                                    zenMode = Settings.Global.getInt(getContentResolver(), "zen_mode");
                                    if (zenMode == 1) {
                                        systemVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                                    }
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Changing this stream is gated on notification policy access;
                                // without it the panel slides away over 500 ms and the access
                                // settings screen opens, leaving the volume as it was.
                                if (!notificationManager.isNotificationPolicyAccessGranted()) {

                                    controlCenterView.animate()
                                            .translationY(controlCenterView.getHeight())
                                            .alpha(0.0f)
                                            .setDuration(500)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    removeControlView();
                                                    if (handlerView == null) {
                                                        showControlView();
                                                    }
                                                }
                                            });
                                    Intent intent1 = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);

                                } else {
                                    // With Do Not Disturb active it is turned off first and then
                                    // the level is set; otherwise the level is set directly.
                                    if (zenMode > 0) {
                                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                                        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, points, 0);
                                        return;
                                    }
                                    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, points, 0);
                                }

                            }

                            @Override
                            public void onTouchStart(int points) {

                            }

                            @Override
                            public void onTouchEnd(int points) {

                            }
                        });

                        SweetSeekbarView sb_music = controlCenterView.findViewById(R.id.sb_sound_music_expand);
                        ImageView musicVolumeIcon = controlCenterView.findViewById(R.id.iv_sound_music_expand);
                        sb_music.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        sb_music.setValue(musicVolume);
                        if (musicVolume >= 10) {
                            musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                        } else if (musicVolume >= 5 && musicVolume <= 10) {
                            musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                        } else if (musicVolume > 0 && musicVolume <= 5) {
                            musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                        } else if (musicVolume <= 0) {
                            musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                        }

                        // The expanded music slider skips the policy-access check and sets the
                        // music stream directly, as the small slider does.
                        sb_music.setListener(new SeekBarListener() {
                            @Override
                            public void onValueChanged(int points) {
                                if (points >= 10) {
                                    musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                                } else if (points >= 5 && points <= 10) {
                                    musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                                } else if (points > 0 && points <= 5) {
                                    musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                                } else if (points <= 0) {
                                    musicVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                                }

                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, points, 0);

                            }

                            @Override
                            public void onTouchStart(int points) {

                            }

                            @Override
                            public void onTouchEnd(int points) {

                            }
                        });

                        SweetSeekbarView sb_ring = controlCenterView.findViewById(R.id.sb_sound_ringtone_expand);
                        ImageView ringVolumeIcon = controlCenterView.findViewById(R.id.iv_sound_Ringtone_expand);
                        sb_ring.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));

                        int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        sb_ring.setValue(ringVolume);
                        if (ringVolume >= 10) {
                            ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                        } else if (ringVolume >= 5 && ringVolume <= 10) {
                            ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                        } else if (ringVolume > 0 && ringVolume <= 5) {
                            ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                        } else if (ringVolume <= 0) {
                            ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                        }

                        // Same flow as the system slider, applied to the ring stream: icon,
                        // zen_mode check, policy access, then the level.
                        sb_ring.setListener(new SeekBarListener() {
                            @Override
                            public void onValueChanged(int points) {
                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (points >= 10) {
                                    ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                                } else if (points >= 5 && points <= 10) {
                                    ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                                } else if (points > 0 && points <= 5) {
                                    ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                                } else if (points <= 0) {
                                    ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                                }
                                AppConstants.log("VolumeSb", "points" + points);

                                try {
                                    zenMode = Settings.Global.getInt(getContentResolver(), "zen_mode");
                                    if (zenMode == 1) {
                                        ringVolumeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                                    }
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }

                                if (!notificationManager.isNotificationPolicyAccessGranted()) {

                                    controlCenterView.animate()
                                            .translationY(controlCenterView.getHeight())
                                            .alpha(0.0f)
                                            .setDuration(500)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    removeControlView();
                                                    if (handlerView == null) {
                                                        showControlView();
                                                    }
                                                }
                                            });
                                    Intent intent1 = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent1);

                                } else {
                                    if (zenMode > 0) {
                                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                                        audioManager.setStreamVolume(AudioManager.STREAM_RING, points, 0);
                                        return;
                                    }
                                    audioManager.setStreamVolume(AudioManager.STREAM_RING, points, 0);
                                }
                            }

                            @Override
                            public void onTouchStart(int points) {

                            }

                            @Override
                            public void onTouchEnd(int points) {

                            }
                        });
                    }
                    return false;
                }

            });

            // The eight bottom slots map, in layout order, to controlItems indexes 0 to 7.
            bottomContainer1 = controlCenterView.findViewById(R.id.bottom_container_11);
            bottomIcon1 = controlCenterView.findViewById(R.id.bottom_iv_11);

            bottomContainer2 = controlCenterView.findViewById(R.id.bottom_container_12);
            bottomIcon2 = controlCenterView.findViewById(R.id.bottom_iv_12);

            bottomContainer3 = controlCenterView.findViewById(R.id.bottom_container_13);
            bottomIcon3 = controlCenterView.findViewById(R.id.bottom_iv_13);

            bottomContainer4 = controlCenterView.findViewById(R.id.bottom_container_14);
            bottomIcon4 = controlCenterView.findViewById(R.id.bottom_iv_14);

            bottomContainer5 = controlCenterView.findViewById(R.id.bottom_container_21);
            bottomIcon5 = controlCenterView.findViewById(R.id.bottom_iv_21);

            bottomContainer6 = controlCenterView.findViewById(R.id.bottom_container_22);
            bottomIcon6 = controlCenterView.findViewById(R.id.bottom_iv_22);

            bottomContainer7 = controlCenterView.findViewById(R.id.bottom_container_23);
            bottomIcon7 = controlCenterView.findViewById(R.id.bottom_iv_23);

            bottomContainer8 = controlCenterView.findViewById(R.id.bottom_container_24);
            bottomIcon8 = controlCenterView.findViewById(R.id.bottom_iv_24);

            // Builds controlItems off the main thread; its onPostExecute then shows as many slots
            // as there are items and sets their icons.
            new LoadControlsTask().execute();

            // The slot's item is read on every touch event, so the detector always acts on the
            // slot under the finger. Icons animate their container through ViewAnimator, while
            // containers run the bounce animations on themselves; both feed the same
            // gestureDetector.
            bottomIcon1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(0).packageName;
                    selectedAppName = controlItems.get(0).name;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer1);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer1);
                            break;
                    }

                    // The detector sees every event of the gesture, and returning true keeps the
                    // rest of the gesture coming here.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Same as the icon listener, but the container plays the grow and shrink animations on
            // itself.
            bottomContainer1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(0).packageName;
                    selectedAppName = controlItems.get(0).name;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Slot 2 reads index 1; it is only visible, and so only touchable, when the list has
            // at least two items.
            bottomIcon2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(1).packageName;
                    selectedAppName = controlItems.get(1).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer2);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer2);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            bottomContainer2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(1).packageName;
                    selectedAppName = controlItems.get(1).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Slot 3 reads index 2 and is shown only for lists of three or more items.
            bottomIcon3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(2).packageName;
                    selectedAppName = controlItems.get(2).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer3);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer3);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            bottomContainer3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(2).packageName;
                    selectedAppName = controlItems.get(2).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Slot 4 reads index 3 and is shown only for lists of four or more items.
            bottomIcon4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(3).packageName;
                    selectedAppName = controlItems.get(3).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer4);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer4);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            bottomContainer4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(3).packageName;
                    selectedAppName = controlItems.get(3).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Slot 5 reads index 4; the six built-in shortcuts reach this slot.
            bottomIcon5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(4).packageName;
                    selectedAppName = controlItems.get(4).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer5);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer5);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            bottomContainer5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(4).packageName;
                    selectedAppName = controlItems.get(4).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Slot 6 reads index 5, the last one filled by the six built-in shortcuts.
            bottomIcon6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(5).packageName;
                    selectedAppName = controlItems.get(5).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer6);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer6);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            bottomContainer6.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(5).packageName;
                    selectedAppName = controlItems.get(5).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Slot 7 reads index 6 and only appears when a saved list has seven or eight items.
            bottomIcon7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(6).packageName;
                    selectedAppName = controlItems.get(6).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer7);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer7);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            bottomContainer7.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(6).packageName;
                    selectedAppName = controlItems.get(6).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            // Slot 8 reads index 7 and only appears when a saved list has exactly eight items.
            bottomIcon8.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(7).packageName;
                    selectedAppName = controlItems.get(7).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ViewAnimator.animatePress(bottomContainer8);

                            break;
                        case MotionEvent.ACTION_UP:
                            ViewAnimator.animateRelease(bottomContainer8);
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            bottomContainer8.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectedPackageName = controlItems.get(7).packageName;
                    selectedAppName = controlItems.get(7).name;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_big));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.bounce_anim_make_small));
                            break;
                    }

                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });


            // Brings each toggle tile's icon and background in line with the current system state
            // every time the panel opens.
            updateRotationIcon(rotationIcon);
            updateDndIcon(dndIcon);
            updateWifiIcon(wifiIcon);
            updateBluetoothIcon(bluetoothIcon);
            updateDataSyncIcon();
            updateAirplaneIcon();

            contentResolver = getContentResolver();

            // Tapping the expanded brightness view closes it and moves the small slider to the
            // level the system now reports.
            brightnessExpandView = controlCenterView.findViewById(R.id.expand_bright);
            brightnessExpandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessExpandView.setVisibility(View.GONE);
                    rootViewParent.setVisibility(View.VISIBLE);
                    try {
                        screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    sb_brightness.setValue(screenBrightness);
                }
            });
            contentResolver = getContentResolver();
            // Closing the expanded volume view refreshes the small slider and its icon from the
            // music stream, since the expanded music slider may have changed it.
            volumeExpandView = controlCenterView.findViewById(R.id.expand_volume);
            volumeExpandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstants.log("rootView", "VolumeExpand before" + rootViewParent.getVisibility());
                    rootViewParent.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    AppConstants.log("rootView", "VolumeExpand After" + rootViewParent.getVisibility());
                    sb_volume.setMaxValue(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    sb_volume.setValue(volumeLevel);
                    if (volumeLevel >= 10) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_3));
                    } else if (volumeLevel >= 5 && volumeLevel <= 10) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2_2));
                    } else if (volumeLevel > 0 && volumeLevel <= 5) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1_2));
                    } else if (volumeLevel <= 0) {
                        soundIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_mute_2));
                    }
                }
            });

            // Opens the timeout picker in place of the main grid.
            timeoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewAnimator.animatePress(centerContainer13);
                    ViewAnimator.animateRelease(centerContainer13);
                    rootViewParent.setVisibility(View.GONE);
                    screenTimeoutView.setVisibility(View.VISIBLE);
                }
            });


            // Position also picks the panel's window animation: slide from the left for 1, the
            // platform translucent animation for 2, slide up and down for 0; other values keep the
            // default.
            int position = prefs.getInt("Position", 0);

            // The panel covers the whole screen with translucent status and navigation bars;
            // FLAG_NOT_FOCUSABLE keeps the keyboard and key events with the app underneath.
            handlerLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, windowType,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            if (position == 1) {
                handlerLayoutParams.windowAnimations = R.style.AnimeSlideLeftinOut;
            } else if (position == 2) {
                handlerLayoutParams.windowAnimations = android.R.style.Animation_Translucent;
            } else if (position == 0) {
                handlerLayoutParams.windowAnimations = R.style.AnimeSlideUpDown;

            }
            handlerLayoutParams.x = screenWidth;
            handlerLayoutParams.y = screenHeight;
            // The panel is added only after every listener is in place; an exception anywhere
            // above skips this call and the panel is not shown.
            windowManager.addView(controlCenterView, handlerLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; most cases first play press and release animations on their
        // tile before changing anything.
        switch (view.getId()) {

            case R.id.center_container_11:
            case R.id.center_iv_11:
                ViewAnimator.animatePress(rotationContainer);
                ViewAnimator.animateRelease(rotationContainer);
                // Changing auto-rotate needs the write-settings permission; without it this app's
                // grant screen opens and the panel slides away over one second.
                if (!Settings.System.canWrite(getApplicationContext())) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ControlCenterService.this, getResources().getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
                    }
                    controlCenterView.animate()
                            .translationY(controlCenterView.getHeight())
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new ServiceAnimatorEndListener(ControlCenterService.this));
                    if (controlCenterView == null) {
                        showControlCenter();

                    }
                } else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
                    // accelerometer_rotation 1 means auto-rotate is on; the tap flips it and swaps
                    // the icon and tile background to match.
                    Settings.System.putInt(getApplicationContext().getContentResolver(), "accelerometer_rotation", 0);
                    rotationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotation));
                    rotationContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg_white));
                } else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 0) {
                    Settings.System.putInt(getApplicationContext().getContentResolver(), "accelerometer_rotation", 1);
                    rotationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotation_on));
                    rotationContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg));
                    // Turning rotation on spins the icon once, 360 degrees in 500 ms around its
                    // centre, and keeps the final frame.
                    Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                    rotate.setInterpolator(new DecelerateInterpolator());
                    rotate.setRepeatCount(0);
                    rotate.setDuration(500);
                    rotate.setFillAfter(true);
                    rotationIcon.startAnimation(rotate);
                }
                break;
            case R.id.center_container_12:
            case R.id.center_iv_12:
                ViewAnimator.animatePress(dndContainer);
                ViewAnimator.animateRelease(dndContainer);
                int previousZenMode = 0;

                // One specific device model is turned away with a toast before the Do Not Disturb
                // toggle runs.
                String deviceName = Build.MODEL;
                String deviceMan = Build.MANUFACTURER;
                AppConstants.log("SecurityException", "deviceName" + deviceName);
                AppConstants.log("SecurityException", "deviceMan" + deviceMan);

                if (deviceMan.equals("samsung") && deviceName.equals("SM-G550FY")) {
                    Toast.makeText(ControlCenterService.this, "this device not provide this functionality", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // notificationManager is set before the read, so it is usable below even
                        // when zen_mode cannot be read; previousZenMode then stays 0.
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        previousZenMode = zenMode = Settings.Global.getInt(getContentResolver(), "zen_mode");
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(ControlCenterService.this, "this device not provide this functionality" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Without policy access the panel slides away and the policy access settings
                    // screen opens; the mode is not changed.
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {

                        controlCenterView.animate()
                                .translationY(controlCenterView.getHeight())
                                .alpha(0.0f)
                                .setDuration(1000)
                                .setListener(new ServiceAnimatorEndListenerAlt(ControlCenterService.this));
                        Intent intent1 = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);


                    } else {
                        // Any non-zero zen_mode counts as on: the tap then sets
                        // INTERRUPTION_FILTER_ALL to turn it off, otherwise
                        // INTERRUPTION_FILTER_ALARMS to turn it on with alarms still allowed.
                        if (zenMode > 0) {
                            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                            dndIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_silent));
                            dndContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg));

                            try {
                                // zen_mode is read again right after the switch; if it still
                                // equals the earlier value, a toast says the device does not
                                // support the feature.
                                if (previousZenMode == Settings.Global.getInt(getContentResolver(), "zen_mode")) {
                                    Toast.makeText(ControlCenterService.this, "this device not provide this functionality", Toast.LENGTH_LONG).show();
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }

                            statusText.setText("Do Not Disturb: Off");
                            Animation popUp = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                            arrowIcon.startAnimation(popUp);

                            // return leaves onClick at once, which here has the same effect as the
                            // break below.
                            popUp.setAnimationListener(new ZoomOutPrimaryListener(this, arrowIcon, this));

                            return;
                        }
                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
                        dndIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_silent_on));
                        dndContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg_white));

                        try {
                            if (previousZenMode == Settings.Global.getInt(getContentResolver(), "zen_mode")) {
                                Toast.makeText(ControlCenterService.this, "this device not provide this functionality", Toast.LENGTH_LONG).show();
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }

                        statusText.setText("Do Not Disturb: On");

                        Animation popUp = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                        arrowIcon.startAnimation(popUp);

                        popUp.setAnimationListener(new ZoomOutPrimaryListener(this, arrowIcon, this));
                        return;
                    }
                }
                break;

            case R.id.top_container_13:
            case R.id.top_iv_13:
                ViewAnimator.animatePress(wifiContainer);
                ViewAnimator.animateRelease(wifiContainer);
                ViewAnimator.animatePress(topContainer);
                ViewAnimator.animateRelease(topContainer);
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // isEnable is read before toggleWifi changes the state, so the branches below act
                // on the state from before the tap.
                boolean isEnable = isWifiEnabled();
                toggleWifi();

                if (!isEnable) {
                    AppConstants.log("wifi", "set ON");
                    // Below Android 10 the service switches Wi-Fi itself and recolours the tile;
                    // from Android 10 apps can no longer do that, so the system Wi-Fi panel opens
                    // and the control panel closes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        wifiManager.setWifiEnabled(true);
                        wifiContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_wifi_on));
                        wifiIcon.setColorFilter(getResources().getColor(R.color.white));
                        wifiManager.setWifiEnabled(true);
                        return;
                    }
                    Intent intent = new Intent(android.provider.Settings.Panel.ACTION_WIFI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    removeControlView();
                    // After the panel closes, the handle is added again through showControlView
                    // only when none is present.
                    if (handlerView != null) {
                        return;
                    }
                } else {
                    AppConstants.log("wifi", " set OFF");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        wifiContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_wifi_off));
                        wifiIcon.setColorFilter(getResources().getColor(R.color.white));
                        wifiManager.setWifiEnabled(false);
                        return;
                    }
                    Intent intent = new Intent(android.provider.Settings.Panel.ACTION_WIFI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    removeControlView();
                    if (handlerView != null) {
                        return;
                    }
                }
                showControlView();
                break;

            case R.id.top_container_14:
            case R.id.top_iv_14:
                ViewAnimator.animatePress(bluetoothContainer);
                ViewAnimator.animateRelease(bluetoothContainer);
                ViewAnimator.animatePress(topContainer);
                ViewAnimator.animateRelease(topContainer);
                // A null adapter means the device has no Bluetooth at all.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), "Bluetooth Not Supported", Toast.LENGTH_SHORT).show();
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        AppConstants.log("bluetooth", "ON");
                        // enable and disable act on the adapter directly; the tile colour changes
                        // at once without waiting for the adapter to report its new state.
                        bluetoothAdapter.enable();
                        bluetoothContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_bluetooth_on));
                        bluetoothIcon.setColorFilter(getResources().getColor(R.color.white));
                        break;
                    } else if (bluetoothAdapter.isEnabled()) {

                        AppConstants.log("bluetooth", "OFF");
                        bluetoothAdapter.disable();
                        bluetoothContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_bluetooth_off));
                        bluetoothIcon.setColorFilter(getResources().getColor(R.color.white));
                        break;
                    }
                }
                break;
            case R.id.top_container_12:
            case R.id.top_iv_12:
                ViewAnimator.animatePress(dataSyncContainer);
                ViewAnimator.animateRelease(dataSyncContainer);
                ViewAnimator.animatePress(topContainer);
                ViewAnimator.animateRelease(topContainer);
                // Flips the global automatic sync switch, which covers all accounts, and recolours
                // the tile.
                if (ContentResolver.getMasterSyncAutomatically()) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    dataSyncContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_datascan_off));
                    return;
                }
                ContentResolver.setMasterSyncAutomatically(true);
                dataSyncContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_datascan_on));
                break;
            case R.id.top_iv_11:
            case R.id.top_container_11:

                ViewAnimator.animatePress(airplaneContainer);
                ViewAnimator.animateRelease(airplaneContainer);

                ViewAnimator.animatePress(topContainer);
                ViewAnimator.animateRelease(topContainer);

                // Apps cannot switch airplane mode themselves, so the panel slides away and the
                // airplane mode settings screen opens, followed by the wireless settings screen;
                // only the second start shows a toast when its screen is missing.
                controlCenterView.animate()
                        .translationY(controlCenterView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new ServiceAnimatorEndListenerSecond(ControlCenterService.this));

                Intent intent3 = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);

                try {
                    Intent intent4 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent4);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ControlCenterService.this, R.string.not_able_set_airplane, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_screen_timeout_1:

                timeout15sText.setTextColor(getResources().getColor(R.color.red));
                timeout15sText.setTextSize(20f);
                timeout30sText.setTextColor(getResources().getColor(R.color.white));
                timeout30sText.setTextSize(16f);
                timeout1mText.setTextColor(getResources().getColor(R.color.white));
                timeout1mText.setTextSize(16f);
                timeout2mText.setTextColor(getResources().getColor(R.color.white));
                timeout2mText.setTextSize(16f);
                timeout10mText.setTextColor(getResources().getColor(R.color.white));
                timeout10mText.setTextSize(16f);
                timeout30mText.setTextColor(getResources().getColor(R.color.white));
                timeout30mText.setTextSize(16f);

                // Each label styles itself like the initial highlight in showControlCenter and
                // writes its preset in milliseconds, here 15000 for 15 seconds; writing
                // SCREEN_OFF_TIMEOUT needs the write-settings permission.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                break;

            case R.id.tv_screen_timeout_2:

                timeout15sText.setTextColor(getResources().getColor(R.color.white));
                timeout15sText.setTextSize(16f);
                timeout30sText.setTextColor(getResources().getColor(R.color.red));
                timeout30sText.setTextSize(20f);
                timeout1mText.setTextColor(getResources().getColor(R.color.white));
                timeout1mText.setTextSize(16f);
                timeout2mText.setTextColor(getResources().getColor(R.color.white));
                timeout2mText.setTextSize(16f);
                timeout10mText.setTextColor(getResources().getColor(R.color.white));
                timeout10mText.setTextSize(16f);
                timeout30mText.setTextColor(getResources().getColor(R.color.white));
                timeout30mText.setTextSize(16f);

                // 30000 ms, 30 seconds.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                break;

            case R.id.tv_screen_timeout_3:

                timeout15sText.setTextColor(getResources().getColor(R.color.white));
                timeout15sText.setTextSize(16f);
                timeout30sText.setTextColor(getResources().getColor(R.color.white));
                timeout30sText.setTextSize(16f);
                timeout1mText.setTextColor(getResources().getColor(R.color.red));
                timeout1mText.setTextSize(20f);
                timeout2mText.setTextColor(getResources().getColor(R.color.white));
                timeout2mText.setTextSize(16f);
                timeout10mText.setTextColor(getResources().getColor(R.color.white));
                timeout10mText.setTextSize(16f);
                timeout30mText.setTextColor(getResources().getColor(R.color.white));
                timeout30mText.setTextSize(16f);

                // 60000 ms, one minute.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                break;

            case R.id.tv_screen_timeout_4:

                timeout15sText.setTextColor(getResources().getColor(R.color.white));
                timeout15sText.setTextSize(16f);
                timeout30sText.setTextColor(getResources().getColor(R.color.white));
                timeout30sText.setTextSize(16f);
                timeout1mText.setTextColor(getResources().getColor(R.color.white));
                timeout1mText.setTextSize(16f);
                timeout2mText.setTextColor(getResources().getColor(R.color.red));
                timeout2mText.setTextSize(20f);
                timeout10mText.setTextColor(getResources().getColor(R.color.white));
                timeout10mText.setTextSize(16f);
                timeout30mText.setTextColor(getResources().getColor(R.color.white));
                timeout30mText.setTextSize(16f);

                // 120000 ms, two minutes.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
                break;

            case R.id.tv_screen_timeout_5:
                timeout15sText.setTextColor(getResources().getColor(R.color.white));
                timeout15sText.setTextSize(16f);
                timeout30sText.setTextColor(getResources().getColor(R.color.white));
                timeout30sText.setTextSize(16f);
                timeout1mText.setTextColor(getResources().getColor(R.color.white));
                timeout1mText.setTextSize(16f);
                timeout2mText.setTextColor(getResources().getColor(R.color.white));
                timeout2mText.setTextSize(16f);
                timeout10mText.setTextColor(getResources().getColor(R.color.red));
                timeout10mText.setTextSize(20f);
                timeout30mText.setTextColor(getResources().getColor(R.color.white));
                timeout30mText.setTextSize(16f);

                // 600000 ms, ten minutes.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
                break;

            case R.id.tv_screen_timeout_6:
                timeout15sText.setTextColor(getResources().getColor(R.color.white));
                timeout15sText.setTextSize(16f);
                timeout30sText.setTextColor(getResources().getColor(R.color.white));
                timeout30sText.setTextSize(16f);
                timeout1mText.setTextColor(getResources().getColor(R.color.white));
                timeout1mText.setTextSize(16f);
                timeout2mText.setTextColor(getResources().getColor(R.color.white));
                timeout2mText.setTextSize(16f);
                timeout10mText.setTextColor(getResources().getColor(R.color.white));
                timeout10mText.setTextSize(16f);
                timeout30mText.setTextColor(getResources().getColor(R.color.red));
                timeout30mText.setTextSize(20f);

                // 1800000 ms, 30 minutes.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1800000);
                break;

            // Tapping the music area slides the panel away over one second, removing it at the
            // end, and then starts the saved music app.
            case R.id.music_top_cotainer:
                ViewAnimator.animatePress(musicControlContainer);
                ViewAnimator.animateRelease(musicControlContainer);
                controlCenterView.animate()
                        .translationY(controlCenterView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                removeControlView();
                                if (handlerView == null) {
                                    showControlView();
                                }
                            }
                        });
                String musicAppPAckage = prefs.getString("MusicPkg", "");

                if (musicAppPAckage != "") {
                    try {
                        Intent intent2 = getPackageManager().getLaunchIntentForPackage(musicAppPAckage);
                        // A package that is gone or has no launcher entry gets the same toast.
                        if (intent2 == null) {
                            throw new ActivityNotFoundException();
                        }
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ControlCenterService.this, "Activity not Found", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Intent intent2 = new Intent(ControlCenterService.this, MusicAppActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("parent", "false");
                    startActivity(intent2);
                    // The panel is removed and the handle added right away; when the slide-out
                    // ends, removeControlView finds no panel and, since a handle now exists,
                    // nothing more is added.
                    this.removeControlView();
                    this.showControlView();
                }

                break;
            case R.id.iv_previous_container:
                ViewAnimator.animatePress(musicControlContainer);
                ViewAnimator.animateRelease(musicControlContainer);
                String musicAppPAckage1 = prefs.getString("MusicPkg", "");


                // Without a saved music app, previous, play and next all slide the panel away and
                // open the chooser; with one, the matching media key goes to that package through
                // musicController.
                if (musicAppPAckage1.isEmpty()) {
                    controlCenterView.animate()
                            .translationY(controlCenterView.getHeight())
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    removeControlView();
                                    if (handlerView == null) {
                                        showControlView();
                                    }
                                }
                            });
                    Intent intent = new Intent(ControlCenterService.this, MusicAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("parent", "false");
                    startActivity(intent);

                } else {

                    // Sends the previous-track key to the saved package.
                    musicController.handleMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS, prefs.getString("MusicPkg", ""), ControlCenterService.this);
                }
                break;
            case R.id.iv_play_container:
                ViewAnimator.animatePress(musicControlContainer);
                ViewAnimator.animateRelease(musicControlContainer);
                String musicAppPAckage2 = prefs.getString("MusicPkg", "");

                if (musicAppPAckage2.isEmpty()) {
                    controlCenterView.animate()
                            .translationY(controlCenterView.getHeight())
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    removeControlView();
                                    if (handlerView == null) {
                                        showControlView();
                                    }
                                }
                            });
                    Intent intent = new Intent(ControlCenterService.this, MusicAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("parent", "false");
                    startActivity(intent);

                } else {
                    // Play and pause share one toggle key; the icon is not changed here but
                    // follows later through playStateListener.
                    musicController.handleMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, prefs.getString("MusicPkg", ""), ControlCenterService.this);
                }

                break;
            case R.id.iv_next_container:
                ViewAnimator.animatePress(musicControlContainer);
                ViewAnimator.animateRelease(musicControlContainer);
                String musicAppPAckage3 = prefs.getString("MusicPkg", "");

                if (musicAppPAckage3.isEmpty()) {
                    controlCenterView.animate()
                            .translationY(controlCenterView.getHeight())
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    removeControlView();
                                    if (handlerView == null) {
                                        showControlView();
                                    }
                                }
                            });
                    Intent intent = new Intent(ControlCenterService.this, MusicAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("parent", "false");
                    startActivity(intent);

                } else {
                    // Sends the next-track key to the saved package.
                    musicController.handleMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT, prefs.getString("MusicPkg", ""), ControlCenterService.this);
                }
                break;

        }

    }

    /**
     * Chooses what to start from selectedAppName rather than from the packageName argument, which
     * is used only for shortcuts outside the six built-in names; the touched slot must therefore
     * have set selectedAppName before this runs.
     */
    public void launchControlApp(String packageName) {
        Intent intent;
        if (selectedAppName.equals("Clock")) {
            // No saved clock app sends the user to the chooser; a saved one that is no longer
            // installed is cleared first, with a toast, and then the chooser opens; otherwise its
            // launch intent starts.
            if (prefs.getString("ClockPkg", null) == null) {
                intent = new Intent(this, ChooseClockActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
            } else if (!isPackageInstalled(prefs.getString("ClockPkg", null))) {
                prefsEditor.putString("ClockPkg", null);
                prefsEditor.apply();
                prefsEditor.commit();
                Toast.makeText(this, "Application not found set other app", Toast.LENGTH_LONG).show();
                intent = new Intent(this, ChooseClockActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(prefs.getString("ClockPkg", null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if (selectedAppName.equals("Calculator")) {
            AppConstants.log("loadIntentApp", "" + prefs.getString("CalculatorPkg", null));
            AppConstants.log("loadIntentApp", "Condition" + (prefs.getString("CalculatorPkg", null) != null));
            // Calculator follows the same three cases as Clock, using the CalculatorPkg key.
            if (prefs.getString("CalculatorPkg", null) == null) {
                intent = new Intent(this, ChooseCalculatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
            } else if (!isPackageInstalled(prefs.getString("CalculatorPkg", null))) {
                prefsEditor.putString("CalculatorPkg", null);
                prefsEditor.apply();
                prefsEditor.commit();
                Toast.makeText(this, "Application not found set other app", Toast.LENGTH_LONG).show();
                intent = new Intent(this, ChooseCalculatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("parent", "false");
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(prefs.getString("CalculatorPkg", null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if (selectedAppName.equals("Flash light")) {
            // Flash light, Camera and ScreenShot start bundled activities; Flash light and
            // ScreenShot also clear any task they already had.
            intent = new Intent(this, FlashLight.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (selectedAppName.equals("Camera")) {
            intent = new Intent(this, Camera.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (selectedAppName.equals("ScreenShot")) {
            intent = new Intent(this, TakeScreenShot.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (selectedAppName.equals("Record setup")) {
            // star_recording is set back to true by stopScreenRecord; while it is true, which is
            // also its default, the tap does nothing, and otherwise the tap stops recording
            // without starting an activity.
            if (prefs.getBoolean("star_recording", true)) {
                return;
            }
            stopScreenRecord();
            return;
        } else {
            // An app that is no longer installed opens the customise screen with a toast, so
            // another one can be picked for the slot.
            if (isPackageInstalled(packageName)) {
                intent = getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                Toast.makeText(this, "Application not found set other app", Toast.LENGTH_LONG).show();
                intent = new Intent(this, CustomizeControlActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Sets one slot's icon: the layout's first child must be an ImageView, or nothing changes.
     * Built-in names, compared after trimming, get bundled drawables; anything else shows the
     * app's own icon, and a package that no longer exists leaves the icon as it was.
     */
    public void setupShortcutIcon(LinearLayout layout, int index) {
        View childAt = layout.getChildAt(0);
        if (!(childAt instanceof ImageView)) {
            return;
        }
        ImageView icon = (ImageView) childAt;
        if (controlItems.get(index).name.trim().equals("Flash light")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light));
        } else if (controlItems.get(index).name.trim().equals("Calculator")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_calculator));
        } else if (controlItems.get(index).name.trim().equals("Camera")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera));
        } else if (controlItems.get(index).name.trim().equals("Record setup")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_record_setup));
        } else if (controlItems.get(index).name.trim().equals("ScreenShot")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_screenshot));
        } else if (controlItems.get(index).name.trim().equals("Clock")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock_circular_outline));
        } else {
            try {
                icon.setImageDrawable(getPackageManager().getApplicationIcon(controlItems.get(index).packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * zen_mode 0 shows the off icon and tile, any other value the on icon and tile; if the setting
     * is missing both stay as they were.
     */
    public void updateDndIcon(ImageView view) {
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            zenMode = Settings.Global.getInt(getContentResolver(), "zen_mode");
            AppConstants.log("DNDmode", "" + zenMode);
            if (zenMode == 0) {
                view.setImageDrawable(getResources().getDrawable(R.drawable.ic_silent));
                dndContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg));
                return;
            }
            view.setImageDrawable(getResources().getDrawable(R.drawable.ic_silent_on));
            dndContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg_white));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the Wi-Fi tile background from the current state and tints the icon white either way.
     */
    public void updateWifiIcon(ImageView view) {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {
            AppConstants.log("wifi", "ON");
            wifiContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_wifi_on));
        } else if (!manager.isWifiEnabled()) {
            AppConstants.log("wifi", "OFF");
            wifiContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_wifi_off));
        } else {
            return;
        }
        view.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Without a Bluetooth adapter the tile and icon keep their layout look.
     */
    public void updateBluetoothIcon(ImageView view) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            bluetoothContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_bluetooth_off));
        } else if (adapter.isEnabled()) {
            bluetoothContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_bluetooth_on));
        } else {
            return;
        }
        view.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * airplane_mode_on 1 selects the on background; a missing setting counts as off.
     */
    public void updateAirplaneIcon() {
        boolean airplaneOn = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) == 1;
        airplaneContainer.setBackground(getResources().getDrawable(airplaneOn
                ? R.drawable.control_item_setting_bg_airplane_on
                : R.drawable.control_item_setting_bg_airplane_off));
    }

    /**
     * When auto-rotate is on, the icon turns from 180 to 0 degrees over 500 ms each time the panel
     * opens.
     */
    public void updateRotationIcon(ImageView view) {
        if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
            view.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotation_on));
            rotationContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg));
            Animation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            rotate.setInterpolator(new DecelerateInterpolator());
            rotate.setRepeatCount(0);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            view.startAnimation(rotate);
        } else if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 0) {
            view.setImageDrawable(getResources().getDrawable(R.drawable.ic_rotation));
            rotationContainer.setBackground(getResources().getDrawable(R.drawable.control_item_bg_white));
        }
    }

    /**
     * Shows the global automatic sync switch on the tile.
     */
    public void updateDataSyncIcon() {
        if (ContentResolver.getMasterSyncAutomatically()) {
            dataSyncContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_datascan_on));
        } else {
            dataSyncContainer.setBackground(getResources().getDrawable(R.drawable.control_item_setting_bg_datascan_off));
        }
    }

    /**
     * Reads from wifiManager, which onClick assigns just before calling this.
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Flips Wi-Fi to the opposite of the state read at call time.
     */
    public void toggleWifi() {
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    /**
     * A missing mode setting is reported as automatic, so the sliders first switch to manual
     * before applying levels.
     */
    public int getBrightnessMode() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
    }

    /**
     * Writing this setting needs the write-settings permission.
     */
    public void setBrightnessManual() {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    // Reads the hidden PowerManager.BRIGHTNESS_ON value, falling back to the given default
    public int getBrightnessOnValue(Context context, int defaultValue) {
        // Looks through the fields declared on the runtime PowerManager class and returns the
        // first one named BRIGHTNESS_ON; when none exists or reading it is refused, the default
        // comes back.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Any package the package manager knows counts as installed, whether or not it has a launcher
     * activity.
     */
    public final boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads bgImg.jpg from the app's private files under the folder_name resource and My
     * BackgroundPic; mkdirs creates the folders on first use, and a missing file then fails to
     * open and yields null, as does data decodeStream cannot decode.
     */
    public final Bitmap loadBackgroundBitmap() {
        try {
            String folder = getFilesDir().getAbsolutePath() + "/"
                    + getResources().getString(R.string.folder_name) + "/My BackgroundPic/";
            new File(folder).mkdirs();
            try (FileInputStream in = new FileInputStream(new File(folder, "bgImg.jpg"))) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GradientOrientation 2, 3 and 4 select left-right, top-left to bottom-right, and top-right to
     * bottom-left; 1 and any other value mean top-bottom. The end colour defaults to white. Key names such as GardiantType and prog_radious must match, spelling
     * included, whatever writes them.
     */
    public final void loadGradientSettings() {
        // Top-bottom is set first as the fallback, so only 2, 3 or 4 replace it.
        int orientation = prefs.getInt("GradientOrientation", 1);
        gradientRadius = prefs.getInt("prog_radious", 50);
        gradientColors[0] = prefs.getInt("GradientStartColor", 0xFF000000);
        gradientColors[1] = prefs.getInt("GradientEndColor", Color.WHITE);
        gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        if (orientation == 2) {
            gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (orientation == 3) {
            gradientOrientation = GradientDrawable.Orientation.TL_BR;
        } else if (orientation == 4) {
            gradientOrientation = GradientDrawable.Orientation.TR_BL;
        }
        gradientType = prefs.getString("GardiantType", "LINEAR");
    }

    public final void applyGradientBackground(ImageView view) {
        // mutate gives this drawable its own state, so the gradient type and radius set below
        // change only this instance.
        GradientDrawable drawable = new GradientDrawable(gradientOrientation, new int[]{gradientColors[0], gradientColors[1]});
        drawable.mutate();
        // Only the exact text LINEAR gives a linear gradient; every other type string is drawn
        // radial.
        if (gradientType.equals("LINEAR")) {
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The gradient is painted into a bitmap sized from AppConstants.convertSize of the
            // screen size and then loaded into the view by Glide, rather than set on the view as a
            // drawable.
            int width = AppConstants.convertSize(screenWidth, this);
            int height = AppConstants.convertSize(screenHeight, this);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            if (bitmap != null) {
                Glide.with(this).load(bitmap).into(view);
            }
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(AppConstants.convertSize(screenWidth, this),
                AppConstants.convertSize(screenHeight, this), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // Radius is that percentage of the bitmap width in integer arithmetic: width 1080 with
            // radius 50 gives 540 pixels.
            drawable.setGradientRadius(bitmap.getWidth() * gradientRadius / 100);
            RequestManager requestManager = Glide.with(this);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The first bitmap only supplies the size; the gradient is drawn into a second bitmap
            // of the same dimensions.
            Bitmap gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gradientBitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            requestManager.load(gradientBitmap).into(view);
        }
    }

    /**
     * Detaches the panel if one is showing and marks it closed. It fetches the WindowManager
     * itself, so it works even after removeHandlerView has cleared the field.
     */
    public void removeControlView() {
        try {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            AppConstants.log("fgfvfv", "windowManager" + windowManager);
            AppConstants.log("fgfvfv", "ControlCenterView" + controlCenterView);
            if (windowManager != null && controlCenterView != null) {

                AppConstants.log("fgfvfv", "windowManager");
                // removeViewImmediate detaches the window before returning, so the null checks
                // that callers make next already see the panel gone.
                controlCenterView.setVisibility(View.GONE);
                windowManager.removeViewImmediate(controlCenterView);
                windowManager = null;
                controlCenterView = null;
                // Clearing handlerEnabled stops onConfigurationChanged from rebuilding a panel
                // that was closed.
                handlerEnabled = Boolean.FALSE;
            }
        } catch (Exception e) {
            AppConstants.log("fgfvfv", "Exception" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Removes the handle only while windowManager is still set from an earlier show, clearing that
     * field together with handlerView.
     */
    public void removeHandlerView() {
        try {
            if (windowManager != null) {
                if (handlerView != null) {
                    windowManager.removeView(handlerView);
                    windowManager = null;
                    handlerView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks recording stopped by setting star_recording, the flag launchControlApp checks, then
     * unregisters stopReceiver.
     */
    public void stopScreenRecord() {
        Log.e("OverlayShowService", "stopScreen record");
        prefsEditor.putBoolean("star_recording", true);
        prefsEditor.apply();
        try {
            unregisterReceiver(stopReceiver);
        } catch (Exception e) {
            // the receiver may not be registered
        }
    }

    /**
     * Rebuilds controlItems in the background from includeControlList, then on the main thread
     * shows the matching number of bottom slots.
     */
    public class LoadControlsTask extends AsyncTask<String, Void, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            // A new list replaces the old one, so the slot touch listeners read the new items from
            // then on.
            controlItems = new ArrayList<>();

            String includeList = prefs.getString("includeControlList", "");
            // Without a saved list, the six built-in shortcuts are used, taking names and packages
            // from the tables set in onCreate.
            if (includeList.equals("")) {
                for (int i = 0; i < controlIcons.size(); i++) {
                    ControlItem item = new ControlItem();
                    item.name = controlNames.get(i);
                    item.packageName = controlPackages.get(i);

                    controlItems.add(item);
                }
            } else {
                // Otherwise the saved JSON is parsed with Gson using the list type from
                // ActiveAppListToken, and each entry's name and package are copied into a fresh
                // ControlItem; a JSON null leaves the list empty.
                Gson converter = new Gson();

                ArrayList<ControlItem> list = converter.fromJson(includeList,
                        new ActiveAppListToken(ControlCenterService.this).getType());

                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        ControlItem item = new ControlItem();
                        item.name = list.get(j).name;
                        item.packageName = list.get(j).packageName;
                        controlItems.add(item);
                    }
                    AppConstants.log("getInstalledApps", "Size" + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        AppConstants.log("getInstalledApps", "appNameAct:" + list.get(i).name);
                        AppConstants.log("getInstalledApps", "package name Act:" + list.get(i).packageName);
                    }
                }

            }
            // The result is unused; onPostExecute reads controlItems directly.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Shows the first n slots with their icons and hides the rest; for the six defaults,
            // slots 1 to 6 appear and 7 and 8 are hidden. An empty list, or one longer than eight,
            // leaves every slot as laid out.
            if (controlItems.size() != 0) {
                switch (controlItems.size()) {
                    case 1:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.GONE);
                        bottomContainer3.setVisibility(View.GONE);
                        bottomContainer4.setVisibility(View.GONE);
                        bottomContainer5.setVisibility(View.GONE);
                        bottomContainer6.setVisibility(View.GONE);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 2:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.GONE);
                        bottomContainer4.setVisibility(View.GONE);
                        bottomContainer5.setVisibility(View.GONE);
                        bottomContainer6.setVisibility(View.GONE);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 3:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.GONE);
                        bottomContainer5.setVisibility(View.GONE);
                        bottomContainer6.setVisibility(View.GONE);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 4:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer4, 3);
                        bottomContainer5.setVisibility(View.GONE);
                        bottomContainer6.setVisibility(View.GONE);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 5:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer4, 3);
                        bottomContainer5.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer5, 4);
                        bottomContainer6.setVisibility(View.GONE);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 6:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer4, 3);
                        bottomContainer5.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer5, 4);
                        bottomContainer6.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer6, 5);
                        bottomContainer7.setVisibility(View.GONE);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 7:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer4, 3);
                        bottomContainer5.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer5, 4);
                        bottomContainer6.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer6, 5);
                        bottomContainer7.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer7, 6);
                        bottomContainer8.setVisibility(View.GONE);
                        break;
                    case 8:
                        bottomContainer1.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer1, 0);
                        bottomContainer2.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer2, 1);
                        bottomContainer3.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer3, 2);
                        bottomContainer4.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer4, 3);
                        bottomContainer5.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer5, 4);
                        bottomContainer6.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer6, 5);
                        bottomContainer7.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer7, 6);
                        bottomContainer8.setVisibility(View.VISIBLE);
                        setupShortcutIcon(bottomContainer8, 7);
                        break;
                }
            }
        }
    }

    /**
     * Returned from onBind; it declares no methods, so a bound client gets no handle on the
     * service through it.
     */
    public class LocalBinder extends Binder {

    }
}
