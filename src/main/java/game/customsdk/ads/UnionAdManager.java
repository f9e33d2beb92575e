/*
 * Owns the four AdUnion ad handlers and serves GameSdkHelper's ad requests. applicationInit
 * creates the handlers. activityInit starts the AdUnion SDK from a callback and attaches every
 * handler to the Activity, so no show call may come before activityInit. Each show method stores
 * the callback name and uuid on its handler before starting the load. onDestroy hides the banner
 * and calls reset on the other handlers.
 */
package game.customsdk.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.a.a.g;
import com.mob4399.adunion.AdUnionParams;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuInitListener;

import game.customsdk.BaseSdkManager;

import java.util.List;

public class UnionAdManager extends BaseSdkManager implements OnAuInitListener {

    private RewardVideoAd rewardVideo;
    private BannerAdHandler bannerAd;
    private FullScreenVideoAd fullScreenAd;
    private InterstitialAd interstitialAd;

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        rewardVideo = new RewardVideoAd();
        bannerAd = new BannerAdHandler();
        fullScreenAd = new FullScreenVideoAd();
        interstitialAd = new InterstitialAd();
    }

    @Override
    public void activityInit(Context context) {
        super.activityInit(context);

        // 申请权限后初始化广告SDK
        g.a((Activity) context)
                .a(Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .a(new com.a.a.b_2() {
                    @Override
                    public void a(List<String> granted, boolean allGranted) {
                        // This callback ignores allGranted and starts the SDK with debug enabled,
                        // with this manager as listener. That listener's onSucceed and onFailed
                        // are both empty, and the denied callback below does nothing.
                        AdUnionParams params = new AdUnionParams.Builder("YOUR_ADUNION_APP_ID").setDebug(true)
                                .build();
                        AdUnionSDK.init(getActivityContext(), params, UnionAdManager.this);
                    }

                    @Override
                    public void b(List<String> denied, boolean never) {

                    }
                });

        // Attaching does not wait for the SDK callback, so the handlers get the context straight
        // away. BannerAdHandler builds its container here.
        rewardVideo.attach(context);
        bannerAd.attach(context);
        fullScreenAd.attach(context);
        interstitialAd.attach(context);
    }

    public void showBannerAd(String adUnitId) {
        bannerAd.loadBanner(adUnitId);
    }

    /**
     * Name and uuid are set before showVideo because the handler reads them only when the video
     * closes.
     */
    public void showFullAd(String adUnitId, String callbackName, int uuid) {
        fullScreenAd.setCallbackName(callbackName);
        fullScreenAd.setCallbackId(uuid);
        fullScreenAd.showVideo(adUnitId);
    }

    public void showRewardAd(String adUnitId, String callbackName, int uuid) {
        rewardVideo.setCallbackName(callbackName);
        rewardVideo.setCallbackId(uuid);
        rewardVideo.loadRewardVideo(adUnitId);
    }

    public void showInterstitialAd(String adUnitId, String callbackName, int uuid) {
        interstitialAd.setCallbackName(callbackName);
        interstitialAd.setCallbackId(uuid);
        interstitialAd.loadInterstitial(adUnitId);
    }

    public void hideBannerAd() {
        bannerAd.hideOnUiThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardVideo.reset();
        // The banner is hidden on the calling thread; the other handlers' reset methods are empty.
        bannerAd.hide();
        fullScreenAd.reset();
        interstitialAd.reset();
    }

    @Override
    public void onSucceed() {

    }

    @Override
    public void onFailed(String message) {

    }
}
