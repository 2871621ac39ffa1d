// Stand-in for the short-video SDK's number formatting helper (not served by any registry).
package com.draralio.sdk.common.util;

import java.util.Locale;

public class YLMathUtil {
    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String secondTimeToString(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Counts from ten thousand on as "1.2w". */
    public static String toRoundString(long number) {
        if (number < 10000) return String.valueOf(number);
        return String.format(Locale.US, "%.1fw", number / 10000f);
    }
}
