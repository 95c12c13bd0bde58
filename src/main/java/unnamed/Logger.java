package unnamed;

import android.util.Log;

/**
 * Debug log of the weather code.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
