/*
 * Shows a color seek bar that starts at the color saved under AssistiveCenterBackgroundColor. Each
 * picked color goes to a BackgroundColorListener, but only while the saved getCurrentTab value is
 * 0. The listener comes from the constructor or, when the system has recreated the fragment, from
 * the host activity in onAttach. Becoming visible detaches and reattaches the fragment, so its
 * view and the color read from preferences are rebuilt.
 */
package app.ui.solid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentenix.premium.R;
import com.zentenix.premium.activities.CustomBackgroungActivity;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import listener.BackgroundColorListener;

public class SolidColorFragment extends Fragment {
    public BackgroundColorListener listener;
    public SharedPreferences preferences;
    public ColorSeekBar colorSlider;
    public int currentTab;


    public SolidColorFragment(BackgroundColorListener listener) {
        this.listener = listener;
    }

    /**
     * The system recreates the fragment through this constructor, which leaves listener null
     * until onAttach takes the host's.
     */
    public SolidColorFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            // The host must be a CustomBackgroungActivity, or this cast throws ClassCastException.
            listener = ((CustomBackgroungActivity) context).solidColorPicker;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
//Detach and attach the fragment
            ft.detach(this);
            ft.attach(this);
            ft.commit();
            Log.e("IsRefresh solid", "Yes");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solid, container, false);
        preferences = getActivity().getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        preferences.edit();
        colorSlider = (ColorSeekBar) view.findViewById(R.id.colorSlider);

        colorSlider.setMaxPosition(100);
        colorSlider.setShowAlphaBar(false);
        colorSlider.setThumbHeight(25);
        colorSlider.setBarHeight(15);
        // 0xFF09A0EE is the fallback when no color has been saved yet.
        colorSlider.setColor(preferences.getInt("AssistiveCenterBackgroundColor", 0xFF09A0EE));
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // Alpha is forced to 0xFF before indexOf so the color can match an opaque palette
                // entry, and a color that is not in the palette logs -1.
                Log.e("Solid", "===colorPosition:" + colorBarPosition + "-alphaPosition:" + alphaBarPosition + "-ColorIndexPosition:" + colorSlider.getColors().indexOf(Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color))) + "-color:" + color + "===");
                // Read on every change rather than once, so the latest stored value applies; a
                // missing key counts as 0 and the color is forwarded.
                currentTab = preferences.getInt("getCurrentTab", 0);
                Log.e("flag", currentTab + "");
                if(currentTab == 0){
                    listener.onColorChanged(color);
                }
            }
        });

        return view;
    }
}
