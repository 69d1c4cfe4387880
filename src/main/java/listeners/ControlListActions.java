/*
 * Gets the control's name and its package, which a built-in control may lack.
 */
package listeners;

/**
 * Told of a control added from the "more" list.
 */
public interface ControlListActions {
    void onAdd(String name, String packageName);
}
