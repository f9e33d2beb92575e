/*
 * Plays an AdUnion full-screen video and calls a script callback on the GL thread if the video was
 * watched through. showVideo creates the video on the UI thread, and onVideoAdLoaded shows it once
 * ready. onVideoAdComplete records whether the view finished without a force close, and
 * onVideoAdClosed reports and releases. UnionAdManager sets callbackName and callbackId
 * beforehand, and they hold only the latest request.
 */
package game.customsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mob4399.adunion.AdUnionFullScreenVideo;
import com.mob4399.adunion.listener.OnAuFullScreenVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FullScreenVideoAd extends AdHandlerBase implements OnAuFullScreenVideoAdListener {

    private AdUnionFullScreenVideo video;
    private String callbackName;
    private int callbackId;
    /**
     * Reset to false on each showVideo, so an earlier completion cannot trigger the callback for a
     * new video.
     */
    private boolean completed = false;

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    protected void initAd(Context context) {

    }

    public void showVideo(String adId) {
        Log.e("FullAd", "show: " + adId);
        final Activity activity = (Activity) this.context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                completed = false;
                // No load call follows; display waits for onVideoAdLoaded.
                video = new AdUnionFullScreenVideo(activity, adId, 1, FullScreenVideoAd.this);
            }
        });
    }

    @Override
    public void onVideoAdLoaded() {
        // Shows only if this handler still holds a video that reports ready. After a close the
        // field is null, so nothing is shown.
        if (video != null && video.isReady()) {
            video.show();
        }
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onVideoAdShow() {

    }

    @Override
    public void onVideoAdFailed(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Closed as well, so that the failed video is released; it never ran, so script is not
        // called back.
        onVideoAdClosed();
    }

    @Override
    public void onVideoAdClosed() {
        // The callback fires only for a completed, non-force-closed view with a positive id; a
        // uuid of 0 never calls back. The video is released either way.
        if (completed && callbackName != null && callbackId > 0) {
            ((Cocos2dxActivity) this.context).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.GameSdkHelper.onAdCallback(\"" + callbackName + "\"," + callbackId + ")");
                }
            });
        }
        video.release();
        video = null;
    }

    public void reset() {

    }

    @Override
    public void onVideoAdComplete(boolean isForceCloseAd) {
        // A force close stores false, and onVideoAdClosed then skips the script callback. For
        // example, isForceCloseAd true gives completed false.
        completed = !isForceCloseAd;
    }
}
