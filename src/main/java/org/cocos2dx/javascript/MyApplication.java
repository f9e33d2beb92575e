package org.cocos2dx.javascript;

import android.app.Application;

import game.customsdk.CustomSdkWrapper;
import game.customsdk.M4399SDKManager;
import game.customsdk.UMengSDKManager;
import game.customsdk.ads.UnionAdManager;

/**
 * The game's Application: registers the SDK managers before any Activity starts.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any Activity's onCreate, and MyActivity's activityInit relies on the
        // managers being registered.
        initWrapperManagers();
    }

    /**
     * Every SDK that the game uses is registered here, in the order its lifecycle calls are made.
     */
    private void initWrapperManagers() {
        // An SDK whose manager is left out of this call gets no lifecycle calls. The order here is
        // the order of the calls.
        CustomSdkWrapper.getInstance().init(this, new UMengSDKManager(), new M4399SDKManager(), new UnionAdManager());
    }
}
