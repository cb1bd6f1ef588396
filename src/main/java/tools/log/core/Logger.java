package tools.log.core;

import android.util.Log;

/**
 * Debug log to logcat. The application turns it off once start-up is done.
 */
public class Logger {
    private static final String TAG = "Logger";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(Object message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
