/*
 * Begins dragging a row when its drag image receives a touch-down, by handing the holder to
 * CustomizeControlActivity.startItemDrag. The adapter's listener must be that activity, or the
 * cast fails.
 */
package control.center;

import android.view.MotionEvent;
import android.view.View;

import com.zentenix.premium.activities.CustomizeControlActivity;

public class IncludedDragTouchListener implements View.OnTouchListener {

    public final IncludedControlAdapter.IncludedViewHolder holder;
    public final IncludedControlAdapter adapter;

    public IncludedDragTouchListener(final IncludedControlAdapter adp, final IncludedControlAdapter.IncludedViewHolder viewHolder) {
        adapter = adp;
        holder = viewHolder;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getActionMasked() ==
                MotionEvent.ACTION_DOWN) {
            ((CustomizeControlActivity) adapter.listener).startItemDrag(holder);
        }
        // The touch is not consumed, so the view's other touch handling still runs.
        return false;
    }

}
