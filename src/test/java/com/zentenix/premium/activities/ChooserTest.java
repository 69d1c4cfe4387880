/*
 * Exercises the clock, calculator and music choosers: each lists installed apps, and a tap stores
 * that app's package, label and row under keys prefixed with the chooser's name in
 * ControlCenterPref. Lists are laid out by hand before holders are read, and the clock test ends
 * by tapping the panel shortcut that launches the stored package.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** The three app choosers and the shortcut that then opens the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    /**
     * Same file the choosers write; Robolectric gives each test a fresh application, so no key
     * carries over from another test.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);

    @Before
    public void installApps() {
        TestApps.install("com.example.clock", "Clock");
        TestApps.install("com.example.alarm", "Alarm");
    }

    /**
     * Robolectric runs no layout pass on its own, so the list is measured and laid out at 1080 by
     * 2000; before that findViewHolderForAdapterPosition returns null for every row.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.app_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Pass a list returned by list(), since a row with no bound holder makes this throw.
     */
    private static View check(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_img);
    }

    @Test
    public void clockChoiceIsStoredCheckedAndOpenedByTheShortcut() {
        Activity chooser = Robolectric.buildActivity(ChooseClockActivity.class).setup().get();
        RecyclerView list = list(chooser);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alarm", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appName_Txt)).getText().toString());

        // Row 1 and then row 0: the later tap must win, leaving ClockPos 0 and the check mark only
        // on row 0.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Laid out again so the holders show the check state after the taps.
        list = list(chooser);

        assertEquals("com.example.alarm", prefs.getString("ClockPkg", null));
        assertEquals("Alarm", prefs.getString("ClockName", null));
        assertEquals(0, prefs.getInt("ClockPos", -1));
        assertEquals(View.VISIBLE, check(list, 0).getVisibility());
        assertEquals(View.GONE, check(list, 1).getVisibility());

        // A saved one-entry shortcut list holding the Clock control, which the tap on
        // bottom_container_11 reaches; the launch must go to the chosen Alarm package, not to the
        // Clock app.
        prefs.edit().putString("includeControlList", "[{\"id\":0,\"name\":\"Clock\"}]").commit();
        Panel.start();
        Panel.open();
        Panel.tap(ControlCenterService.controlCenterView.findViewById(R.id.bottom_container_11));
        assertEquals("com.example.alarm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void calculatorAndMusicChoosersStoreUnderTheirOwnKeys() {
        // Row 1 is the Clock app here, giving CalculatorPkg com.example.clock and CalculatorPos 1.
        list(Robolectric.buildActivity(ChooseCalculatorActivity.class).setup().get())
                .findViewHolderForAdapterPosition(1).itemView.performClick();
        list(Robolectric.buildActivity(MusicAppActivity.class).setup().get())
                .findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("com.example.clock", prefs.getString("CalculatorPkg", null));
        assertEquals(1, prefs.getInt("CalculatorPos", -1));
        assertEquals("com.example.alarm", prefs.getString("MusicPkg", null));
        assertEquals("Alarm", prefs.getString("MusicName", null));
        // The clock keys stay unset, so each chooser writes only under its own prefix.
        assertEquals(null, prefs.getString("ClockPkg", null));
    }
}
