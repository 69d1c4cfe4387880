/*
 * Sets listMode before onCreate runs, so the inherited screen builds its adapter in mode 1.
 */
package com.zentenix.premium.activities;

/**
 * Chooses the app the Calculator shortcut opens (AppListAdapter mode 1).
 */
public class ChooseCalculatorActivity extends ChooseClockActivity {
    public ChooseCalculatorActivity() {
        listMode = 1;
    }
}
