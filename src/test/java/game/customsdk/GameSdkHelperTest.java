/*
 * Drives GameSdkHelper's static calls on a started game and checks what comes out: the analytics
 * tag's log lines for level events, the scripts handed to the script bridge for ad callbacks, and
 * the banner container's visibility and children. Ads load and report on the main looper, so each
 * test runs it before asserting. An empty ad unit id makes a load fail.
 */
package game.customsdk;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ydw.touchfish.m4399.R;

import org.cocos2dx.javascript.MyActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSdkHelperTest extends AppTestBase {

    private MyActivity activity;

    @Before
    public void startTheGame() {
        // Kept so the tests can find the banner container in this activity.
        activity = startGame();
    }

    @Test
    public void levelEventsReachTheAnalytics() {
        GameSdkHelper.startLevel("1-1");
        GameSdkHelper.completeLevel("1-1");
        GameSdkHelper.failLevel("1-2");

        // The filter drops the init and setPageCollectionMode lines logged under the same tag.
        List<String> events = ShadowLog.getLogsForTag("UMGameAgent").stream()
                .map(item -> item.msg).filter(msg -> msg.contains("Level")).collect(Collectors.toList());
        // completeLevel shows up as finishLevel, and the events keep the order of the calls.
        assertEquals(Arrays.asList("startLevel: 1-1", "finishLevel: 1-1", "failLevel: 1-2"), events);
    }

    @Test
    public void rewardAdCallsTheScriptBackOnClose() {
        // The name and the id, "revive" and 7, come back in the script's arguments.
        GameSdkHelper.showRewardAd("reward-unit", "revive", 7);
        // The ad loads, plays and closes on the main looper, so the test waits for the script.
        idleUntil(() -> !scripts().isEmpty());
        assertEquals(Collections.singletonList("cc.GameSdkHelper.onAdCallback(\"revive\",7)"), scripts());
    }

    @Test
    public void bannerShowsOverTheGameAndHides() {
        GameSdkHelper.showBannerAd("banner-unit");
        // Runs the posted load so the banner is attached before the checks.
        idle();
        ViewGroup container = activity.findViewById(R.id.banner_ad_layout);
        // The container's grandparent is the game's frame layout, so the banner sits over the
        // game.
        assertSame(activity.getFrameLayout(), container.getParent().getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        // The single child is the view handed over by the loaded banner.
        assertEquals(1, container.getChildCount());

        GameSdkHelper.hideBannerAd();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        // Hiding also removes the banner view, not just the visibility.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerThatFailsToLoadIsHidden() {
        GameSdkHelper.showBannerAd("");
        idle();
        ViewGroup container = activity.findViewById(R.id.banner_ad_layout);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // The toast shows the message of the failed load.
        assertEquals("empty ad unit id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAdWatchedToItsEndCallsTheScriptBack() {
        GameSdkHelper.showFullAd("full-unit", "bonus", 3);
        idleUntil(() -> !scripts().isEmpty());
        assertEquals(Collections.singletonList("cc.GameSdkHelper.onAdCallback(\"bonus\",3)"), scripts());
    }

    @Test
    public void fullScreenAdWithoutAnIdGivesNoCallback() {
        // Unlike the id 3 in the test above, 0 yields no script.
        GameSdkHelper.showFullAd("full-unit", "bonus", 0);
        // A single pass of the looper, because idleUntil would time out when nothing is expected.
        idle();
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void interstitialIsShownOnLoadAndCallsBackOnClose() {
        // The interstitial is shown once it loads, and it closes as soon as it is shown.
        GameSdkHelper.showInterstitialAd("interstitial-unit", "pause", 11);
        idleUntil(() -> !scripts().isEmpty());
        assertEquals(Collections.singletonList("cc.GameSdkHelper.onAdCallback(\"pause\",11)"), scripts());
    }

    @Test
    public void rewardAndInterstitialThatFailToLoadStillCallTheScriptBack() {
        // Both loads fail on the empty id, yet each still gives its callback, in call order.
        GameSdkHelper.showRewardAd("", "revive", 7);
        GameSdkHelper.showInterstitialAd("", "pause", 11);
        idleUntil(() -> scripts().size() == 2);
        assertEquals(Arrays.asList("cc.GameSdkHelper.onAdCallback(\"revive\",7)",
                "cc.GameSdkHelper.onAdCallback(\"pause\",11)"), scripts());
    }

    /**
     * Runs the tasks already posted to the main looper, without waiting for threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
