package app.util.http;

import cn.m4399.support.Callback;
import cn.m4399.support.net.ResultRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET request to the API: the params go URL-encoded into the query, in the order they
 * were added.
 */
public class RequestBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder param(String key, String value) {
        // Adding a key again replaces its value but keeps its first position in the query.
        params.put(key, value);
        return this;
    }

    /**
     * Sends the request; the callback gets the answer read into a new instance of the model.
     */
    public <T extends JsonResponseHandler> void execute(Class<T> model, Callback<T> callback) {
        // url must have been set, as buildUrl reads it.
        new ResultRequest<>(buildUrl(), model, callback).send();
    }

    private String buildUrl() {
        StringBuilder query = new StringBuilder(url);
        // A URL that already has a query gets the params joined with '&': "a.html?x=1" plus
        // event=open gives "a.html?x=1&event=open".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = '&';
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty one, "key=". URLEncoder uses form encoding, so a
            // space becomes '+'.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
