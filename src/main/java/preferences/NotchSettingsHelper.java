/*
 * Reads both values as ints from the default shared preferences fetched once in the constructor;
 * each is 0 until something writes it.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The island's vertical position (Y_POS) and height (Y_HEIGHT), in the default preferences.
 */
public class NotchSettingsHelper {
    public final SharedPreferences prefs;

    public NotchSettingsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getYPosition() {
        return prefs.getInt("Y_POS", 0);
    }

    public int getYHeight() {
        return prefs.getInt("Y_HEIGHT", 0);
    }
}
