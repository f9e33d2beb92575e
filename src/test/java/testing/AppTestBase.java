package testing;

import android.os.Looper;

import app.init.InitConfig;
import example.api.ApiServer;
import game.customsdk.CustomSdkWrapper;

import org.cocos2dx.javascript.MyActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in and the game as the phone would. The SDK keeps process-wide state that
 * Robolectric does not reset between tests, so it is dropped after each one.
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
     * Runs the main looper until the condition holds; answers arrive on other threads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * @return The scripts that the game was handed, in order.
     */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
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
