/*
 * onCreate asks the package manager for every activity in the launcher category and wraps each as
 * a ControlItem. It sorts them by label and hands the list, with listMode, to AppListAdapter.
 * Subclasses set listMode in their constructors, which run before onCreate, so the adapter gets
 * the subclass's mode.
 */
package com.zentenix.premium.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentenix.premium.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import control.center.AppListAdapter;
import model.ControlItem;

/**
 * Lists the launchable apps, sorted by name, to choose the one the Clock shortcut opens
 * (AppListAdapter mode 0). The Calculator and Music choosers are this screen in their own mode.
 */
public class ChooseClockActivity extends AppCompatActivity {
    /**
     * Read only in onCreate; changing it later leaves the shown list's mode as it was.
     */
    public int listMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_app);
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ControlItem> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            // The id is the position in query order, set before sorting, so after the sort ids no
            // longer match list positions: an app found first but labelled Z ends up last with id
            // 0.
            apps.add(new ControlItem(apps.size(), info.loadLabel(packageManager).toString(), info.activityInfo.packageName));
        }
        Collections.sort(apps, new Comparator<ControlItem>() {
            public int compare(ControlItem first, ControlItem second) {
                // Case-insensitive, so "clock" and "Calendar" sort as c-l after c-a rather than by
                // upper before lower case.
                return String.CASE_INSENSITIVE_ORDER.compare(first.name, second.name);
            }
        });
        RecyclerView appList = findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(new AppListAdapter(apps, this, listMode));
    }
}
