package app.util;

import android.util.Log;

import java.util.Locale;

/**
 * Log helper of the SDK and its support library, over {@link Log}. Format methods take
 * {@link String#format} patterns.
 */
public class Logger {

    private static final String TAG = "m4399ea";

    public static void logError(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void logObject(Object obj) {
        Log.i(TAG, String.valueOf(obj));
    }

    /**
     * Logs at debug level, only when that level is enabled for the tag.
     */
    public static void logIfLevel(Object obj) {
        // isLoggable defaults to INFO for a tag, so these lines appear only after the tag's level
        // is lowered to DEBUG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.valueOf(obj));
        }
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    /**
     * Unlike logIfLevel, this always logs.
     */
    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        // With no args the text is logged as is, so a plain message that holds a '%' doesn't
        // throw. Locale.US fixes digits and decimal marks.
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
