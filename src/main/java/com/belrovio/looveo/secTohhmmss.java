package com.belrovio.looveo;

import java.util.Locale;

/**
 * Formats a duration in seconds as hh:mm:ss.
 */
public class secTohhmmss {
    public static String secTohhmmssF(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
