/*
 * Receives each drag move as a source and a target adapter position.
 */
package callbacks;

/**
 * An adapter whose rows can be reordered by dragging.
 */
public interface ItemTouchAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
