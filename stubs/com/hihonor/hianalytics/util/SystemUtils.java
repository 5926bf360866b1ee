// Stand-in for a Honor analytics SDK utility (not served by any registry).
package com.hihonor.hianalytics.util;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** The exception's class name only, without its message. */
    public static String getDesensitizedException(Throwable t) {
        return t == null ? "" : t.getClass().getName();
    }
}
