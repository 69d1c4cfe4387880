/*
 * Gets one call with the colour int each time the pick changes.
 */
package listener;

/**
 * Told of the colour picked on the Solid page.
 */
public interface BackgroundColorListener {
    void onColorChanged(int color);
}
