/*
 * Loads an AdUnion reward video and shows it once it is ready. On close or failure it calls
 * cc.GameSdkHelper.onAdCallback with the stored name and id. Unlike FullScreenVideoAd, the
 * callback does not depend on the video being watched to the end or on the id being positive;
 * onVideoAdComplete is empty.
 */
package game.customsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoAd extends AdHandlerBase implements OnAuRewardVideoAdListener {

    private AdUnionRewardVideo rewardVideo;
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

    public void loadRewardVideo(String adId) {
        final Activity activity = (Activity) this.context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread; no load call follows, and display waits for
                // onVideoAdLoaded.
                rewardVideo = new AdUnionRewardVideo(activity, adId, RewardVideoAd.this);
            }
        });
    }

    @Override
    public void onVideoAdLoaded() {
        // The ready check keeps show from running on a video that is not yet playable.
        if (rewardVideo != null && rewardVideo.isReady()) {
            rewardVideo.show();
        }
    }

    @Override
    public void onVideoAdShow() {

    }

    @Override
    public void onVideoAdComplete() {

    }

    @Override
    public void onVideoAdClicked() {

    }

    @Override
    public void onVideoAdFailed(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Closed as well, so that script is called back and the failed video is released.
        onVideoAdClosed();
    }

    @Override
    public void onVideoAdClosed() {
        Log.e("RewardAd", "onVideoAdClosed: " + callbackName + callbackId);
        ((Cocos2dxActivity) this.context).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The name goes between double quotes and the id is appended as a number. For
                // example, name reward and id 7 give cc.GameSdkHelper.onAdCallback("reward",7).
                Cocos2dxJavascriptJavaBridge.evalString("cc.GameSdkHelper.onAdCallback(\"" + callbackName + "\"," + callbackId + ")");
            }
        });
        rewardVideo.release();
        rewardVideo = null;
    }

    public void reset() {

    }

}
