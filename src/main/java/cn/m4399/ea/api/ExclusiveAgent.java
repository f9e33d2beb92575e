package cn.m4399.ea.api;

import android.app.Activity;

import app.init.InitConfig;
import app.init.IntentFactory;
import app.ref.ActivityHolder;
import app.util.SdkContext;
import b.a.a.activation.CdKeyActivator;
import b.a.a.launch.IntentLauncher;
import b.a.a.wap.WapLauncher;
import cn.m4399.ea.listener.ActivationListener;
import cn.m4399.support.Callback;
import cn.m4399.support.Result;
import cn.m4399.support.net.RequestManager;

/**
 * The SDK's entry points for the game.
 */
public class ExclusiveAgent {

    /**
     * Initialises the SDK and loads its configuration; once that has loaded, the CD-KEY
     * activation starts.
     *
     * @param gameKey  The game's key, sent with every request.
     * @param debug    Sent with every request as the DEBUG flag.
     * @param listener Receives the activation's state.
     */
    public static void init(final Activity activity, String gameKey, boolean debug, final ActivationListener listener) {
        // Context and config come first: SdkContext needs them set before any request, and initSdk
        // below makes requests.
        SdkContext.init(activity, new SdkContext.Config(gameKey, debug));
        RequestManager.init(activity.getApplicationContext());
        ActivityHolder.setActivityRef(activity);
        // The activation waits for the configuration, since it starts only in this callback.
        InitConfig.initSdk(activity, gameKey, debug, new Callback<InitConfig>() {
            @Override
            public void onResult(Result<InitConfig> result) {
                // On failure nothing follows, and the listener is never called.
                if (result.success()) {
                    CdKeyActivator.create().start(activity, listener);
                }
            }
        });
    }

    /**
     * @return false until the configuration has loaded; then whether the activity page is set.
     */
    public static boolean isActivityDetailEnabled() {
        // getInstance() is checked first, and the && stops there until the configuration has
        // loaded, so the flags below are read only once it exists.
        return InitConfig.getInstance() != null && InitConfig.isDujiaConfigEnabled() && InitConfig.isActivityEnabled();
    }

    /**
     * @return false until the configuration has loaded; then whether the gift page is set.
     */
    public static boolean isGiftDetailEnabled() {
        // Same order of checks as isActivityDetailEnabled.
        return InitConfig.getInstance() != null && InitConfig.isDujiaConfigEnabled() && InitConfig.isGiftEnabled();
    }

    public static void openActivityDetail(Activity activity) {
        WapLauncher.create().start(activity, null);
    }

    public static void openGiftDetail(Activity activity) {
        new IntentLauncher(activity, IntentFactory.giftDetailIntent(InitConfig.getGiftId()))
                .launchWithFallback(InitConfig.getGiftUrl());
    }

    public static void openGameHub(Activity activity) {
        new IntentLauncher(activity, IntentFactory.forumsDetailsIntent(InitConfig.getGameBoxId(), InitConfig.getGameCircleId()))
                .launchWithFallback(InitConfig.getGameStoreUrl());
    }
}
