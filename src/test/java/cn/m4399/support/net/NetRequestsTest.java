package cn.m4399.support.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.init.GameConfig;
import cn.m4399.support.Result;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest extends AppTestBase {

    @Before
    public void initQueue() {
        // Runs before each test, ahead of every send() and getImageLoader() call in it.
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jsonPostSendsTheBodyAndHandsTheAnswerOn() throws Exception {
        // The handler runs on the server's thread while the test reads on its own thread, so the
        // list must be safe to share.
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer local = localServer(exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            bodies.add(exchange.getRequestMethod() + " " + body);
            // Gives the answer's JSON code 403 for a body with level 0 and 100 otherwise, so
            // {"level":3} gets 100, which the test expects to count as success.
            int code = body.contains("\"level\":0") ? 403 : 100;
            // The raw request body is echoed inside the answer, so the test can read back what was
            // sent.
            reply(exchange, 200, "application/json", ("{\"code\":" + code + ",\"message\":\"m\",\"echo\":" + body + "}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        try {
            Result<ApiEntity> saved = post(urlOf(local, "/save"), new JSONObject().put("level", 3));
            assertTrue(saved.success());
            assertEquals(3, saved.data().json.getJSONObject("echo").getInt("level"));
            // Checks the method and the exact text JSONObject produced, with no spaces.
            assertEquals("POST {\"level\":3}", bodies.get(0));

            Result<ApiEntity> refused = post(urlOf(local, "/save"), new JSONObject().put("level", 0));
            assertFalse(refused.success());
            // The code comes from the JSON answer, not from the HTTP status, which is 200 for both
            // requests.
            assertEquals(403, refused.code());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            local.stop(0);
        }
    }

    @Test
    public void imagesLoadOnceThroughTheMemoryCache() throws Exception {
        // A 4x4 bitmap encoded as PNG gives the bytes the server returns on every hit.
        Bitmap square = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Counts the requests that reach the server; it is atomic because the handler runs on
        // another thread.
        AtomicInteger hits = new AtomicInteger();
        HttpServer local = localServer(exchange -> {
            hits.incrementAndGet();
            reply(exchange, 200, "image/png", png.toByteArray());
        });
        try {
            String url = urlOf(local, "/icon.png");
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            RequestManager.getImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // ImageLoader can call back at once with no bitmap while the load is still
                    // pending, so only a non-null bitmap is kept.
                    if (response.getBitmap() != null) {
                        loaded.set(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Thrown while the main looper runs inside idleUntil, so a failed load ends
                    // the test.
                    throw new AssertionError(error);
                }
            });
            idleUntil(() -> loaded.get() != null);

            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // A second get for the same URL is answered from the memory cache, so the bitmap is
            // already set when get returns, without idling.
            ImageLoader.ImageContainer cached = RequestManager.getImageLoader().get(url, ImageLoader.getImageListener(view, 0, 0));
            assertNotNull(cached.getBitmap());
            // One hit proves that the second get never reached the server.
            assertEquals(1, hits.get());
        } finally {
            local.stop(0);
        }
    }

    @Test
    public void answerThatIsNotJsonFails() throws Exception {
        // HTTP status 200 with an HTML body, so only the parsing of the body can fail.
        HttpServer local = localServer(exchange ->
                reply(exchange, 200, "text/html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
        try {
            Result<GameConfig> result = get(urlOf(local, "/openapiv2/game-conf.html"));
            assertFalse(result.success());
            // The failure carries code 199 although the HTTP status was 200.
            assertEquals(199, result.code());
        } finally {
            local.stop(0);
        }
    }

    @Test
    public void redirectIsFollowed() throws Exception {
        // HttpURLConnection does not follow a redirect from http to https, so the request does.
        HttpServer local = localServer(exchange -> {
            // The assertion below expects this location to be answered with the game config in
            // server.data.
            exchange.getResponseHeaders().set("Location", "https://api.example/openapiv2/game-conf.html");
            // An empty body makes reply send -1 as the length, so no body follows the 302.
            reply(exchange, 302, "text/plain", new byte[0]);
        });
        try {
            Result<GameConfig> result = get(urlOf(local, "/moved"));
            assertTrue(result.success());
            // Follows game_conf, then popwindow_config, to game_box_id in the API data, and
            // compares it with what GameConfig parsed.
            assertEquals(server.data.getJSONObject("game_conf").getJSONObject("popwindow_config")
                    .getString("game_box_id"), result.data().getGameBoxId());
        } finally {
            local.stop(0);
        }
    }

    /**
     * Sends the request with result::set as the callback and waits until it is set; a request with
     * no answer fails on idleUntil's timeout.
     */
    private static Result<ApiEntity> post(String url, JSONObject body) {
        AtomicReference<Result<ApiEntity>> result = new AtomicReference<>();
        new JsonPostRequest(url, body, result::set).send();
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * The same wait as post, with the answer parsed into GameConfig.
     */
    private static Result<GameConfig> get(String url) {
        AtomicReference<Result<GameConfig>> result = new AtomicReference<>();
        new ResultRequest<>(url, GameConfig.class, result::set).send();
        idleUntil(() -> result.get() != null);
        return result.get();
    }
}
