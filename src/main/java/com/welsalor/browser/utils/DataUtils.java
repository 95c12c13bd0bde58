package com.welsalor.browser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    /** Today's date, yyyy-MM-dd: bookmarks rows of one day share it. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
