/*
 * Lets the user choose a background for a preview card from three pager pages: solid colour,
 * gradient and custom image. The choice is shown in bgImageView and, when the tick image is
 * tapped, stored in the "ControlCenterPref" shared preferences. Each page fragment gets one of the
 * three listener fields. These listeners copy the reported values into the activity's fields and
 * redraw the preview. The tick handler then reads those fields back according to the pager's
 * current index (0 solid, 1 gradient, 2 custom). The alpha seek bar sets the card's opacity, which
 * is saved along with the choice. The saved page index reopens that page on the next start, and
 * onResume jumps to the custom page once while a "custom" flag is set.
 */
package com.zentenix.premium.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zentenix.premium.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import control.center.TabPagerAdapter;


import fragment.CustomFragment;
import fragment.GradientFragment;
import app.ui.solid.SolidColorFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;


import listener.BackgroundColorListener;
import listener.CustomImageListener;
import listener.GradientColorListener;


import util.AppConstants;

public class CustomBackgroungActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its progress maps to card opacity as progress / 100, and it is held at 30 or above.
     */
    public SeekBar alphaSeekBar;
    /**
     * Copied from the gradient page's ratio and saved under "ratioIs" only when the gradient page
     * is saved.
     */
    public String aspectRatio = "1:1";
    /**
     * Stays 0 until the Solid page reports a colour, and that value is saved under
     * "AssistiveCenterBackgroundColor".
     */
    public int backgroundColor;
    /**
     * The listeners reach this screen's preview and pager through these. onCreate must assign
     * them before any page fragment calls back.
     */
    public ImageView bgImageView = null;
    /**
     * The last non-null bitmap the custom page reported, written to bg.jpg when the custom page is
     * saved.
     */
    public Bitmap customBitmap;
    /**
     * Compared against the exact string "LINEAR"; any other value makes the gradient listener draw
     * a radial gradient.
     */
    public String gradientType = "LINEAR";
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * each listener sets it to the pager's current page.
     */
    public static int lastPageIndex = 0;
    public TabLayout tabLay;
    public CardView cardView;
    public ImageView setColorImage;
    public SharedPreferences.Editor shareEditor;
    /**
     * The Solid page's colour becomes the one the save tick stores for page 0, and shows in the
     * preview at once.
     */
    public BackgroundColorListener solidColorPicker = new BackgroundColorListener() {
        @Override
        public void onColorChanged(int color) {
            lastPageIndex = viewPager.getCurrentItem();
            backgroundColor = color;
            bgImageView.setVisibility(View.VISIBLE);
            // A ColorDrawable fills the whole image view with the single chosen colour.
            bgImageView.setImageDrawable(new ColorDrawable(color));
        }
    };
    /**
     * Index 0 is the start colour and index 1 the end colour. The gradient listener overwrites
     * both in place, and they are saved as GradientStartColor and GradientEndColor.
     */
    public int[] gradientColors = new int[2];
    public GradientDrawable.Orientation gradientOrientation;
    /**
     * Codes 1 to 4 for TOP_BOTTOM, LEFT_RIGHT, TL_BR and TR_BL; it is 0 until one of these four is
     * reported.
     */
    public int gradientOrientationIndex;
    public GradientColorListener gradientPicker = new GradientColorListener() {
        @Override
        public void onGradientChanged(String setGradient, int startColor, String endColor, GradientDrawable.Orientation imgOrientation, int[] colorList, String gradientTypeName, int radius, String ratio, String textClor, boolean iscustomImageGradiant) {
            lastPageIndex = viewPager.getCurrentItem();
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The card turns white so that the image's rounded or transparent edges show against a
            // plain background.
            cardView.setCardBackgroundColor(Color.WHITE);
            int[] colors = CustomBackgroungActivity.this.gradientColors;
            colors[0] = colorList[0];
            colors[1] = colorList[1];
            CustomBackgroungActivity.this.gradientOrientation = imgOrientation;
            // For example, TL_BR stores 3. Any other orientation, such as BOTTOM_TOP, keeps
            // whatever index was stored before.
            if (imgOrientation == GradientDrawable.Orientation.TOP_BOTTOM) {
                CustomBackgroungActivity.this.gradientOrientationIndex = 1;
            } else if (imgOrientation == GradientDrawable.Orientation.LEFT_RIGHT) {
                CustomBackgroungActivity.this.gradientOrientationIndex = 2;
            } else if (imgOrientation == GradientDrawable.Orientation.TL_BR) {
                CustomBackgroungActivity.this.gradientOrientationIndex = 3;
            } else if (imgOrientation == GradientDrawable.Orientation.TR_BL) {
                CustomBackgroungActivity.this.gradientOrientationIndex = 4;
            }
            CustomBackgroungActivity.this.gradientType = gradientTypeName;
            CustomBackgroungActivity.this.radiusProgress = radius;
            CustomBackgroungActivity.this.aspectRatio = ratio;
            // A new two-entry array is built from the copied colours, so the drawable does not
            // hold the caller's colorList.
            GradientDrawable gradientDrawable = new GradientDrawable(imgOrientation, new int[]{colors[0], colors[1]});
            gradientDrawable.mutate();
            // Exactly "LINEAR" draws a linear gradient. Any other name draws a radial one with a
            // radius scaled by radiusProgress.
            if (CustomBackgroungActivity.this.gradientType.equals("LINEAR")) {
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                int bitmapWidth = AppConstants.dpToPx(450.0f, CustomBackgroungActivity.this);
                int bitmapHeight = AppConstants.dpToPx(450.0f, CustomBackgroungActivity.this);
                Bitmap bitmapCreated = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvasDraw = new Canvas(bitmapCreated);
                gradientDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
                gradientDrawable.draw(canvasDraw);
                if (bitmapCreated != null) {
                    // Glide centre-crops the drawn bitmap and rounds its corners by 20 pixels
                    // before showing it.
                    Glide.with(CustomBackgroungActivity.this)
                            .load(bitmapCreated)
                            .apply(new RequestOptions().transform(
                                    new MultiTransformation<>(
                                            new Transformation[]{new CenterCrop(), new RoundedCorners(20)})))
                            .into(bgImageView);
                }
            } else {
                // This bitmap supplies only the width and height; the gradient is drawn into a
                // second bitmap of the same size.
                Bitmap bitmapCreated2 = Bitmap.createBitmap(AppConstants.dpToPx(450.0f, CustomBackgroungActivity.this),
                        AppConstants.dpToPx(450.0f, CustomBackgroungActivity.this), Bitmap.Config.ARGB_8888);
                if (bitmapCreated2 != null) {
                    gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    // The radius is a percentage of the bitmap width, computed in integer
                    // arithmetic. For example, a width of 900 px with radiusProgress 50 gives 900
                    // * 50 / 100 = 450, half the width.
                    gradientDrawable.setGradientRadius(bitmapCreated2.getWidth() * CustomBackgroungActivity.this.radiusProgress / 100);
                    ImageView imageView = bgImageView;
                    int w2 = bitmapCreated2.getWidth();
                    int h2 = bitmapCreated2.getHeight();
                    Bitmap radialBitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(radialBitmap);
                    gradientDrawable.setBounds(0, 0, w2, h2);
                    gradientDrawable.draw(canvas);
                    // The radial bitmap goes straight into the view without Glide, so unlike the
                    // linear case it gets no crop or rounded corners.
                    imageView.setImageBitmap(radialBitmap);
                }
            }
        }
    };
    public CustomImageListener customPicker = new CustomImageListener() {
        @Override
        public void onImageChanged(int tabIndex, Bitmap bitmap) {
            lastPageIndex = viewPager.getCurrentItem();
            if (tabIndex == 2) {
                bgImageView.setVisibility(View.VISIBLE);
                cardView.setCardBackgroundColor(Color.WHITE);
                if (bitmap != null) {
                    // The reported bitmap is kept for the save tick, while the preview below is
                    // loaded from bgImg.jpg in the app's files folder.
                    customBitmap = bitmap;
                    Log.e("mbit", "listner" + bitmap);
                    CustomBackgroungActivity activity = CustomBackgroungActivity.this;
                    Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                    Bitmap storedBitmap;
                    try {
                        String folderPath = activity.getFilesDir().getAbsolutePath() + "/"
                                + activity.getResources().getString(R.string.folder_name) + "/My BackgroundPic/";
                        // mkdirs creates the folder if needed. If bgImg.jpg is absent, the
                        // FileInputStream constructor throws FileNotFoundException, which is
                        // caught below and leaves storedBitmap null.
                        new File(folderPath).mkdirs();
                        try (FileInputStream in = new FileInputStream(new File(folderPath, "bgImg.jpg"))) {
                            storedBitmap = BitmapFactory.decodeStream(in);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        storedBitmap = null;
                    }
                    Glide.with(activity)
                            .load(storedBitmap)
                            .apply(new RequestOptions().transform(
                                    new MultiTransformation<>(
                                            new Transformation[]{new CenterCrop(), new RoundedCorners(20)})))
                            .into(bgImageView);
                    // Returning here skips the add-image placeholder meant for a null bitmap.
                    return;
                }
                // When the custom page reports no bitmap, the preview shows the add-image icon,
                // centred without cropping.
                bgImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_img));
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    };
    /**
     * A percentage of the drawn bitmap's width used as the radial gradient radius; it is saved
     * under "prog_radious".
     */
    public int radiusProgress = 50;
    public SharedPreferences shrPreferences;
    /**
     * After the first save it is true, so later taps on the tick skip writing and only go back.
     */
    public boolean saved = false;
    /**
     * Tab icons in page order: Solid, Gradient, Custom.
     */
    public int[] tabIconResIds = {R.drawable.ic_color_selected, R.drawable.ic_gradient_unelected, R.drawable.ic_custom_unselected};

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_backgroung);
        RelativeLayout layOut2 = (RelativeLayout) findViewById(R.id.btm10);
        RelativeLayout layOut3 = (RelativeLayout) findViewById(R.id.ads2);
        ImageView imgRight = (ImageView) findViewById(R.id.bannerads);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar2));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Every preference this screen reads or writes goes through this file and its single
        // editor.
        this.shrPreferences = getSharedPreferences("ControlCenterPref", MODE_PRIVATE);
        this.shareEditor = this.shrPreferences.edit();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.tabLay = (TabLayout) findViewById(R.id.tabLay);
        this.cardView = (CardView) findViewById(R.id.PreviewLay);
        this.setColorImage = (ImageView) findViewById(R.id.setColor_img);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekBar);
        // The preview card is half the screen width in pixels.
        this.cardView.getLayoutParams().width = screenWidth / 2;
        bgImageView = (ImageView) findViewById(R.id.img_bg);
        ((ImageView) findViewById(R.id.backActivity_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity without finishing this screen.
                startActivity(new Intent(CustomBackgroungActivity.this, MainActivity.class));
            }
        });
        Log.e("myselectedLayout", "" + this.shrPreferences.getInt("selectedLayout", 6));
        this.setColorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CustomBackgroungActivity.this.saved) {
                    // Each put is followed by apply, which queues an asynchronous write, and
                    // commit, which writes synchronously.
                    shareEditor.putFloat("AssistiveCenterAlpha", cardView.getAlpha());
                    shareEditor.apply();
                    shareEditor.commit();
                    shareEditor.putInt("tempProgress", alphaSeekBar.getProgress());
                    shareEditor.apply();
                    shareEditor.commit();
                    // The current page decides which settings are saved. It is also stored as
                    // mImgFlag, so the next onCreate reopens the same page.
                    int i = viewPager.getCurrentItem();
                    shareEditor.putInt("mImgFlag", i);
                    shareEditor.apply();
                    shareEditor.commit();
                    Log.e("currenyFrag", "" + i);
                    if (i == 2) {
                        Bitmap bitmap = customBitmap;
                        CustomBackgroungActivity activityContext = CustomBackgroungActivity.this;
                        String absolutePath = activityContext.getFilesDir().getAbsolutePath();
                        // The folder is the app's private files directory plus the folder_name
                        // string resource plus "My BackgroundPic".
                        File file = new File(absolutePath + "/" + activityContext.getResources().getString(R.string.folder_name) + "/My BackgroundPic/");
                        file.mkdirs();
                        File file2 = new File(file, "bg.jpg");
                        try (FileOutputStream out = new FileOutputStream(file2)) {
                            // The bitmap is written as JPEG at quality 100, and the file closed. If
                            // customBitmap is still null, the call throws inside this try and is
                            // caught, so nothing is written but the tick still marks the screen as
                            // saved.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (i == 0) {
                        // Stores only the solid colour; the gradient and custom values from
                        // earlier picks are left as they were.
                        shareEditor.putInt("AssistiveCenterBackgroundColor", backgroundColor);
                        shareEditor.apply();
                        shareEditor.commit();
                    } else if (i == 1) {
                        // All six gradient settings are written from the fields the gradient
                        // listener last filled in.
                        shareEditor.putString("GardiantType", gradientType);
                        shareEditor.apply();
                        shareEditor.commit();
                        shareEditor.putInt("GradientStartColor", gradientColors[0]);
                        shareEditor.apply();
                        shareEditor.commit();
                        shareEditor.putInt("GradientEndColor", gradientColors[1]);
                        shareEditor.apply();
                        shareEditor.commit();
                        shareEditor.putInt("GradientOrientation", gradientOrientationIndex);
                        shareEditor.apply();
                        shareEditor.commit();
                        shareEditor.putInt("prog_radious", radiusProgress);
                        shareEditor.apply();
                        shareEditor.commit();
                        shareEditor.putString("ratioIs", aspectRatio);
                        shareEditor.apply();
                        shareEditor.commit();
                    }
                    saved = true;
                }
                // Both the first tap and every later tap leave the screen here, once saved is
                // true.
                if (saved) {
                    onBackPressed();
                }
            }
        });
        int[] colors = this.gradientColors;
        // These are the starting gradient colours until the gradient page reports a change.
        colors[0] = -16146194;
        colors[1] = Color.WHITE;

        // The stored opacity is restored, or 0.8 and a progress of 80 on first use, so the card
        // and the bar start out in step.
        this.cardView.setAlpha(this.shrPreferences.getFloat("AssistiveCenterAlpha", 0.8f));
        this.alphaSeekBar.setProgress(this.shrPreferences.getInt("tempProgress", 80));
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progessdate, boolean fromUser) {
                Log.e("progress", "" + progessdate);
                // For example, a progress of 65 gives an alpha of 0.65.
                float f = ((float) progessdate) / 100.0f;
                // The preview never goes below 30% opacity
                if (progessdate <= 30) {
                    cardView.setAlpha(0.3f);
                    // Dragging to 10 sets the alpha to 0.3 and snaps the bar to 30. That
                    // setProgress call fires this method again with 30, which repeats the same
                    // clamp.
                    alphaSeekBar.setProgress(30);
                } else {
                    cardView.setAlpha(f);
                }
                Log.e("opacity", "" + f);
            }
        });
        // The pager is looked up again. It is the same view assigned earlier in onCreate.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Pages are added in the order Solid, Gradient, Custom. This order must match the indices
        // 0, 1 and 2 that the tick handler, mImgFlag and onResume rely on.
        SolidColorFragment solidColorFragment = new SolidColorFragment(this.solidColorPicker);
        pagerAdapter.pages.add(solidColorFragment);
        pagerAdapter.titles.add("Solid");
        GradientFragment gradientFragment = new GradientFragment(this.gradientPicker);
        pagerAdapter.pages.add(gradientFragment);
        pagerAdapter.titles.add("Gradient");
        CustomFragment customFragment = new CustomFragment(this.customPicker);
        pagerAdapter.pages.add(customFragment);
        pagerAdapter.titles.add("Custom");
        viewPager.setAdapter(pagerAdapter);


        this.tabLay = (TabLayout) findViewById(R.id.tabLay);
        // setupWithViewPager creates one tab per adapter page and takes the titles from the
        // adapter.
        this.tabLay.setupWithViewPager(viewPager);
        TabLayout.Tab tab = this.tabLay.getTabAt(0);
        TabLayout.Tab tab2 = this.tabLay.getTabAt(1);
        TabLayout.Tab tab3 = this.tabLay.getTabAt(2);
        // getTabAt returns null for a missing position, so these calls need all three pages added
        // above.
        tab.setIcon(this.tabIconResIds[0]);
        tab2.setIcon(this.tabIconResIds[1]);
        tab3.setIcon(this.tabIconResIds[2]);
        // The tab layout's first child is the strip that holds one view per tab. In each tab view,
        // child 1 is styled if it is a TextView, and the inner loop checks that same child once
        // per child.
        ViewGroup viewGroup = (ViewGroup) this.tabLay.getChildAt(0);
        int tabsCount = viewGroup.getChildCount();
        for (int i = 0; i < tabsCount; i++) {
            ViewGroup vgTab = (ViewGroup) viewGroup.getChildAt(i);
            int childCount = vgTab.getChildCount();
            Log.e("tabsCount", "" + childCount);
            for (int i2 = 0; i2 < childCount; i2++) {
                View tabViewChild = vgTab.getChildAt(1);
                if (tabViewChild instanceof TextView) {
                    TextView textView = (TextView) tabViewChild;
                    textView.setAllCaps(false);
                    // Tab titles keep their given case and are shown at 9 sp in Roboto Medium
                    // loaded from assets.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
                    textView.setTypeface(
                            Typeface.createFromAsset(getAssets(), "font/roboto_medium_4.ttf"));
                }
            }
        }
        TabLayout.OnTabSelectedListener tabSelectListner = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab's icon is tinted with customizeFontColor.
                int color = ContextCompat.getColor(CustomBackgroungActivity.this, R.color.customizeFontColor);
                int position = tab.getPosition();
                if (position == 0 || position == 1 || position == 2) {
                    // getIcon is non-null here because all three tabs got icons above.
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tab's page and records that index under getCurrentTab.
                viewPager.setCurrentItem(tab.getPosition());
                shareEditor.putInt("getCurrentTab", tab.getPosition());
                shareEditor.apply();
                shareEditor.commit();
                // A selected tab's icon is tinted with the accent colour.
                int color = ContextCompat.getColor(CustomBackgroungActivity.this, R.color.colorAccent);
                int position = tab.getPosition();
                if (position == 0 || position == 1 || position == 2) {
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        this.tabLay.addOnTabSelectedListener(tabSelectListner);
        // A stored value outside 0 to 2 matches no branch and leaves the pager on its default
        // page.
        if (this.shrPreferences.getInt("mImgFlag", 0) == 1) {
            viewPager.setCurrentItem(1, true);
        } else if (this.shrPreferences.getInt("mImgFlag", 0) == 2) {
            viewPager.setCurrentItem(2, true);
        } else if (this.shrPreferences.getInt("mImgFlag", 0) == 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared as soon as it is used, so only the next resume after it is set opens
        // the custom page.
        if (this.shrPreferences.getBoolean("custom", false)) {
            viewPager.setCurrentItem(2);
            this.shareEditor.putBoolean("custom", false);
            this.shareEditor.apply();
            this.shareEditor.commit();
        }

    }
}
