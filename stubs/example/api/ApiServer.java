/*
 * Stand-in for the SDK's API server (https://api.example, a game's server that can't be had here).
 * It listens on 127.0.0.1:443 over TLS, with the certificate in server.p12; the JVM settings in
 * pom.xml point api.example at this machine and trust that certificate. The game configuration and
 * the label-index answers come from the data file named by the api.data property
 * (stubs/api-data.json). cdkey-check stands for the licence server: it refuses every code.
 */
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static ApiServer running;

    /**
     * The data that the answers are made from; a run may change it while the server runs.
     */
    public JSONObject data;
    /**
     * The path and decoded query of each request, in the order they came.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts the server once per JVM and reads the data file; later calls read the file again and
     * return the same server.
     */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            running = new ApiServer();
        }
        running.data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("api.data"))),
                StandardCharsets.UTF_8));
        running.requests.clear();
        return running;
    }

    private ApiServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("api.keystore"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(path + " " + query);
        String body;
        try {
            body = answer(path, query).toString();
        } catch (JSONException e) {
            body = "{\"code\":500,\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> query) throws JSONException {
        switch (path) {
            case "/openapiv2/game-conf.html":
                return found(data.optJSONObject("game_conf"));
            case "/openapiv2/check-upgrade.html": {
                JSONObject upgrade = data.optJSONObject("upgrade");
                int installed = Integer.parseInt(query.getOrDefault("versioncode", "0"));
                if (upgrade != null && upgrade.optInt("versioncode") > installed) {
                    return found(upgrade);
                }
                return reply(10501, "no update");
            }
            case "/openapiv2/label-index.html": {
                JSONObject labels = data.optJSONObject("label_index");
                String key = query.get("key");
                JSONObject label = labels == null || key == null ? null : labels.optJSONObject(key);
                return found(label == null ? null : new JSONObject().put(key, label));
            }
            case "/openapi/cdkey-check.html":
                return reply(10002, "激活码无效");
            case "/openapiv2/stats-event.html":
                return reply(100, "ok");
            default:
                return reply(404, "unknown path " + path);
        }
    }

    private static JSONObject found(JSONObject result) throws JSONException {
        return result == null ? reply(404, "no data") : reply(200, "success").put("result", result);
    }

    private static JSONObject reply(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
