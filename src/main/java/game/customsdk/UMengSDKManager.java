/*
 * Sets up Umeng analytics in two stages. UMConfigure starts at application start with the app key
 * read from a string resource. UMGameAgent starts once an Activity context exists.
 */
package game.customsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ydw.touchfish.m4399.R;

public class UMengSDKManager extends BaseSdkManager {

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        UMConfigure.init(context, context.getResources().getString(R.string.umeng_app_key), "4399", UMConfigure.DEVICE_TYPE_PHONE, "");

        UMGameAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // SDK logging is switched on unconditionally, with no build check around it.
        UMConfigure.setLogEnabled(true);
    }

    @Override
    public void activityInit(Context context) {
        super.activityInit(context);
        UMGameAgent.init(context);
    }

    /**
     * Only delegates to the base class; page collection is set to AUTO above.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
