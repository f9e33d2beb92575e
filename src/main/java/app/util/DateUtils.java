package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtils {

    /**
     * @param seconds Seconds since the epoch, as the server sends them.
     * @param pattern A {@link SimpleDateFormat} pattern.
     * @return The time in the device's time zone.
     */
    public static String formatTimestamp(long seconds, String pattern) {
        // Seconds times 1000 gives the milliseconds Date takes, for example 60 becomes 60000.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }
}
