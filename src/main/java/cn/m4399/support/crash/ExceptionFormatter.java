package cn.m4399.support.crash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the text of a crash record: the fields added with key(k).value(v), one "key: value" line
 * each in the order they were added, then the crash time and the stack trace.
 */
public class ExceptionFormatter {

    /**
     * LinkedHashMap keeps insertion order, which is the line order of the record. Putting a key
     * again replaces its value but keeps its first position.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String pendingKey;

    public ExceptionFormatter key(String key) {
        pendingKey = key;
        return this;
    }

    /**
     * Sets the value of the key named last.
     */
    public ExceptionFormatter value(Object value) {
        // With no key named yet, the value is stored under a null key and printed as "null: ...".
        // A second value() without a new key() overwrites the first.
        fields.put(pendingKey, value);
        return this;
    }

    /**
     * @param trace The printed stack trace.
     * @param when  The crash time in milliseconds since the epoch.
     */
    public String format(String trace, long when) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        // A new SimpleDateFormat is made per call because one instance can't be shared across
        // threads. It formats in the device's default time zone, so 0 ms in UTC gives 1970-01-01
        // 00:00:00.
        text.append("time: ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(when)))
                .append('\n');
        // The trace is appended with no separator of its own; the newline after the time line is
        // the only break.
        return text.append(trace).toString();
    }

    @Override
    public String toString() {
        return "ExceptionFormatter" + fields;
    }
}
