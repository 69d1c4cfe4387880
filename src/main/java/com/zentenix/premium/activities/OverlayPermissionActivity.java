/*
 * Walks the user through five permission pages in a pager: overlay, write system settings,
 * notification listener access, accessibility service and storage. The Next button advances only
 * when the current page's check passes, and the status labels are refreshed as pages scroll.
 * onResume re-checks the first four in order and moves the pager to the first one still missing.
 * Once all four pass, it opens MainActivity and finishes. The storage page uses the runtime
 * permission API, and its results are routed through onRequestPermissionsResult into the
 * EasyPermissions callbacks, where a permanent denial leads to the app-settings dialog.
 */
package com.zentenix.premium.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zentenix.premium.R;
import com.zentenix.premium.zentenix.NotchAccessibilityService;
import com.zentenix.premium.view.NonSwipeableViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.AgreeClickListener;
import listeners.CancelClickListener;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class OverlayPermissionActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds a single entry; both the storage check and the storage request use this array, and the
     * request is sent with code 1, which onRequestPermissionsResult checks before opening
     * MainActivity.
     */
    public String[] storagePermissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public NonSwipeableViewPager viewPager;
    public LinearLayout overlayPermissionLayout;
    public LinearLayout systemSettingLayout;
    public LinearLayout notificationPermissionLayout;
    public LinearLayout accessibilityPermissionLayout;
    public LinearLayout storagePermissionLayout;
    /**
     * Rebuilt by setupDots on every page selection, one bullet per entry of pageLayouts.
     */
    public TextView[] dotViews;
    public LinearLayout dotsLayout;
    public TextView overlayStatusText;
    public TextView systemSettingStatusText;
    public TextView notificationStatusText;
    public TextView accessibilityStatusText;
    public Button nextButton;

    /**
     * The index of each layout here is its page position, and positions 0 to 4 are hard-coded in
     * the adapter, the Next handler, the scroll listener and onResume, so reordering this list
     * means changing all of them; its size also drives getCount and the dot count.
     */
    public ArrayList<Integer> pageLayouts = new ArrayList<>();

    /**
     * onCreate sets this from the notification listener check only, but onResume clears it and
     * sets it true only when the overlay, write-settings, notification and accessibility checks
     * all pass, and that is what triggers openMainActivity.
     */
    public boolean permissionsGranted = false;
    public boolean notificationSettingsEnabled = false;
    public boolean overlayEnabled = false;
    public boolean overlayGranted;
    public boolean systemSettingEnabled = false;
    public boolean systemSettingGranted = true;
    public boolean notificationGranted;
    public boolean accessibilityEnabled;
    /**
     * Next on the storage page advances only when this is true.
     */
    public boolean storageGranted;
    /**
     * Keeps the accessibility disclosure to one showing; it lives only in this field, so a new
     * instance of the activity starts with it false.
     */
    public boolean disclosureShown = false;

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Scans the denied permissions, and res becomes 1 at the first one for which the system
        // would no longer show a rationale. For example, READ_EXTERNAL_STORAGE denied with "don't
        // ask again" gives false there, so res is 1 and the settings dialog follows; a plain first
        // denial gives true, the loop runs out with res 0, and nothing is shown.
        Iterator<String> iterator = perms.iterator();
        int res;
        // A permission whose rationale may no longer be shown was permanently denied
        do {
            if (!iterator.hasNext()) {
                res = 0;
                break;
            }

            String permission = iterator.next();
            boolean showRationale = this.shouldShowRequestPermissionRationale(permission);
            if (!showRationale) {
                res = 1;
                break;
            }

        } while (true);

        if (res != 0) {
            // All four texts start null, so each TextUtils.isEmpty check below is true and every
            // one takes its string resource or system default.
            String rationale = null;
            String positiveButton = null;
            String negativeButton = null;
            String title = null;
            int themeId = -1;
            if (TextUtils.isEmpty(rationale)) {
                rationale = getString(R.string.rationale_ask_again);
            }

            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.title_settings_dialog);
            }

            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = getString(android.R.string.ok);
            }

            if (TextUtils.isEmpty(negativeButton)) {
                negativeButton = getString(android.R.string.cancel);
            }


            // The request code the host receives when the settings dialog activity returns.
            new AppSettingsDialog.Builder(this).setThemeResId(themeId).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }

    }

    /**
     * Left empty; a granted storage request is handled directly in onRequestPermissionsResult
     * through request code 1.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These readings only feed the log and the initial flags, since onResume runs after
        // onCreate and recomputes every stage.
        if (!Settings.canDrawOverlays(this)) {
            overlayGranted = false;
        } else {
            overlayGranted = true;
        }

        Log.e("CheckPermission", "overlay: " + overlayGranted);

        systemSettingGranted = android.provider.Settings.System.canWrite(this);
        Log.e("CheckPermission", "Can Write Settings: "+systemSettingGranted);

        if (!isNotificationListenerEnabled()) {
            permissionsGranted = false;
        } else {
            permissionsGranted = true;
        }

        // Page order: overlay, write settings, notification access, accessibility, storage.
        pageLayouts.add(R.layout.overlaypermission_slide1);
        pageLayouts.add(R.layout.writesystemsetting_permission);
        pageLayouts.add(R.layout.notification_access_permission);
        pageLayouts.add(R.layout.accessibility_access_permission);
        pageLayouts.add(R.layout.storage_permission);


        View decor = getWindow().getDecorView();
        // Lets the content lay out behind the status bar, which the transparent status bar colour
        // set below then shows through.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setContentView(R.layout.activity_overlay_permission);

        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        nextButton = (Button) findViewById(R.id.btn_next);
        Log.e("TAG", "current vsetions:" + Build.VERSION.SDK_INT);

        // Must follow filling pageLayouts and finding dotsLayout, because setupDots sizes the dots
        // from the list and clears that layout.
        setupDots(0);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        PermissionPagerAdapter adapter = new PermissionPagerAdapter();

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Takes the current position p and targets p + 1. On pages 0 to 3 it re-reads the live
        // system state; if the permission is missing, it sets the same page again and shows a
        // toast, and otherwise it moves on. For example, on page 1 with write access granted,
        // current is 2 and the pager moves to the notification page. Page 4 reads the
        // storageGranted field instead of a live check.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem() + 1;
                Log.e("Current", ""+current);
                if(viewPager.getCurrentItem()==0) {
                    if (!Settings.canDrawOverlays(OverlayPermissionActivity.this)) {
                        viewPager.setCurrentItem(0);
                        Toast.makeText(OverlayPermissionActivity.this, "We Require this permission", Toast.LENGTH_LONG).show();
                    } else {
                        viewPager.setCurrentItem(current);
                    }
                } else if (viewPager.getCurrentItem()==1) {
                    // Refreshes the field so later readers see the value the decision was made on.
                    systemSettingGranted = Settings.System.canWrite(OverlayPermissionActivity.this);
                    Log.e("CheckPermission", "Can Write Settings: " + systemSettingGranted);

                    if(!systemSettingGranted) {
                        viewPager.setCurrentItem(1);
                        Toast.makeText(OverlayPermissionActivity.this, "We Require this permission", Toast.LENGTH_LONG).show();
                    } else {
                        viewPager.setCurrentItem(current);
                    }
                }
                else if (viewPager.getCurrentItem()==2) {
                    if(!isNotificationListenerEnabled()) {
                        viewPager.setCurrentItem(2);
                        Toast.makeText(OverlayPermissionActivity.this, "We Require this permission", Toast.LENGTH_LONG).show();
                    } else {
                        viewPager.setCurrentItem(current);
                    }
                } else if (viewPager.getCurrentItem()==3) {
                    if(!isAccessibilityServiceEnabled(OverlayPermissionActivity.this)) {
                        viewPager.setCurrentItem(3);
                        Toast.makeText(OverlayPermissionActivity.this, "We Require this permission", Toast.LENGTH_LONG).show();
                    } else {
                        viewPager.setCurrentItem(current);
                    }
                }
                else if(viewPager.getCurrentItem() == 4){
                    if(!storageGranted) {
                        viewPager.setCurrentItem(4);
                        Toast.makeText(OverlayPermissionActivity.this, "We Require this permission", Toast.LENGTH_LONG).show();
                    } else {
                        storageGranted = true;
                        viewPager.setCurrentItem(current);
                    }
                }
            }
        });

    }

    /**
     * onPageScrolled fires repeatedly during a scroll with the left-hand page as position, and
     * rewrites that page's status label from the live system state. It relies on the adapter
     * having already assigned the status TextView field for that position. The storage page has no
     * label field, so position 4 is not handled.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.e("onPageSelected", "arg0= =" + position);
            if(position ==0) {
                if (!Settings.canDrawOverlays(OverlayPermissionActivity.this)) {
                    overlayStatusText.setText("GRANT PERMISSION");
                } else {
                    overlayStatusText.setText("GRANTED");
                }

            } else if(position ==1) {
                systemSettingGranted = Settings.System.canWrite(OverlayPermissionActivity.this);
                Log.e("CheckPermission", "Can Write Settings: " + systemSettingGranted);
                if (!systemSettingGranted) {
                    systemSettingStatusText.setText("GRANT PERMISSION");
                } else {
                    systemSettingStatusText.setText("GRANTED");
                }

            } else if(position ==2) {
                if(!isNotificationListenerEnabled()) {
                    notificationStatusText.setText("GRANT PERMISSION");
                } else {
                    notificationStatusText.setText("GRANTED");
                }
            } else if(position ==3) {
                if(!isAccessibilityServiceEnabled(OverlayPermissionActivity.this)){
                    accessibilityStatusText.setText("GRANT PERMISSION");
                } else {
                    accessibilityStatusText.setText("GRANTED");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position)
        {
            Log.i("Position ", ""+position);
            // Redraws the dots so the selected page gets its active colour.
            setupDots(position);
            // Disclosure and consent before sending the user to the accessibility settings, shown
            // once, when the accessibility page is first reached.
            if (position == 3 && !disclosureShown) {
                disclosureShown = true;
                // The dialog cannot be dismissed by back or by tapping outside, so the user must
                // pick AGREE or CANCEL; both listeners are handed this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(OverlayPermissionActivity.this);
                builder.setTitle("Accessibility Permission Disclosure & Consent");
                builder.setMessage("This app needs to be activated in accessibility service to show dynamic island view on top of mobile screen.\n \n 1- This application do not collect or share any user data.\n \n 2- This application do not store any sort of user data.")
                    .setCancelable(false)
                    .setPositiveButton("AGREE", new AgreeClickListener(OverlayPermissionActivity.this))
                    .setNegativeButton("CANCEL", new CancelClickListener(OverlayPermissionActivity.this));
                builder.create().show();
            }
            // On the last page the button's text is cleared, but its click handler stays attached.
            if (position == pageLayouts.size() - 1) {
                nextButton.setText("");
            } else {
                nextButton.setText(getString(R.string.next));
            }
        }


    };

    /**
     * Inflates the layout at the given index into the container and, for each known position,
     * stores that page's row and status label in activity fields and attaches a click on the row
     * that opens the matching system screen while the permission is still missing. Because the
     * fields are overwritten on each instantiation, they always refer to the most recently built
     * view for that position.
     */
    public class PermissionPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(pageLayouts.get(position), container, false);
            // The pager expects instantiateItem to add its own view; returning the same view as
            // the key matches the identity test in isViewFromObject.
            container.addView(v);

            if(position==0) {
                overlayPermissionLayout = (LinearLayout)v.findViewById(R.id.getOverlayPermission);
                overlayStatusText = (TextView) v.findViewById(R.id.getOverlayPermission_txt);

                if (Settings.canDrawOverlays(OverlayPermissionActivity.this)) {
                    overlayStatusText.setText("GRANTED");
                } else {
                    overlayStatusText.setText("GRANT PERMISSION");
                }

                overlayPermissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!Settings.canDrawOverlays(OverlayPermissionActivity.this)) {
                            // The package URI opens this app's own entry on the overlay screen;
                            // request code 12 comes back through onActivityResult.
                            Intent i2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + getPackageName()));
                            startActivityForResult(i2, 12);
                        }

                    }
                });

            } else if(position==1) {

                systemSettingLayout = (LinearLayout)v.findViewById(R.id.getSystemSettingPermission);
                systemSettingStatusText = (TextView) v.findViewById(R.id.getSystemSettingPermission_txt);

                systemSettingGranted = Settings.System.canWrite(OverlayPermissionActivity.this);
                if(!systemSettingGranted) {
                    systemSettingStatusText.setText("GRANT PERMISSION");
                } else {
                    systemSettingStatusText.setText("GRANTED");
                }

                systemSettingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        systemSettingGranted = Settings.System.canWrite(OverlayPermissionActivity.this);
                        Log.e("CheckPermission", "Can Write Settings: " + systemSettingGranted);

                        if (!systemSettingGranted) {
                            // Opens this app's write-settings entry without waiting for a result;
                            // returning to the activity runs onResume, which re-checks this stage.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });

            } else if(position==2) {

                notificationPermissionLayout = (LinearLayout)v.findViewById(R.id.getNotificationPermission);
                notificationStatusText = (TextView) v.findViewById(R.id.getNotificationPermission_txt);

                notificationGranted = isNotificationListenerEnabled();
                if(!notificationGranted) {
                    notificationStatusText.setText("GRANT PERMISSION");
                } else {
                    notificationStatusText.setText("GRANTED");
                }

                notificationPermissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isNotificationListenerEnabled()) {


                            // Opens the general notification listener list; the user has to find
                            // the app there, and the re-check again happens in onResume.
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);


                        }

                    }
                });

            }  else if(position==3) {

                accessibilityPermissionLayout = (LinearLayout)v.findViewById(R.id.getAccessbilityPermission);
                accessibilityStatusText = (TextView) v.findViewById(R.id.getAccessbilityPermission_txt);

                accessibilityEnabled = isAccessibilityServiceEnabled(OverlayPermissionActivity.this);

                if(!accessibilityEnabled) {
                    accessibilityStatusText.setText("GRANT PERMISSION");
                } else {
                    accessibilityStatusText.setText("GRANTED");
                }

                accessibilityPermissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isAccessibilityServiceEnabled(OverlayPermissionActivity.this)) {


                            // The component string "package/ServiceClass" is put both as a direct
                            // extra and inside the fragment-args bundle under the Settings
                            // fragment keys, so a Settings app that reads them may scroll to this
                            // service's entry. The same string is what
                            // isAccessibilityServiceEnabled matches against.
                            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            Bundle bundle = new Bundle();
                            String key = ":settings:fragment_args_key";
                            final String ACCESS_PERMISSION =
                                OverlayPermissionActivity.this.getPackageName() + "/" + NotchAccessibilityService.class.getName();
                            bundle.putString(key, ACCESS_PERMISSION);
                            intent.putExtra(key, ACCESS_PERMISSION);
                            intent.putExtra(":settings:show_fragment_args", bundle);

                            // Request code 100 is the case onActivityResult reacts to.
                            startActivityForResult(intent, 100);

                        }

                    }
                });

            } else if(position ==4){
                storagePermissionLayout = (LinearLayout) v.findViewById(R.id.getStoragePermission);
                // Kept in a local only, so nothing else updates this page's label.
                TextView storagePermissionStatusText = (TextView) v.findViewById(R.id.getStoragePermission_txt);

                storagePermissionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // flag stays true only if every storage permission is already granted
                        boolean flag = true;
                        // Checks each entry of storagePermissions in turn; the first one not
                        // granted clears flag and ends the loop.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                            for (String per_str_arr : storagePermissions) {
                                if (ContextCompat.checkSelfPermission(getApplicationContext(), per_str_arr) != PackageManager.PERMISSION_GRANTED) {
                                    flag = false;
                                    break;
                                }
                            }
                        else for (String per_str_arr : storagePermissions) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), per_str_arr) != PackageManager.PERMISSION_GRANTED) {
                                flag = false;
                                break;
                            }
                        }

                        // Missing permissions are requested with code 1, and the answer arrives in
                        // onRequestPermissionsResult; if everything is already granted, the user
                        // goes straight to MainActivity.
                        if(!flag) {
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                                requestPermissions(storagePermissions, 1);
                            else requestPermissions(storagePermissions, 1);
                        }
                        else {
                            openMainActivity();
                        }
                    }
                });

            }


            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned as the key for this page.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return pageLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The only receiver is this activity, so the loop below runs once.
        Object[] receivers = new Object[]{this};
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // Assumes permissions and grantResults are parallel arrays of equal length. A cancelled
        // request gives empty arrays, so both lists stay empty and nothing is dispatched.
        for(int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        for(int index = 0; index < receivers.length; ++index) {
            Object object = receivers[index];
            // With mixed results, both the granted and the denied callbacks fire, granted first.
            if(!granted.isEmpty() && object instanceof EasyPermissions.PermissionCallbacks) {
                ((EasyPermissions.PermissionCallbacks)object).onPermissionsGranted(requestCode, granted);
            }

            if(!denied.isEmpty() && object instanceof EasyPermissions.PermissionCallbacks) {
                ((EasyPermissions.PermissionCallbacks)object).onPermissionsDenied(requestCode, denied);
            }

            if(!granted.isEmpty() && denied.isEmpty()) {
                // Run the methods annotated with this request code; a generated
                // AndroidAnnotations subclass is skipped in favour of its superclass
                boolean hasViews = false;
                Class clazz = object.getClass();
                if(object.getClass().getSimpleName().endsWith("_")) {
                    try {
                        Class clazz1 = Class.forName("org.androidannotations.api.view.HasViews");
                        if(clazz1.isInstance(object)) {
                            hasViews = true;
                        }
                    } catch (ClassNotFoundException e) {
                        hasViews = false;
                    }
                }

                if(hasViews) {
                    clazz = clazz.getSuperclass();
                }

                // Walks from the object's class up through every superclass; getDeclaredMethods
                // includes private methods, which is why accessibility is forced before invoking.
                while(clazz != null) {
                    Method[] methods = clazz.getDeclaredMethods();
                    int methodCount = methods.length;

                    for(int methodIndex = 0; methodIndex < methodCount; ++methodIndex) {
                        Method method = methods[methodIndex];
                        AfterPermissionGranted methodAnnotation = method.getAnnotation(AfterPermissionGranted.class);
                        if(methodAnnotation != null && methodAnnotation.value() == requestCode) {
                            // An annotated method that takes parameters throws here, out of the
                            // permission callback, instead of being skipped.
                            if(method.getParameterTypes().length > 0) {
                                throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                            }

                            try {
                                if(!method.isAccessible()) {
                                    method.setAccessible(true);
                                }

                                // Called with no arguments; an exception thrown inside the method
                                // arrives wrapped in InvocationTargetException and is only logged.
                                method.invoke(object);
                            } catch (IllegalAccessException e) {
                                Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e);
                            } catch (InvocationTargetException e) {
                                Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e);
                            }
                        }
                    }

                    clazz = clazz.getSuperclass();
                }
            }
        }

        // The length check covers a cancelled request, which delivers empty arrays.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openMainActivity();

    }

    @Override
    public void onResume() {
        // Checks the stages as a cascade where each runs only if the previous passed, and the
        // pager ends on the first missing stage. For example, with overlay and write access
        // granted but the notification listener off, the pager is set to 1, then 2, then 2 again,
        // the accessibility stage is skipped, and permissionsGranted stays false. With all four
        // granted, the pager is left at 2 and MainActivity opens; storage is not part of this
        // cascade.
        super.onResume();
        // A stage the cascade does not reach counts as not granted.
        systemSettingEnabled = false;
        notificationSettingsEnabled = false;
        permissionsGranted = false;
        if (!Settings.canDrawOverlays(OverlayPermissionActivity.this)) {
            viewPager.setCurrentItem(0);
            overlayEnabled = false;
        } else {
            viewPager.setCurrentItem(1);
            overlayEnabled = true;
        }

        if (overlayEnabled) {
            systemSettingGranted = android.provider.Settings.System.canWrite(OverlayPermissionActivity.this);

            if (!systemSettingGranted) {
                viewPager.setCurrentItem(1);
                systemSettingEnabled = false;
            } else {
                viewPager.setCurrentItem(2);
                systemSettingEnabled = true;
            }
        }

        if (systemSettingEnabled) {
            notificationGranted = isNotificationListenerEnabled();

            if (!notificationGranted) {
                viewPager.setCurrentItem(2);
                notificationSettingsEnabled = false;
            }
            else {
                notificationSettingsEnabled = true;
            }

            Log.e("CheckPermission", "Notification Settings: " + notificationSettingsEnabled);
        }

        if (notificationSettingsEnabled) {

            accessibilityEnabled = isAccessibilityServiceEnabled(OverlayPermissionActivity.this);

            if (!accessibilityEnabled) {
                viewPager.setCurrentItem(3);
                permissionsGranted = false;
            } else {
                permissionsGranted = true;
            }


            Log.e("CheckPermission", "Accessibilty Settings: " + notificationSettingsEnabled);
        }

        if (!permissionsGranted)
            return;
        openMainActivity();
    }


    public void setupDots(int currentPage) {
        // Creates one bullet TextView per page, colours them all with the inactive colour at index
        // currentPage, then recolours the current dot with the active colour at that same index;
        // both colour arrays therefore need at least as many entries as there are pages. Example:
        // currentPage 2 gives five dots in colorsInactive[2], with dot 2 in colorsActive[2].
        dotViews = new TextView[pageLayouts.size()];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }

        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(colorsActive[currentPage]);
    }

    public boolean isAccessibilityServiceEnabled(Context context) {
        // The setting is a colon-separated list of enabled components, and it reads null when none
        // has ever been enabled.
        String prefString =
            Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (prefString == null) {
            return false;
        }
        final TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        mStringColonSplitter.setString(prefString);
        while (mStringColonSplitter.hasNext()) {
            String componentName = mStringColonSplitter.next();
            // Compares each entry case-insensitively against
            // "package/fully.qualified.ServiceClass", the same string that the accessibility
            // intent passes.
            if (componentName.equalsIgnoreCase(
                context.getPackageName() + "/" + NotchAccessibilityService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        // Reads the colon-separated list of enabled listener components and matches by substring,
        // so any entry containing this package name counts, whichever listener class it names.
        final String flat =
            Settings.Secure.getString(
                getContentResolver(), "enabled_notification_listeners");
        return !(flat == null || !flat.contains(pkgName));
    }

    /**
     * Finishes this activity, so back from MainActivity does not come here to be sent on again.
     */
    public final void openMainActivity() {
        startActivity(new Intent(OverlayPermissionActivity.this, MainActivity.class));
        // Finishes this activity, so it is removed from the back stack once the user moves on.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The condition is true exactly when requestCode is 100, and the check's result is not
        // used; the real re-check happens in onResume, which runs after this callback.
        if ((requestCode != 12 || !Settings.canDrawOverlays(this)) && requestCode == 100) {
            isAccessibilityServiceEnabled(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and the ones below it in the same task with the same affinity, so
        // back leaves the flow instead of returning to an earlier screen.
        finishAffinity();
    }
}
