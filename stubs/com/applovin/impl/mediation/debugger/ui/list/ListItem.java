// Stand-in for the ad SDK's debugger list row (ad SDK, not served): a row of a type with a title,
// a subtitle and an icon.
package com.applovin.impl.mediation.debugger.ui.list;

import android.text.SpannedString;

public class ListItem {
    public enum ItemType {
        DETAIL
    }

    protected final ItemType type;
    protected SpannedString title;
    protected SpannedString subtitle;

    public ListItem(ItemType type) {
        this.type = type;
    }

    public SpannedString getTitle() {
        return title;
    }

    public SpannedString getSubtitle() {
        return subtitle;
    }

    public int getIconResId() {
        return getDefaultIconResId();
    }

    public int getDefaultIconResId() {
        return 0;
    }

    public int getIconColor() {
        return 0;
    }

    public boolean isClickable() {
        return false;
    }
}
