/*
 * Shows an AdUnion interstitial as soon as it loads and reports every close to script.
 * loadInterstitial creates the ad on the UI thread, and onInterstitialLoaded shows it.
 * onInterstitialClosed sends cc.GameSdkHelper.onAdCallback with the stored name and id on the GL
 * thread, then destroys and clears the ad.
 */
package game.customsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAd extends AdHandlerBase implements OnAuInterstitialAdListener {

    private AdUnionInterstitial interstitial;
    /**
     * UnionAdManager sets these before each load. A new request overwrites the values of one that
     * is still showing.
     */
    private String callbackName;
    private int callbackId;

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    protected void initAd(Context context) {

    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialLoaded() {
        if (interstitial != null) {
            interstitial.show();
        }
    }

    @Override
    public void onInterstitialLoadFailed(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Closed as well, so that script is called back and the failed instance is destroyed.
        onInterstitialClosed();
    }

    @Override
    public void onInterstitialClosed() {
        // After logging, the script call is posted to the GL thread, where
        // Cocos2dxJavascriptJavaBridge evaluates it.
        Log.e("InterstitialAd", "onVideoAdClosed: " + callbackName + callbackId);
        ((Cocos2dxActivity) this.context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.GameSdkHelper.onAdCallback(\"" + callbackName + "\"," + callbackId + ")");
            }
        });
        // Cleared after destroy, so onInterstitialLoaded shows nothing once this ad has closed.
        interstitial.onDestroy();
        interstitial = null;
    }

    public void loadInterstitial(String adId) {
        final Activity activity = (Activity) this.context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = new AdUnionInterstitial(activity, adId, InterstitialAd.this);
            }
        });
    }

    public void reset() {

    }
}
