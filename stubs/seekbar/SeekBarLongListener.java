// Stand-in for the SweetSeekbar library's long-press listener (not served).
package seekbar;

import android.view.View;

public interface SeekBarLongListener {
    boolean onLongClick(View v);
}
