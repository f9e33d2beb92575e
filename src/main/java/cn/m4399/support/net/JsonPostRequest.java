package cn.m4399.support.net;

import app.util.Logger;
import cn.m4399.support.Callback;
import cn.m4399.support.Result;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON POST Request
 */
public class JsonPostRequest extends JsonObjectRequest {

    /**
     * Initialize the request.
     *
     * @param url      Request api url
     * @param data     JSON format data
     * @param callback Callback for the result of the request
     */
    public JsonPostRequest(final String url, final JSONObject data, final Callback<ApiEntity> callback) {
        // The data object becomes the JSON body of the POST.
        super(Method.POST, url, data, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                Logger.debug("%s, %s, ", url, data);
                Logger.debug("%s", response);
                Result<ApiEntity> result;

                // The result code comes from "code" in the body, defaulting to 199 when it is
                // absent.
                int resultCode = response.optInt("code", 199);
                String message = response.optString("message", "");
                ApiEntity content = new ApiEntity();
                // The real HTTP status isn't visible in this listener, so 200 is passed. Success
                // is decided by ApiEntity.isValid from the body.
                if (content.isValid(200, response)) {
                    content.parse(response);
                    result = new Result<ApiEntity>(resultCode, true, message, content);
                } else {
                    result = new Result<ApiEntity>(resultCode, false, message);
                }

                callback.onResult(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.warn("error response: %s, %s", url, error.toString());
                // Network and HTTP errors reach the callback as a failed Result with code 199.
                callback.onResult(new Result<ApiEntity>(199, false, error.getMessage()));
            }

        });
    }

    /**
     * Deliver the net request.
     */
    public void send() {
        // This tag lets all JSON POSTs be cancelled together.
        setTag(JsonPostRequest.class.getName());

        // All requests use a 15s timeout without retries
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0F));

        RequestManager.getQueue().add(this);
    }
}
