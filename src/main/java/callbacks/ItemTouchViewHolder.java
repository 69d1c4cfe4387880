/*
 * Every drag of the row is bracketed by onDragStart first and onDragEnd last.
 */
package callbacks;

/**
 * A row told when a drag on it starts and ends.
 */
public interface ItemTouchViewHolder {
    void onDragStart();

    void onDragEnd();
}
