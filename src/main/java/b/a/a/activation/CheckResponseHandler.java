/*
 * Validates the activation check response without parsing its body: a ResponseChecker expecting
 * 100 in the code field decides whether the response is valid.
 */
package b.a.a.activation;

import app.util.http.JsonResponseHandler;
import app.util.http.check.ResponseChecker;

import org.json.JSONObject;

/**
 * Response handler for CD-KEY activation.
 */
public class CheckResponseHandler implements JsonResponseHandler{
    @Override
    public void parse(JSONObject response) {
        // Nothing to do.
    }

    @Override
    public boolean isValid(int code, JSONObject response) {
        return new ResponseChecker().expect(100, "code")
                .check(response);
    }
}
