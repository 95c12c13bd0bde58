/*
 * Formats epoch-millisecond times for display, in the device's time zone and locale, with a new
 * formatter on each call.
 */
package com.welsalor.browser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Epoch milliseconds as local "yyyy-MM-dd HH:mm". */
    public static String getTimestampString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
