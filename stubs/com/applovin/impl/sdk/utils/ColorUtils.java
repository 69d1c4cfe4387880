// Stand-in for the ad SDK's colour helper (ad SDK, not served): resolves a colour resource.
package com.applovin.impl.sdk.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(int colorResId, Context context) {
        return ContextCompat.getColor(context, colorResId);
    }
}
