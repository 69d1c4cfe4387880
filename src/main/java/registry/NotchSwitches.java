/*
 * Static helpers that fetch the default shared preferences on every call. setServiceEnabled writes
 * CONTROL_GESTURE with apply(), so the value in memory changes at once while the disk write
 * finishes later. Both readers return false until their key is set.
 */
package registry;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The island service's switches, in the default preferences: enabled (CONTROL_GESTURE), shown on
 * the lock screen (SHOW_IN_LOCK) and over full-screen apps (SHOW_IN_FULL_SCREEN).
 */
public final class NotchSwitches {
    private NotchSwitches() {
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("CONTROL_GESTURE", enabled).apply();
    }

    public static boolean isShowInLock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHOW_IN_LOCK", false);
    }

    public static boolean isShowInFullScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHOW_IN_FULL_SCREEN", false);
    }
}
