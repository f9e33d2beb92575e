/*
 * Base for the ad handlers. attach stores the context that subclasses later cast to an Activity,
 * then calls initAd.
 */
package game.customsdk.ads;

import android.content.Context;

public abstract class AdHandlerBase {

    protected Context context;

    /**
     * 与Activity绑定，保存上下文后初始化广告
     */
    public void attach(Context context) {
        this.context = context;
        initAd(context);
    }

    protected abstract void initAd(Context context);

}
