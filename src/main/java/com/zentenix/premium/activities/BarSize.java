/*
 * Lets the user tune the floating handler bar that ControlCenterService keeps on screen: its tint,
 * length, thickness, opacity and which edge it sits on. Each control rebuilds the bar in the same
 * way, either on every change or when the finger lifts. It removes the shared static
 * ControlCenterService.handlerView from the WindowManager and inflates a new view for the edge
 * stored under Position in the ControlCenterPref preferences. It then styles that view from the
 * current values of all the controls and adds it back as an application overlay. Of the bar's
 * settings, only the edge is written to preferences at once; the others are written on back
 * navigation while the service runs.
 */
package com.zentenix.premium.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenix.premium.R;
import com.zentenix.premium.services.ControlCenterService;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.Iterator;

/**
 * The preview bar this screen draws is held in ControlCenterService's static field, not by the
 * activity. So whatever the last rebuild produced stays on screen after this screen goes away.
 */
public class BarSize extends AppCompatActivity {
    /**
     * Fetched again in every listener before use. A null manager stops the slider and color
     * rebuilds; in the radio group it causes an early return after Position is saved.
     */
    public WindowManager windowManager;
    /**
     * Window parameters from the most recent rebuild. Each rebuild replaces them with a new
     * WRAP_CONTENT overlay, so gravity and offsets from an earlier edge never carry over.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * The HandlerBar_lay image inside the latest inflated handler view. It takes the tint, alpha
     * and touch listener, and its layout params take the bar's length and thickness in pixels.
     */
    public ImageView handlerImage;
    /**
     * Set to TYPE_APPLICATION_OVERLAY before each addView. That window type needs API 26 or later
     * and the draw-over-other-apps permission.
     */
    public int windowType;
    /**
     * Tint picker. Its color is applied with setColorFilter on each rebuild and saved as
     * HandlerColor.
     */
    public ColorSeekBar colorSeekBar;
    /**
     * Length slider, 0 to 20, with a floor of 7 kept by its listener. Its progress is multiplied
     * by 25 to give the bar's long side in pixels, so the usable range is 175 to 500.
     */
    public SeekBar widthSeekBar;
    /**
     * Thickness slider, 0 to 25, with a floor of 8. Its progress is used as pixels directly, so
     * the bar is 8 to 25 pixels thick.
     */
    public SeekBar heightSeekBar;
    /**
     * Opacity in hundredths. Progress 80 becomes alpha 0.8, and the listener raises anything at or
     * below 30 to 30, so alpha never drops under 0.3.
     */
    public SeekBar opacitySeekBar;
    /**
     * Edge choice: the left button maps to Position 1, right to 2 and bottom to 0.
     */
    public RadioGroup positionGroup;
    public Boolean saved = false;
    /**
     * One editor created in onCreate and reused by every write for the activity's life. Each put
     * is followed by apply and commit before the next put.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * The ControlCenterPref file, opened by name. Besides the values written here, it supplies the
     * per-edge x and y offsets that every rebuild reads.
     */
    public SharedPreferences prefs;

