package listeners;

/**
 * The screen that owns the included-controls list; its drag handles start drags through it.
 */
public interface ControlListener {
}
