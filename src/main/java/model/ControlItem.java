/*
 * Plain data with public fields; the empty constructor gives the JSON reader an instance to fill
 * field by field by name.
 */
package model;

/**
 * One control of the panel's bottom slots: a built-in control (no package) or a launchable app.
 * Saved as JSON under includeControlList, so the field names are part of that format.
 */
public class ControlItem {
    public int id;
    public String name;
    public String packageName;

    public ControlItem() {
    }

    public ControlItem(int id, String name, String packageName) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }
}
