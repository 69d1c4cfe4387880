/*
 * Five inputs (two ColorSeekBars, two RadioGroups and a SeekBar) all call reportGradient on
 * change. reportGradient reads every input afresh and sends the complete gradient, so the listener
 * never merges partial updates. onCreateView keeps the views in fields for these reads. The
 * listener comes from the constructor or, for a fragment recreated with the no-argument
 * constructor, from the host's gradientPicker.
 */
package fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.zentenix.premium.R;
import com.zentenix.premium.activities.CustomBackgroungActivity;

import listener.GradientColorListener;

/**
 * Gradient page: two colours, an orientation, linear or radial, and a radius in percent of the
 * width. Every change reports the whole gradient to the listener.
 */
public class GradientFragment extends Fragment {
    public GradientColorListener listener;
    public ColorSeekBar startColorBar;
    public ColorSeekBar endColorBar;
    public RadioGroup orientationGroup;
    public RadioGroup typeGroup;
    public SeekBar radiusSeekBar;

    public GradientFragment(GradientColorListener listener) {
        this.listener = listener;
    }

    public GradientFragment() {
    }

    /**
     * A fragment the system recreated through the no-argument constructor takes its host's
     * listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null) {
            // The cast requires the host to be CustomBackgroungActivity; any other host throws
            // ClassCastException here.
            listener = ((CustomBackgroungActivity) context).gradientPicker;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gradient, container, false);
        startColorBar = view.findViewById(R.id.gradient_start_color);
        endColorBar = view.findViewById(R.id.gradient_end_color);
        orientationGroup = view.findViewById(R.id.gradient_orientation_rg);
        typeGroup = view.findViewById(R.id.gradient_type_rg);
        radiusSeekBar = view.findViewById(R.id.gradient_radius);
        // One listener is shared by both colour bars, because any colour change needs a full
        // report; the callback's own arguments are ignored.
        ColorSeekBar.OnColorChangeListener colorChange = new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                reportGradient();
            }
        };
        startColorBar.setOnColorChangeListener(colorChange);
        endColorBar.setOnColorChangeListener(colorChange);
        RadioGroup.OnCheckedChangeListener choiceChange = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reportGradient();
            }
        };
        orientationGroup.setOnCheckedChangeListener(choiceChange);
        typeGroup.setOnCheckedChangeListener(choiceChange);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                reportGradient();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    public void reportGradient() {
        int checked = orientationGroup.getCheckedRadioButtonId();
        // TOP_BOTTOM is the fallback, taken for the top-bottom button, for any other id and for no
        // selection, where the id is -1.
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        if (checked == R.id.gradient_left_right_rb) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (checked == R.id.gradient_tl_br_rb) {
            orientation = GradientDrawable.Orientation.TL_BR;
        } else if (checked == R.id.gradient_tr_bl_rb) {
            orientation = GradientDrawable.Orientation.TR_BL;
        }
        // Only the radial button gives RADIAL; no selection also gives LINEAR.
        String type = typeGroup.getCheckedRadioButtonId() == R.id.gradient_radial_rb ? "RADIAL" : "LINEAR";
        int startColor = startColorBar.getColor();
        int endColor = endColorBar.getColor();
        // The end colour goes as its decimal string, and colour ints are signed, so opaque red
        // 0xFFFF0000 becomes "-65536". The ratio is always "1:1", the text colour null and the
        // custom-image flag false, and the radius is the raw seek bar progress.
        listener.onGradientChanged("gradient", startColor, String.valueOf(endColor), orientation,
                new int[]{startColor, endColor}, type, radiusSeekBar.getProgress(), "1:1", null, false);
    }
}
