package app.util;

import android.content.Context;

/**
 * The application context and the configuration that the SDK was initialised with.
 */
public class SdkContext {

    private static Context appContext;
    private static Config config;

    /**
     * Called by the SDK's init before any request is made.
     */
    public static void init(Context context, Config config) {
        // Keeps the application context, not the activity, so this static field holds no activity
        // past its life.
        SdkContext.appContext = context.getApplicationContext();
        // A later call replaces both the context and the config.
        SdkContext.config = config;
    }

    public static Context getAppContext() {
        // Null until init has run; every helper that reads it needs init first.
        return appContext;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * What the game passed to init.
     */
    public static class Config {
        public final String gameKey;
        public final boolean debug;

        public Config(String gameKey, boolean debug) {
            this.gameKey = gameKey;
            this.debug = debug;
        }
    }
}
