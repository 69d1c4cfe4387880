/*
 * Gets the control's name and its package, which a built-in control may lack.
 */
package listeners;

/**
 * Told of a control removed from the included list.
 */
public interface ControlActionHandler {
    void onControl(String name, String packageName);
}
