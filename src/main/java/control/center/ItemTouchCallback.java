package control.center;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


import androidx.recyclerview.R;

import callbacks.ItemTouchAdapter;
import callbacks.ItemTouchViewHolder;

/**
 * Touch callback for reordering the included controls. The flags returned by getMovementFlags
 * apply the same way to every row.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public ItemTouchAdapter callback;

    public ItemTouchCallback(@NonNull ItemTouchAdapter callback, boolean isLongPressDragEnabled, boolean isItemViewSwipeEnabled) {
        this.callback = callback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Hands each step of a drag to the adapter, which moves the item.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        callback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }


    /**
     * Runs when a drag ends. It undoes the elevation, translation and alpha from the gesture so a
     * recycled view does not keep them.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;

        // Restore the elevation
        Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // The elevation is restored only when a Float was stored under the tag. Otherwise the
        // current elevation is kept.
        if (originalElevation instanceof Float) {
            itemView.setElevation((Float) originalElevation);
        }
        // Clearing the tag makes the next drag store a fresh elevation instead of reusing this
        // one.
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);

        // Reset position of the item view
        itemView.setTranslationX(0f);
        itemView.setTranslationY(0f);

        // Reset the alpha value to its original state
        viewHolder.itemView.setAlpha(1.0f);

        // Notify the view holder that the drag has finished
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onDragStart();
        }
    }
}
