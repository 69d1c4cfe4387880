package com.zentenix.premium.activities;

/**
 * Chooses the music app the panel's music tile follows (AppListAdapter mode 3).
 */
public class MusicAppActivity extends ChooseClockActivity {
    public MusicAppActivity() {
        listMode = 3;
    }
}
