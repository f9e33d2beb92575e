package cn.m4399.support.net;

import app.util.http.JsonResponseHandler;
import app.util.http.check.ResponseChecker;

import org.json.JSONObject;

/**
 * A plain JSON answer, valid when its body's code is 100.
 */
public class ApiEntity implements JsonResponseHandler {

    /**
     * The answer as read by parse.
     */
    public JSONObject json;

    @Override
    public boolean isValid(int responseCode, JSONObject json) {
        // The HTTP responseCode is not consulted; only the body's "code" field decides validity.
        return new ResponseChecker().expect(100, "code").check(json);
    }

    @Override
    public void parse(JSONObject json) {
        // This keeps a reference to the parsed object and makes no copy.
        this.json = json;
    }
}
