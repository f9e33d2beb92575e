package cn.m4399.support.net;

import android.text.TextUtils;

import app.util.Logger;
import app.util.http.JsonResponseHandler;
import cn.m4399.support.Callback;
import cn.m4399.support.Result;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Base network request
 */
public class ResultRequest<T extends JsonResponseHandler> extends Request<JSONObject> {

    /**
     * Guards callback between cancel and dispatchResult.
     */
    private final Object mLock = new Object();
    private final Map<String, String> params;
    /**
     * One instance made at construction; each successful dispatch parses into it and passes that
     * same object in the Result.
     */
    private final T parser;
    private final Class<T> dataClass;
    /**
     * Not final because cancel clears it.
     */
    private Callback<T> callback;

    private ResultRequest(int method, final String url, Map<String, String> params, Class<T> dataClass,
                          final Callback<T> callback) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.warn("error response: %s, %s", url, error.toString());
                // Uses the constructor argument, so clearing the field in cancel does not reach
                // this listener.
                callback.onResult(new Result<T>(199, false, error.getMessage()));
            }
        });

        this.params = params;
        this.parser = createModel(dataClass);
        this.dataClass = dataClass;
        this.callback = callback;
    }

    private T createModel(Class<T> cls) {
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, null is stored.
            return cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds text only for the debug log in send, e.g. {a=x, n=42} becomes {"a":"x", "n":42}.
     */
    private String paramsJson() {
        if (params == null) {
            return "{}";
        }

        Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
        if (!entries.hasNext()) {
            return "{}";
        }

        StringBuilder json = new StringBuilder();
        json.append('{');
        while (true) {
            Map.Entry<String, String> entry = entries.next();

            String value = entry.getValue();
            // isEmpty is also true for null, giving "". isDigitsOnly keeps "42" bare but quotes
            // "-1" and "3.5".
            if (TextUtils.isEmpty(value)) {
                value = "\"\"";
            } else if (!TextUtils.isDigitsOnly(value)) {
                value = "\"" + value + "\"";
            }
            json.append('"')
                .append(entry.getKey())
                .append('"')
                .append(':')
                .append(value);
            if (!entries.hasNext()) {
                return json.append('}').toString();
            }
            json.append(',').append(' ');
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            // After this, dispatchResult finds null and drops any late response.
            callback = null;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Follow 301/302/303 redirects with a new request
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (HttpURLConnection.HTTP_MOVED_PERM == statusCode || statusCode == HttpURLConnection
                    .HTTP_MOVED_TEMP
                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                String location = error.networkResponse.headers.get("Location");
                if (!TextUtils.isEmpty(location)) {
                    // The follow-up is always a GET without params, with the same handler class
                    // and the current callback, so it gets a fresh handler instance.
                    new ResultRequest<>(location, dataClass, callback).send();
                    return;
                }
            }
        }

        // Other errors, and redirects without Location, go to the error listener.
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        dispatchResult(response);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, defaulting to utf-8.
            String respond = new String(response.data, HttpHeaderParser.parseCharset(
                    response.headers, "utf-8"));
            Logger.debug("URL=%s, STATUS_CODE=%d, RESPONSE_DATA=%s", getUrl(), response.statusCode, respond);

            JSONObject data = new JSONObject(respond);

            // Marker 100 is what dispatchResult checks. A rejected body passes through unmarked,
            // so it fails with 199 unless it carries its own response_code.
            if (parser.isValid(response.statusCode, data)) {
                data.put("response_code", 100);
            }

            return Response.success(
                    new JSONObject(data.toString()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Bodies that are not JSON, or use an unknown charset, go to the fallback.
            return fallbackResponse(response);
        } catch (JSONException je) {
            return fallbackResponse(response);
        }
    }

    @Override
    public int compareTo(Request other) {
        // Higher priority sorts first: this HIGH (2) against NORMAL (1) gives 1 - 2 = -1. Equal
        // priorities keep FIFO order by sequence.
        Priority left = getPriority();
        Priority right = other.getPriority();

        return left == right ?
                this.getSequence() - other.getSequence() :
                right.ordinal() - left.ordinal();
    }

    /**
     * Send the net request
     */
    public void send() {
        // The shared tag lets the queue cancel all ResultRequests with one cancelAll call.
        setTag(ResultRequest.class.getName());

        // All requests use a 15s timeout without retries
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0F));

        Logger.debug("URL=%s, ARGS=%s", getUrl(), paramsJson());

        // Returns null until RequestManager.init has run.
        RequestManager.getQueue().add(this);
    }

    /**
     * Send the net request
     */
    public void send(DefaultRetryPolicy retryPolicy) {
        setTag(ResultRequest.class.getName());

        // The caller's policy replaces the fixed 15 s, no-retry one.
        setRetryPolicy(retryPolicy);
        Logger.debug("URL=%s, ARGS=%s", getUrl(), paramsJson());
        RequestManager.getQueue().add(this);
    }

    /**
     * If the handler accepts the status with a null body, this builds
     * {"response_code":100,"message":...,"result":{}}, so dispatchResult parses an empty object;
     * otherwise it returns a ParseError.
     */
    private Response<JSONObject> fallbackResponse(NetworkResponse response) {
        // Use not standard response
        if (parser.isValid(response.statusCode, null)) {
            try {
                JSONStringer builder = new JSONStringer().object()
                        .key("response_code").value(100)
                        .key("message").value("not standard response but success")
                        .key("result").object().endObject().endObject();

                return Response.success(
                        new JSONObject(builder.toString()), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e) {
                return Response.error(new ParseError(response));
            }
        }
        return Response.error(new ParseError(response));
    }

    /**
     * Build a GET request.
     *
     * @param url     Request url
     * @param dataCls A JsonResponseHandler which is used to hold the response
     */
    public ResultRequest(String url, Class<T> dataCls, Callback<T> callback) {
        // With null params, the send log shows "{}".
        this(Method.GET, url, null, dataCls, callback);
    }

    protected void dispatchResult(JSONObject response) {
        // NOTE Add `lock` here, to shield the events during `loading/cancelling` the `callback`.
        Callback<T> stash;
        // The callback is read once, so a cancel after this point still lets this delivery finish.
        synchronized (mLock) {
            stash = callback;
        }

        if (stash == null) {
            return;
        }

        int responseCode = response.optInt("response_code", 199);
        String message = response.optString("message", "");
        // isNull is true for a missing key too, e.g. {"response_code":100} gives 100, while
        // {"code":0,"response_code":100} gives 0.
        int resultCode = response.isNull("code") ? responseCode : response.optInt("code");

        // Accept this data
        Result<T> result;
        if (responseCode == 100) {
            // If data contains a `result`, use it as parameter.
            JSONObject resultData = response.optJSONObject("result");
            // If "result" is missing or not an object, the whole response is parsed.
            parser.parse(resultData != null ? resultData : response);

            result = new Result<T>(resultCode, true, message, parser);
        } else {
            // Failed, do not parse
            result = new Result<T>(resultCode, false, message);
        }

        stash.onResult(result);
    }
}
