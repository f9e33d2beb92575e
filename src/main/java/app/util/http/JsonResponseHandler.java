package app.util.http;

import org.json.JSONObject;

/**
 * The model of an API answer: it says whether an answer is valid, and reads a valid one.
 * Implementations need a no-argument constructor, as each request makes its own.
 */
public interface JsonResponseHandler {

    /**
     * @param responseCode The HTTP status.
     * @param json The answer's body, or null when it isn't JSON.
     */
    boolean isValid(int responseCode, JSONObject json);

    /**
     * Reads a valid answer: its "result" object when it has one, else the whole body.
     */
    void parse(JSONObject json);
}
