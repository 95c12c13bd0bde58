package unnamed;

import android.content.Context;

/**
 * Usage events of the weather notification. There is no analytics server: events are written to
 * the log.
 */
public class Analytics {

    public static class Reporter {

        private static final String TAG = "Analytics";

        /** Event types other than the push types "1", "2" and "3". */
        public static class ReportType {
            public static final String NOTIFICATION = "notification";
        }

        public static void report(Context context, String type, String value) {
            Logger.log(TAG, context.getPackageName() + " event " + type + ": " + value);
        }

        public static void report(Context context, String type) {
            Logger.log(TAG, context.getPackageName() + " event " + type);
        }
    }
}
