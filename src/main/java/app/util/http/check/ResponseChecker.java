package app.util.http.check;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks an answer's body against rules added in a chain: values that keys must have and paths of
 * nested keys that must exist.
 */
public class ResponseChecker {

    private final Map<String, Integer> expected = new LinkedHashMap<>();
    private final List<String[]> required = new ArrayList<>();

    /**
     * The body's key must hold this value.
     */
    public ResponseChecker expect(int value, String key) {
        // Adding a key again replaces its expected value.
        expected.put(key, value);
        return this;
    }

    /**
     * Each key of the path but the last must hold an object, and the last key must exist in it.
     */
    public ResponseChecker require(String[] path) {
        required.add(path);
        return this;
    }

    /**
     * @return true when every rule holds; false for a null body.
     */
    public boolean check(JSONObject json) {
        if (json == null) {
            return false;
        }
        for (Map.Entry<String, Integer> rule : expected.entrySet()) {
            // has comes first because optInt gives 0 for a missing key, which would pass an
            // expected 0. A non-numeric value reads as 0, while a numeric string such as "200"
            // passes.
            if (!json.has(rule.getKey()) || json.optInt(rule.getKey()) != rule.getValue()) {
                return false;
            }
        }
        for (String[] path : required) {
            JSONObject node = json;
            // Walks every key but the last; a missing or non-object step makes node null and ends
            // the walk.
            for (int i = 0; i < path.length - 1 && node != null; i++) {
                node = node.optJSONObject(path[i]);
            }
            // The path must hold at least one key. The last key may hold any value, JSON null
            // included.
            if (node == null || !node.has(path[path.length - 1])) {
                return false;
            }
        }
        return true;
    }
}
