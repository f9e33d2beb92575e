/*
 * Static entry points that send level events to Umeng's game analytics agent. Ad and
 * platform-feature requests go to the managers registered with the CustomSdkWrapper singleton.
 * Each ad or feature call looks its manager up by class on every call. UnionAdManager or
 * M4399SDKManager must therefore have been passed to CustomSdkWrapper.init before these run;
 * getManager returns null otherwise.
 */
package game.customsdk;

import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import game.customsdk.ads.UnionAdManager;

public class GameSdkHelper {
    private static final String TAG = "GameSdkHelper";

    public static void startLevel(String levelName) {
        Log.e(TAG, "startLevel: " + levelName);
        UMGameAgent.startLevel(levelName);
    }

    public static void completeLevel(String levelName) {
        Log.e(TAG, "completeLevel: " + levelName);
        UMGameAgent.finishLevel(levelName);
    }

    public static void failLevel(String levelName) {
        UMGameAgent.failLevel(levelName);
    }

    /**
     * callbackName and uuid are stored on the reward handler. They are echoed back to script
     * through cc.GameSdkHelper.onAdCallback when the video closes or fails.
     */
    public static void showRewardAd(String adUnitId, String callbackName, int uuid) {
        CustomSdkWrapper.getInstance().getManager(UnionAdManager.class).showRewardAd(adUnitId, callbackName, uuid);
    }

    public static void showBannerAd(String adUnitId) {
        CustomSdkWrapper.getInstance().getManager(UnionAdManager.class).showBannerAd(adUnitId);
    }

    public static void hideBannerAd() {
        CustomSdkWrapper.getInstance().getManager(UnionAdManager.class).hideBannerAd();
    }

    public static void showFullAd(String adUnitId, String callbackName, int uuid) {
        CustomSdkWrapper.getInstance().getManager(UnionAdManager.class).showFullAd(adUnitId, callbackName, uuid);
    }

    public static void showInterstitialAd(String adUnitId, String callbackName, int uuid) {
        CustomSdkWrapper.getInstance().getManager(UnionAdManager.class).showInterstitialAd(adUnitId, callbackName, uuid);
    }

    /**
     * Reports the ExclusiveAgent flag through M4399SDKManager. The open calls below use that
     * manager's Activity context.
     */
    public static boolean isActivityDetailEnabled() {
        return CustomSdkWrapper.getInstance().getManager(M4399SDKManager.class).isActivityDetailEnabled();
    }

    public static void openActivityDetail() {
        CustomSdkWrapper.getInstance().getManager(M4399SDKManager.class).openActivityDetail();
    }

    public static boolean isGiftDetailEnabled() {
        return CustomSdkWrapper.getInstance().getManager(M4399SDKManager.class).isGiftDetailEnabled();
    }

    public static void openGiftDetail() {
        CustomSdkWrapper.getInstance().getManager(M4399SDKManager.class).openGiftDetail();
    }

    public static void openGameHub() {
        CustomSdkWrapper.getInstance().getManager(M4399SDKManager.class).openGameHub();
    }
}
