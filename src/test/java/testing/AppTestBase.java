package testing;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.init.InitConfig;
import example.api.ApiServer;
import game.customsdk.CustomSdkWrapper;

import org.cocos2dx.javascript.MyActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in and the game as the phone would. Every Robolectric test extends this:
 * each test's Application registers the SDK managers in a process-wide singleton that Robolectric
 * does not reset, so that state is dropped after each test.
 */
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startApi() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void dropSdkState() throws Exception {
        // Each test's Application registers its managers in the singleton anew.
        Field instance = CustomSdkWrapper.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared so that the next test's idleUntil waits for its own init, not the previous
        // test's.
        InitConfig.setInstance(null);
    }

    /**
     * Builds MyActivity (Robolectric has created the Application) and waits for the SDK's init.
     */
    protected MyActivity startGame() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        idleUntil(() -> InitConfig.getInstance() != null);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds; answers arrive on other threads. The looper's
     * clock moves on too, for tasks posted with a delay.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // A 20 s wall-clock limit, so a request that never answers fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the looper's clock 20 ms for delayed tasks, then sleeps 20 ms so
            // other threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Installs the game center app, whose pages the SDK then opens instead of its web pages.
     */
    protected static void installGameCenter(Context context) {
        PackageInfo info = new PackageInfo();
        // The SDK looks for this exact package name.
        info.packageName = "com.m4399.gamecenter";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Starts a plain HTTP server on 127.0.0.1 with a free port; the caller stops it.
     */
    public static HttpServer localServer(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String urlOf(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Answers an exchange with the status and the body.
     */
    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // For HttpServer, -1 means no body and 0 would mean a chunked body of unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        // The client waits until the exchange is closed.
        exchange.close();
    }

    /**
     * @return The scripts that the game was handed, in order.
     */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Scripts are read back from the bridge's log tag, so only calls logged under that tag
        // count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * @return The requests that reached the API stand-in whose path and query hold the text.
     */
    protected List<String> requestsWith(String text) {
        List<String> found = new ArrayList<>();
        // Held while iterating, since the server's threads may add requests at the same time.
        synchronized (server.requests) {
            for (String request : server.requests) {
                if (request.contains(text)) {
                    found.add(request);
                }
            }
        }
        return found;
    }
}
