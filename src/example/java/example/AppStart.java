/*
 * Runs the game's start inside one Robolectric test and prints what the SDK reports at each stage:
 * init requests and flags, the activation dialog, level events, ad callbacks, banner state and the
 * pages opened. The stages share the started activity, the inherited server and script list, and
 * the scriptsShown count. Order matters: flags and the dialog are read only after startGame,
 * banner state only after the main looper is idled, and each started intent right after its open
 * call.
 */
package example;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.init.InitConfig;
import com.ydw.touchfish.m4399.R;
import app.util.ResourceUtils;
import cn.m4399.ea.support.app.HtmlFragment;
import game.customsdk.GameSdkHelper;

import org.cocos2dx.javascript.MyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testing.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: `mvn test -Dtest=AppStart`. It starts the API
 * stand-in, builds the game's Activity, then calls GameSdkHelper as the game's script does and
 * prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    /**
     * Number of script callbacks printed so far; printScripts prints only those past it, so each
     * ad call shows just its own.
     */
    private int scriptsShown;

    @Test
    public void start() {
        MyActivity activity = startGame();
        System.out.println("== SDK init: " + server.requests.size() + " requests answered");
        System.out.println("activity page enabled: " + GameSdkHelper.isActivityDetailEnabled()
                + ", gift page enabled: " + GameSdkHelper.isGiftDetailEnabled()
                + ", update: " + InitConfig.hasUpdate());
        // getLatestDialog can be null or already dismissed; printDialog reports that instead of
        // reading its views.
        printDialog(ShadowDialog.getLatestDialog());

        System.out.println("== levels");
        GameSdkHelper.startLevel("level-1");
        GameSdkHelper.completeLevel("level-1");
        GameSdkHelper.failLevel("level-2");
        // The level calls are checked through the log entries they leave under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
            System.out.println(item.msg);
        }

        System.out.println("== ads");
        GameSdkHelper.showRewardAd("reward-unit", "reward", 1);
        printScripts();
        GameSdkHelper.showBannerAd("banner-unit");
        // Banner work runs on the main looper, so idling it first makes the view's state current
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.findViewById(R.id.banner_ad_layout);
        System.out.println("banner shown: " + (banner.getVisibility() == View.VISIBLE) + ", views: "
                + ((ViewGroup) banner).getChildCount());
        GameSdkHelper.hideBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner hidden: " + (banner.getVisibility() == View.GONE));
        GameSdkHelper.showFullAd("full-unit", "full", 2);
        printScripts();
        GameSdkHelper.showInterstitialAd("interstitial-unit", "interstitial", 3);
        printScripts();

        System.out.println("== pages");
        GameSdkHelper.openActivityDetail();
        // getNextStartedActivity takes the oldest unread start, so reading it right after each
        // open call pairs each page with its call.
        printStarted(shadowOf(activity).getNextStartedActivity());
        GameSdkHelper.openGiftDetail();
        printStarted(shadowOf(activity).getNextStartedActivity());
        GameSdkHelper.openGameHub();
        printStarted(shadowOf(activity).getNextStartedActivity());
    }

    private void printScripts() {
        // Waits until more callbacks exist than were printed, since an ad's callback may come only
        // as the looper runs.
        idleUntil(() -> scripts().size() > scriptsShown);
        for (String script : scripts().subList(scriptsShown, scripts().size())) {
            System.out.println("script callback: " + script);
        }
        // For example, with 2 printed and a third arriving, subList(2, 3) prints that one and the
        // count becomes 3.
        scriptsShown = scripts().size();
    }

    private static void printDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("no dialog showing");
            return;
        }
        System.out.println("activation dialog: title '" + text(dialog, "m4399ea_activation_id_tv_dialog_title")
                + "', buttons '" + text(dialog, "m4399ea_activation_id_tv_dialog_negative_text")
                + "' and '" + text(dialog, "m4399ea_activation_id_tv_dialog_positive_text") + "'");
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getIdResId(id))).getText().toString();
    }

    private static void printStarted(Intent intent) {
        String url = intent.getStringExtra(HtmlFragment.EXTRA_URL);
        // An intent with EXTRA_URL is a web page, printed as its target class and URL; any other
        // intent is printed whole.
        System.out.println("started: " + (url != null ? intent.getComponent().getShortClassName() + " " + url : intent));
    }
}
