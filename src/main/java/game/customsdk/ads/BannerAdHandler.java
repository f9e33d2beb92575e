/*
 * Shows an AdUnion banner inside a container inflated once into MyActivity's frame layout. initAd
 * creates the container hidden. loadBanner clears it, makes it visible and starts a new banner,
 * whose view onBannerLoaded adds. Hiding, failure and close each empty the container and set it
 * GONE.
 */
package game.customsdk.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.ydw.touchfish.m4399.R;

import org.cocos2dx.javascript.MyActivity;
import org.jetbrains.annotations.NotNull;

public class BannerAdHandler extends AdHandlerBase implements OnAuBannerAdListener {

    private MyActivity activity;
    private RelativeLayout container;
    private AdUnionBanner bannerView;

    @Override
    protected void initAd(Context context) {
        // Casts the field stored by attach, not the parameter; through attach both hold the same
        // value.
        activity = (MyActivity) this.context;
        // Keeps a second container from being inflated if attach runs again.
        if (container == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.banner_ad, null);
            activity.getFrameLayout().addView(view);
            container = view.findViewById(R.id.banner_ad_layout);
        }
        // INVISIBLE keeps the container in the layout but unseen until the first loadBanner.
        setContainerVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the calling thread, unlike hideOnUiThread. UnionAdManager calls it from onDestroy.
     */
    public void hide() {
        clearBannerViews();
        setContainerVisibility(View.GONE);
    }

    public void loadBanner(String adId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearBannerViews();
                setContainerVisibility(View.VISIBLE);
                bannerView = new AdUnionBanner(activity, adId, BannerAdHandler.this);
                bannerView.loadAd();
            }
        });
    }

    public void hideOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearBannerViews();
                setContainerVisibility(View.GONE);
            }
        });
    }

    private void setContainerVisibility(int value) {
        if (container == null) return;
        container.setVisibility(value);
    }

    private void addBannerView(View bannerView) {
        if (container == null) return;
        container.addView(bannerView);
    }

    private void clearBannerViews() {
        if (container == null) return;
        container.removeAllViews();
    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerLoaded(@NotNull View view) {
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addBannerView(view);
    }

    @Override
    public void onBannerFailed(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        clearBannerViews();
        setContainerVisibility(View.GONE);
    }

    @Override
    public void onBannerClosed() {
        clearBannerViews();
        setContainerVisibility(View.GONE);
    }
}
