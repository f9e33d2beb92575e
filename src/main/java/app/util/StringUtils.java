package app.util;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * @return The text with every whitespace character removed, or "" for null.
     */
    public static String removeWhitespace(String text) {
        // \s matches space, tab, newline, carriage return, form feed and vertical tab: " a b\n"
        // becomes "ab". A non-breaking space stays.
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /**
     * @return true when every value is neither null nor empty.
     */
    public static boolean isAllNotEmpty(CharSequence... values) {
        // A null array gives false, but an empty one gives true, as no value fails.
        if (values == null) {
            return false;
        }
        for (CharSequence value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