    /**
     * Replaces the default back action. It never calls super, so instead of finishing it starts
     * MainActivity. When MainActivity.isServiceRunning reports the service as running, the slider
     * and color values are persisted first. When it does not, they are not written, and only the
     * edge choice survives, because the radio group saved it earlier.
     */
    @Override
    public void onBackPressed() {
        Boolean isRunning = MainActivity.isServiceRunning(this);
        if (isRunning) {
            // saved makes this write happen once per visit of the screen; onResume clears it, so
            // a return from MainActivity saves the new values again.
            if(!saved)
            {
                // Alpha as a fraction of the opacity progress, using the same formula as the
                // preview: progress 65 gives 0.65.
                float mopacity = (float) opacitySeekBar.getProgress()/100;
                Log.e("Mopactiy",  ""+mopacity);
                // Lowered here, before MainActivity is started, as well as in onPause.
                prefsEditor.putBoolean("HandlerSetting", false);
                prefsEditor.apply();
                prefsEditor.commit();
                prefsEditor.putInt("HandlerColor", colorSeekBar.getColor());
                prefsEditor.apply();
                prefsEditor.commit();
                // BarWidth and BarHeight hold raw slider progress, not pixels. onCreate reads them
                // back into the same sliders, and the multiply-by-25 scaling happens only when a
                // view is sized.
                prefsEditor.putInt("BarWidth", widthSeekBar.getProgress());
                prefsEditor.apply();
                prefsEditor.commit();
                prefsEditor.putInt("BarHeight", heightSeekBar.getProgress());
                prefsEditor.apply();
                prefsEditor.commit();
                // Opacity is kept in two forms: HandlerAlpha as the computed 0 to 1 alpha, and
                // tempProgress as the slider position that onCreate restores.
                prefsEditor.putFloat("HandlerAlpha", mopacity);
                prefsEditor.apply();
                prefsEditor.commit();
                prefsEditor.putInt("tempProgress", opacitySeekBar.getProgress());
                prefsEditor.apply();
                prefsEditor.commit();
                saved = true;
            }

            if(!saved) {
                return;
            }
            // MainActivity is started on both branches. finish is never called in this class, so
            // the activity itself is left to the system.
            Intent i = new Intent(BarSize.this, MainActivity.class);
            startActivity(i);
        }
        else {
            Intent i = new Intent(BarSize.this, MainActivity.class);
            startActivity(i);
        }

    }

