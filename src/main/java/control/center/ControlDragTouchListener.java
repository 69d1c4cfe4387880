/*
 * Starts a drag of the row as soon as a finger touches its drag area, by passing the holder to
 * CustomizeControlActivity.startItemDrag. The adapter's listener must be that activity for the
 * cast to succeed.
 */
package control.center;

import android.view.MotionEvent;
import android.view.View;

import com.zentenix.premium.activities.CustomizeControlActivity;

public class ControlDragTouchListener implements View.OnTouchListener {

    public final IncludedControlAdapter.IncludedViewHolder holder;
    public final IncludedControlAdapter adapter;

    public ControlDragTouchListener(final IncludedControlAdapter adapter, final IncludedControlAdapter.IncludedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getActionMasked() ==
                MotionEvent.ACTION_DOWN) {
            ((CustomizeControlActivity) adapter.listener).startItemDrag(holder);
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }

}
