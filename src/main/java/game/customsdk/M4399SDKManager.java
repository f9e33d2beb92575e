/*
 * Initializes the ExclusiveAgent SDK when the Activity is set up. It exposes the SDK's
 * activity-detail, gift-detail and game-hub checks and screens, which GameSdkHelper calls.
 */
package game.customsdk;

import android.app.Activity;
import android.content.Context;

import cn.m4399.ea.api.ExclusiveAgent;
import cn.m4399.ea.listener.ActivationListener;

/**
 * Bridges the ExclusiveAgent SDK; this class is passed to init as its ActivationListener.
 */
public class M4399SDKManager extends BaseSdkManager implements ActivationListener {

    @Override
    public void activityInit(Context context) {
        super.activityInit(context);
        // The context from getActivityContext is cast to Activity, so it must be one here and in
        // every open method below.
        ExclusiveAgent.init((Activity) getActivityContext(), "YOUR_4399_GAME_ID", false, this);
    }

    public boolean isActivityDetailEnabled() {
        return ExclusiveAgent.isActivityDetailEnabled();
    }

    public void openActivityDetail() {
        ExclusiveAgent.openActivityDetail((Activity) getActivityContext());
    }

    public boolean isGiftDetailEnabled() {
        return ExclusiveAgent.isGiftDetailEnabled();
    }

    public void openGiftDetail() {
        ExclusiveAgent.openGiftDetail((Activity) getActivityContext());
    }

    public void openGameHub() {
        ExclusiveAgent.openGameHub((Activity) getActivityContext());
    }

    @Override
    public void onActivationState(int state, String message) {

    }
}
