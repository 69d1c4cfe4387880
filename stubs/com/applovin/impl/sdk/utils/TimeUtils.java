// Stand-in for the ad SDK's time helper (ad SDK, not served): formats a millisecond timestamp in the
// default time zone, with its date or as the time of day alone.
package com.applovin.impl.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatTimestamp(long timestampMillis, boolean withDate) {
        String pattern = withDate ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestampMillis));
    }
}
