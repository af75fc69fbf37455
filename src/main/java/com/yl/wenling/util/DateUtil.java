package com.yl.wenling.util;

import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    private DateUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A duration as "mm:ss": 3000 gives "00:03", 65000 gives "01:05". Minutes are not wrapped
     * into hours, so 61 minutes read "61:00". A negative duration counts as 0.
     */
    public static String millis2time(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