    /**
     * Binds views, restores each control from ControlCenterPref and attaches the listeners. Every
     * stored value is loaded with setColor, setProgress or check before the matching listener is
     * attached. So loading never rebuilds the bar, never applies the slider floors and never
     * rewrites Position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_size);
        RelativeLayout btm = findViewById(R.id.btm10);
        RelativeLayout ads2 = findViewById(R.id.ads2);
        ImageView bannerads = findViewById(R.id.bannerads);
        prefs = getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Raised as soon as the screen is created. onResume raises it again and onPause lowers it,
        // so it is true only while this screen is showing.
        prefsEditor.putBoolean("HandlerSetting", true);
        prefsEditor.apply();
        prefsEditor.commit();

        // The on-screen back arrow goes through onBackPressed, so it saves and navigates exactly
        // like the system back key.
        ImageView back =  findViewById(R.id.backActivity_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        colorSeekBar = (ColorSeekBar) findViewById(R.id.HandlerColor);
        // The default 0xff000000 is opaque black, used when no HandlerColor has been saved.
        colorSeekBar.setColor(prefs.getInt("HandlerColor", 0xff000000));
        // Unlike the sliders, this listener rebuilds on every color change, not on release, and
        // tints with the color passed in. It reads opacitySeekBar, widthSeekBar and heightSeekBar,
        // which are assigned later in onCreate, so it relies on onCreate having finished before
        // the user touches the picker.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                float mopacity = (float) opacitySeekBar.getProgress()/100;
                // A null manager or a null handler view means there is no bar to redraw, and the
                // event is ignored.
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (windowManager != null && ControlCenterService.handlerView != null) {
                    // The old view is removed before a new one is inflated and added, so only one
                    // handler overlay is attached at a time.
                    windowManager.removeView(ControlCenterService.handlerView);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    // Position picks the layout, drawable, gravity and offset keys. 1 is the left
                    // edge, 2 is the right edge, and any other value, including the default 0, is
                    // the bottom edge.
                    if(prefs.getInt("Position", 0)==1) {

                        // Inflated with a null parent, so the root's XML layout attributes are
                        // dropped; only the child image's params are edited below.
                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_left));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(color);
                        // Side bars stand upright, so the length slider sets height and thickness
                        // sets width. Width progress 17 gives 17*25 = 425 pixels tall; thickness
                        // 25 gives 25 pixels wide.
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        // appContext is cast to View.OnTouchListener, so it must implement that
                        // interface or the cast throws ClassCastException. The same listener is
                        // set on the image here and on the root view after addView.
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        // FLAG_NOT_FOCUSABLE keeps key focus with the app beneath, and TRANSLUCENT
                        // blends the alpha and tinted drawable with what lies under the bar.
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        // x and y are offsets from the middle of the left edge.
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        // Each edge keeps its own offset pair, here 1Left and 1Top, each
                        // defaulting to 0. Switching edges therefore never applies one edge's
                        // offsets to another.
                        layoutParams.x = prefs.getInt("1Left", 0);
                        layoutParams.y = prefs.getInt("1Top", 0);
                        // addView can throw BadTokenException, for example when overlay permission
                        // is missing, or InvalidDisplayException. The trace is printed, and
                        // because the old view was already removed, no bar shows until a later
                        // rebuild succeeds.
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(prefs.getInt("Position", 0)==2) {

                        // Same steps as the left branch, using the right-side layout and drawable.
                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_right, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_right));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(color);
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        // x and y are offsets from the middle of the right edge.
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        // Right-edge offsets are kept under 2Left and 2Top.
                        layoutParams.x = prefs.getInt("2Left", 0);
                        layoutParams.y = prefs.getInt("2Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        // The bottom edge uses the control_floating_menu layout with the bottom
                        // drawable.
                        ControlCenterService.handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_bottom));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(color);
                        // Along the bottom edge the sizes swap. Thickness 25 gives a bar 25 pixels
                        // high, and width progress 20 gives 500 pixels wide.
                        handlerImage.getLayoutParams().height = heightSeekBar.getProgress();
                        handlerImage.getLayoutParams().width = widthSeekBar.getProgress()*25;
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        // x and y are offsets from the bottom edge.
                        layoutParams.gravity = Gravity.BOTTOM;
                        // Bottom offsets are read from the unprefixed Left and Top keys.
                        layoutParams.x = prefs.getInt("Left", 0);
                        layoutParams.y = prefs.getInt("Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        positionGroup = findViewById(R.id.pos_rg);

        // Max 20 caps the length at 500 pixels. The default of 17, used when BarWidth is absent,
        // gives 425 pixels.
        widthSeekBar = (SeekBar) findViewById(R.id.WidthSeekBar);
        widthSeekBar.setMax(20);
        widthSeekBar.setProgress(prefs.getInt("BarWidth", 17));
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Floor of 7. setProgress(7) re-enters this method with 7, which passes the test,
                // so the thumb snaps back and the recursion stops after one step.
                if (i < 7) {
                    widthSeekBar.setProgress(7);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Rebuilds only when the finger lifts, so a drag does not re-add the overlay at every
            // step. seekBar is widthSeekBar here, so its progress is the new length.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float mopacity = (float) opacitySeekBar.getProgress()/100;
                Log.e("mseekBar","==="+ seekBar.getProgress());
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (windowManager != null && ControlCenterService.handlerView != null) {
                    windowManager.removeView(ControlCenterService.handlerView);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    // Same three-way split by Position as the color listener, but the tint is read
                    // back from colorSeekBar.
                    if(prefs.getInt("Position", 0)==1) {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_left));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        // New side-bar height: progress 10 gives 10*25 = 250 pixels.
                        handlerImage.getLayoutParams().height = seekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("1Left", 0);
                        layoutParams.y = prefs.getInt("1Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(prefs.getInt("Position", 0)==2) {
                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_right, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_right));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = seekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("2Left", 0);
                        layoutParams.y = prefs.getInt("2Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        ControlCenterService.handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_bottom));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = heightSeekBar.getProgress();
                        // New bottom-bar width: progress 12 gives 12*25 = 300 pixels.
                        handlerImage.getLayoutParams().width = seekBar.getProgress()*25;
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.x = prefs.getInt("Left", 0);
                        layoutParams.y = prefs.getInt("Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        // Max 25 caps the thickness at 25 pixels. When BarHeight is absent the slider starts at
        // that maximum.
        heightSeekBar = (SeekBar) findViewById(R.id.HeightSeekBar);
        heightSeekBar.setMax(25);
        heightSeekBar.setProgress(prefs.getInt("BarHeight", 25));
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Floor of 8 pixels, enforced by the same re-entrant snap as the length floor of
                // 7.
                if (i < 8) {
                    heightSeekBar.setProgress(8);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Rebuilds on release, with seekBar, which is heightSeekBar here, supplying the
            // thickness.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float mopacity = (float) opacitySeekBar.getProgress()/100;
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (windowManager != null && ControlCenterService.handlerView != null) {
                    windowManager.removeView(ControlCenterService.handlerView);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                    Log.e("mseekBar","Height==="+ seekBar.getProgress());
                    // Branch order and offset keys match the other listeners; only the thickness
                    // source differs.
                    if(prefs.getInt("Position", 0)==1) {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_left));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        // For a side bar the thickness is the width in plain pixels: progress 8
                        // gives 8 pixels.
                        handlerImage.getLayoutParams().width = seekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("1Left", 0);
                        layoutParams.y = prefs.getInt("1Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(prefs.getInt("Position", 0)==2) {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_right, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_right));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = seekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("2Left", 0);
                        layoutParams.y = prefs.getInt("2Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }

                    }
                    else {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_bottom));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        // For the bottom bar the thickness is the height: progress 12 gives 12
                        // pixels.
                        handlerImage.getLayoutParams().height = seekBar.getProgress();
                        handlerImage.getLayoutParams().width = widthSeekBar.getProgress()*25;
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.x = prefs.getInt("Left", 0);
                        layoutParams.y = prefs.getInt("Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        // No setMax is called here, so the maximum comes from the layout or SeekBar's default of
        // 100. The default progress of 80 gives alpha 0.8.
        opacitySeekBar = (SeekBar) findViewById(R.id.OpacitySeekBar);
        opacitySeekBar.setProgress(prefs.getInt("tempProgress", 80));
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Uses <= rather than <, so the re-entrant call with 30 matches again and calls
                // setProgress(30) once more. Setting the value the bar already holds does not fire
                // the listener again, which ends the loop.
                if (i <= 30) {
                    opacitySeekBar.setProgress(30);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Computes alpha from the released slider itself. The other rebuilds read
            // opacitySeekBar, which is this same slider.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float mopacity = (float) seekBar.getProgress()/100;
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                if (windowManager != null && ControlCenterService.handlerView != null) {
                    windowManager.removeView(ControlCenterService.handlerView);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    // Same edge selection and sizing as the other listeners, with only the new
                    // alpha changing.
                    if(prefs.getInt("Position", 0)==1) {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_left));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("1Left", 0);
                        layoutParams.y = prefs.getInt("1Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(prefs.getInt("Position", 0)==2) {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_right, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_right));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("2Left", 0);
                        layoutParams.y = prefs.getInt("2Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }

                    }
                    else {

                        ControlCenterService.handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_bottom));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = heightSeekBar.getProgress();
                        handlerImage.getLayoutParams().width = widthSeekBar.getProgress()*25;
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.x = prefs.getInt("Left", 0);
                        layoutParams.y = prefs.getInt("Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        });


        // The radio button is set from the stored Position before the listener below is attached,
        // so this neither rebuilds the bar nor writes Position. A stored value other than 0, 1 or
        // 2 leaves every button unchecked.
        if(prefs.getInt("Position", 0)==1)
        {
            positionGroup.check(R.id.left_rb);
        }
        else  if(prefs.getInt("Position", 0)==2)
        {
            positionGroup.check(R.id.right_rb);
        }
        else  if(prefs.getInt("Position", 0)==0)
        {
            positionGroup.check(R.id.bottom_rb);
        }
        // Each branch saves Position first and only then checks for a live handler view. The edge
        // choice is therefore kept even when the service has no bar, and an ID matching no button
        // does nothing.
        positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                float mopacity = (float) opacitySeekBar.getProgress()/100;
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                // The ID is read back from the group rather than taken from checkedID. A -1 from a
                // cleared group matches no branch and saves nothing.
                int id = radioGroup.getCheckedRadioButtonId();
                Log.e("RadioButton", "ID"+id);
                Log.e("RadioButton", "ID left_rb"+R.id.left_rb);
                Log.e("RadioButton", "ID right_rb"+R.id.right_rb);
                Log.e("RadioButton", "ID bottom_rb"+ R.id.bottom_rb);
                // From here on, each branch repeats the matching rebuild from the color listener,
                // reading the tint from colorSeekBar.
                if (id == R.id.left_rb) {
                        prefsEditor.putInt("Position", 1);
                        prefsEditor.apply();
                        prefsEditor.commit();
                        // With no manager or no handler view, return after saving; the new edge
                        // takes effect on a later rebuild.
                        if (windowManager == null || ControlCenterService.handlerView == null) {
                            return;
                        }
                        windowManager.removeView(ControlCenterService.handlerView);
                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_left, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_left));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("1Left", 0);
                        layoutParams.y = prefs.getInt("1Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                } else if (id == R.id.right_rb) {
                        // Right edge is stored as 2, the value every rebuild tests for the
                        // right-side layout.
                        prefsEditor.putInt("Position", 2);
                        prefsEditor.apply();
                        prefsEditor.commit();
                        if (windowManager == null || ControlCenterService.handlerView == null) {
                            return;
                        }
                        windowManager.removeView(ControlCenterService.handlerView);
                        ControlCenterService.handlerView = inflater.inflate(R.layout.action_view_right, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_right));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = widthSeekBar.getProgress()*25;
                        handlerImage.getLayoutParams().width = heightSeekBar.getProgress();
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        layoutParams.x = prefs.getInt("2Left", 0);
                        layoutParams.y = prefs.getInt("2Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                } else if (id == R.id.bottom_rb) {
                        // Bottom is stored as 0, which the rebuilds handle through their final
                        // else branch.
                        prefsEditor.putInt("Position", 0);
                        prefsEditor.apply();
                        prefsEditor.commit();
                        if (windowManager == null || ControlCenterService.handlerView == null) {
                            return;
                        }
                        windowManager.removeView(ControlCenterService.handlerView);
                        ControlCenterService.handlerView = inflater.inflate(R.layout.control_floating_menu, null);
                        handlerImage = ControlCenterService.handlerView.findViewById(R.id.HandlerBar_lay);
                        handlerImage.setImageDrawable(getResources().getDrawable(R.drawable.action_view_bottom));
                        handlerImage.setAlpha(mopacity);
                        handlerImage.setColorFilter(colorSeekBar.getColor());
                        handlerImage.getLayoutParams().height = heightSeekBar.getProgress();
                        handlerImage.getLayoutParams().width = widthSeekBar.getProgress()*25;
                        handlerImage.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.x = prefs.getInt("Left", 0);
                        layoutParams.y = prefs.getInt("Top", 0);
                        try {
                            windowManager.addView(ControlCenterService.handlerView, layoutParams);
                            ControlCenterService.handlerView.setOnTouchListener((View.OnTouchListener) ControlCenterService.appContext);
                        } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                            e.printStackTrace();
                        }
                }
            }
        });

    }

    /**
     * Adds nothing to the default. The overlay lives in the service's static field, so destroying
     * this activity leaves it attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lowers HandlerSetting whenever the screen leaves the foreground, including when
     * onBackPressed starts MainActivity or the user switches apps.
     */
    @Override
    public void onPause() {
        super.onPause();
        prefsEditor.putBoolean("HandlerSetting", false);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Also runs right after onCreate on first start, so HandlerSetting is written true twice on
     * launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        prefsEditor.putBoolean("HandlerSetting", true);
        prefsEditor.apply();
        prefsEditor.commit();
        saved = false;
    }


}
