/*
 * Settings screen for the notch overlay service, bound through ActivityDyanmicSettingsBinding. On
 * creation it checks whether this app has notification listener access and, if so, whether its
 * NotchAccessibilityService is enabled. It tells registry.NotchSwitches the service is enabled
 * only when both are true. It then shows the gesture, lock-screen and full-screen switches and two
 * position seek bars with their stored values, and writes each change straight back to preferences
 * or to NotchSwitches.
 */
package com.zentenix.premium.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenix.premium.zentenix.NotchAccessibilityService;

import databinding.ActivityDyanmicSettingsBinding;

import preferences.NotchSettingsHelper;

public class DyanmicActivity extends AppCompatActivity {

    public ActivityDyanmicSettingsBinding binding;
    public NotchSettingsHelper settingsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDyanmicSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        settingsHelper = new NotchSettingsHelper(this);

        boolean notificationAccess = false;
        try {
            // The setting is a colon-separated list of component names, so a substring match on
            // the package name counts as access. If the setting is null, contains throws, and the
            // catch leaves access false.
            String notificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            notificationAccess = notificationListeners.contains(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean accessibilityPermission = false;
        if (notificationAccess) {
            accessibilityPermission = isAccessibilityServiceSettingOn(this);
            if (accessibilityPermission) {
                registry.NotchSwitches.setServiceEnabled(this, true);
            } else {
                registry.NotchSwitches.setServiceEnabled(this, false);
            }

        } else {
            registry.NotchSwitches.setServiceEnabled(this, false);
        }
        // The initial state comes from CONTROL_GESTURE, true when unset. Tapping the row flips the
        // switch and passes the new state to setServiceEnabled.
        binding.controlGestureSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("CONTROL_GESTURE", true));
        binding.controlGestureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.controlGestureSwitch.setChecked(!binding.controlGestureSwitch.isChecked());
                registry.NotchSwitches.setServiceEnabled(DyanmicActivity.this, binding.controlGestureSwitch.isChecked());
            }
        });
        binding.showInLockSwitch.setChecked(registry.NotchSwitches.isShowInLock(this));
        binding.showInFullScreenSwitch.setChecked(registry.NotchSwitches.isShowInFullScreen(this));
        // Listeners are attached after setChecked, so loading the stored state does not write it
        // back.
        binding.showInLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(DyanmicActivity.this).edit().putBoolean("SHOW_IN_LOCK", isChecked).apply();
            }
        });
        binding.showInFullScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(DyanmicActivity.this).edit().putBoolean("SHOW_IN_FULL_SCREEN", isChecked).apply();
            }
        });
        binding.yPositionSeekBar.setProgress(settingsHelper.getYPosition());
        binding.yHeightSeekBar.setProgress(settingsHelper.getYHeight());

        // Progress is set before this listener is attached for the same reason. After that, every
        // progress change, whether from the user or not, writes Y_POS at once with apply.
        binding.yPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settingsHelper.prefs.edit().putInt("Y_POS", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.yHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same as the position bar, but stored under Y_HEIGHT.
                settingsHelper.prefs.edit().putInt("Y_HEIGHT", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    // Checks whether NotchAccessibilityService is listed among the enabled accessibility services
    private boolean isAccessibilityServiceSettingOn(Context context) {
        // Entries are package/class pairs separated by colons. A match needs this app's package
        // name, a slash and the service's fully qualified class name, compared ignoring case. A
        // null setting gives false.
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (enabledServices != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(enabledServices);
            while (splitter.hasNext()) {
                if (splitter.next().equalsIgnoreCase(context.getPackageName() + "/" + NotchAccessibilityService.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }


}
