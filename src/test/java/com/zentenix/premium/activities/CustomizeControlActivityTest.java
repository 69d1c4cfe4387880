/*
 * Covers the screen that builds the panel's shortcut list. The include list, held in the static
 * includeControlList and shown by includeAdapter, starts with six built-in controls, while
 * moreControlList holds installed apps and the remaining controls sorted by name without regard to
 * case. Adding moves an item from more to the end of include, up to eight; removing returns it to
 * its sorted place; a drag reorders include. Saving writes the list and its Size and finishes, and
 * the panel then shows the shortcuts, the first in bottom_container_11.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;
import com.zentenix.premium.TestApps;
import com.zentenix.premium.services.ControlCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import control.center.ItemTouchCallback;
import model.ControlItem;

/** Choosing, ordering and saving the panel's shortcut controls. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeControlActivityTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);

    @Before
    public void installApps() {
        Panel.reset();
        // Names chosen so case matters: plain compareTo would put lowercase atlas after Zither,
        // but the list expects atlas first.
        TestApps.install("com.example.zither", "Zither");
        TestApps.install("com.example.atlas", "atlas");
        TestApps.install("com.example.maps", "Maps");
    }

    /**
     * The load runs through AsyncTask, which the back-press test relies on; Panel.idle comes
     * before any list is read.
     */
    private static CustomizeControlActivity open() {
        CustomizeControlActivity activity = Robolectric.buildActivity(CustomizeControlActivity.class).setup().get();
        Panel.idle();
        return activity;
    }

    private static List<String> names(List<ControlItem> items) {
        List<String> names = new ArrayList<>();
        for (ControlItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * Laid out by hand, as Robolectric does no layout pass; a row beyond the 4000 px height would
     * have no holder and this would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addReorderAndSaveAndThePanelShowsThatList() {
        CustomizeControlActivity activity = open();
        // The six built-in controls in their default order, while more holds the three apps plus
        // Control Center.
        assertEquals(names(activity.includeAdapter.items),
                Arrays.asList("Flash light", "Calculator", "Camera", "Record setup", "ScreenShot", "Clock"));
        assertEquals(Arrays.asList("atlas", "Control Center", "Maps", "Zither"), names(activity.moreControlList));

        // Maps is row 2 of more; adding it appends it at include index 6 and drops it from more.
        row(activity.moreRecycler, 2).findViewById(R.id.add_img).performClick();
        assertEquals("Maps", CustomizeControlActivity.includeControlList.get(6).name);
        assertEquals(Arrays.asList("atlas", "Control Center", "Zither"), names(activity.moreControlList));
        assertEquals("Maps", ((TextView) row(activity.includeRecycler, 6).findViewById(R.id.include_itemTxt)).getText().toString());

        RecyclerView.ViewHolder first = activity.includeRecycler.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = activity.includeRecycler.findViewHolderForAdapterPosition(6);
        // The drag from row 0 onto row 6 must leave Maps at position 0.
        new ItemTouchCallback(activity.includeAdapter, true, false).onMove(activity.includeRecycler, first, last);
        assertEquals("Maps", CustomizeControlActivity.includeControlList.get(0).name);

        activity.findViewById(R.id.save_list_img).performClick();
        Panel.idle();

        // Six defaults plus Maps gives a saved Size of 7.
        assertEquals(7, prefs.getInt("Size", 0));
        assertTrue(activity.isFinishing());
        Panel.start();
        Panel.open();
        // With seven entries the panel shows bottom_container_23 and hides bottom_container_24.
        assertEquals(View.VISIBLE, ControlCenterService.controlCenterView.findViewById(R.id.bottom_container_23).getVisibility());
        assertEquals(View.GONE, ControlCenterService.controlCenterView.findViewById(R.id.bottom_container_24).getVisibility());
        // Maps now sits first, so the first slot launches com.example.maps.
        Panel.tap(ControlCenterService.controlCenterView.findViewById(R.id.bottom_container_11));
        assertEquals("com.example.maps", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void removeGoesBackSortedAndAnEighthAddIsRefused() {
        CustomizeControlActivity activity = open();

        // Removing Calculator, include row 1, puts it back between atlas and Control Center.
        row(activity.includeRecycler, 1).findViewById(R.id.remove_img).performClick();
        Panel.idle();
        assertEquals(Arrays.asList("atlas", "Calculator", "Control Center", "Maps", "Zither"), names(activity.moreControlList));

        // Each add takes row 0 of more, here atlas, Calculator and Control Center, raising include
        // from 5 to 8 and leaving Maps and Zither.
        row(activity.moreRecycler, 0).findViewById(R.id.add_img).performClick();
        row(activity.moreRecycler, 0).findViewById(R.id.add_img).performClick();
        row(activity.moreRecycler, 0).findViewById(R.id.add_img).performClick();
        assertEquals(8, CustomizeControlActivity.includeControlList.size());

        // A ninth add is refused with a toast, and more keeps its two rows.
        row(activity.moreRecycler, 0).findViewById(R.id.add_img).performClick();
        assertEquals(8, CustomizeControlActivity.includeControlList.size());
        assertEquals("You already added 8 Controls.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.moreControlList.size());
    }

    @Test
    public void backBeforeTheFirstLoadEndsClosesTheScreen() {
        // A null list and an executor that drops every task keep the first load from ever
        // finishing, so back must still close the screen.
        CustomizeControlActivity.includeControlList = null;
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        CustomizeControlActivity activity = Robolectric.buildActivity(CustomizeControlActivity.class).setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedListIsLoadedInItsOrder() {
        // firsTime true plus a saved three-entry list whose last package is not installed.
        prefs.edit().putBoolean("firsTime", true).putString("includeControlList",
                "[{\"id\":0,\"name\":\"Clock\"},{\"id\":1,\"name\":\"Maps\",\"packageName\":\"com.example.maps\"},"
                        + "{\"id\":2,\"name\":\"Gone\",\"packageName\":\"com.example.gone\"}]").commit();

        CustomizeControlActivity activity = open();

        // The saved order is kept, the uninstalled entry included, and built-ins left out of the
        // list, such as Flash light, go to more.
        assertEquals(Arrays.asList("Clock", "Maps", "Gone"), names(activity.includeAdapter.items));
        assertTrue(names(activity.moreControlList).contains("Flash light"));
        // A package that is gone shows its own saved name, not the row above's app.
        assertEquals("Gone", ((TextView) row(activity.includeRecycler, 2).findViewById(R.id.include_itemTxt)).getText().toString());
    }
}
