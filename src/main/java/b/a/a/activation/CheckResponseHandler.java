package b.a.a.activation;

import sdk.internal.core.util.net.JsonResponseHandler;
import sdk.internal.core.util.net.check.CodeValidator;

import org.json.JSONObject;

/**
 * Response handler for CD-KEY activation.
 */
public class CheckResponseHandler implements JsonResponseHandler{
    @Override
    public void onSuccess(JSONObject response) {
        // Nothing to do.
    }

    @Override
    public boolean validate(int code, JSONObject response) {
        return new CodeValidator().expect(100, "code")
                .check(response);
    }
}
