/*
 * Tests GameSdkHelper's three exclusive pages: activity detail, gift detail and game hub. Each
 * opens in HtmlActivity with the configured URL when no game center is installed, and as a game
 * center intent with the configured ids once installGameCenter has run. The expected URLs and ids
 * come from the fake server's game_conf, read before each test.
 */
package cn.m4399.ea.api;

import android.content.Intent;

import cn.m4399.ea.app.HtmlActivity;
import cn.m4399.ea.support.app.HtmlFragment;
import game.customsdk.GameSdkHelper;

import org.cocos2dx.javascript.MyActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveAgentTest extends AppTestBase {

    private MyActivity activity;
    private ShadowActivity started;
    private JSONObject popWindow;
    private JSONObject dujia;

    @Before
    public void readTheServersData() throws Exception {
        popWindow = server.data.getJSONObject("game_conf").getJSONObject("popwindow_config");
        dujia = server.data.getJSONObject("game_conf").getJSONObject("common_config").getJSONObject("sdk_config_dujia");
    }

    @Test
    public void activityPageOpensInTheGameCenterOrAsAWebPage() throws Exception {
        // The Application has registered the SDK, whose init hasn't run yet.
        assertFalse(GameSdkHelper.isActivityDetailEnabled());
        // startGame runs the init, after which the activity page is enabled.
        startTheGame();
        assertTrue(GameSdkHelper.isActivityDetailEnabled());

        JSONObject page = dujia.getJSONObject("activity");
        // No game center yet, so the page opens as a web page.
        GameSdkHelper.openActivityDetail();
        assertWebPage(page.getString("activity_url"));
        // The web route sends the "wap" event asynchronously.
        idleUntil(() -> !requestsWith("event=dujia-activity-wap").isEmpty());

        installGameCenter(activity);
        GameSdkHelper.openActivityDetail();
        Intent intent = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The deep link carries the activity id and the URL-encoded page URL.
        assertEquals("m4399://activityDetail?id=" + page.getInt("activity_id") + "&url="
                + java.net.URLEncoder.encode(page.getString("activity_url"), "UTF-8"), intent.getDataString());
        // The game center route sends the "yxh" event instead.
        idleUntil(() -> !requestsWith("event=dujia-activity-yxh").isEmpty());
    }

    @Test
    public void giftPageOpensInTheGameCenterOrAsAWebPage() throws Exception {
        startTheGame();
        assertTrue(GameSdkHelper.isGiftDetailEnabled());
        JSONObject gift = dujia.getJSONObject("gift");
        GameSdkHelper.openGiftDetail();
        assertWebPage(gift.getString("gift_url"));

        installGameCenter(activity);
        GameSdkHelper.openGiftDetail();
        Intent intent = started.getNextStartedActivity();
        // The gift opens through the game center's router action, with the route and the gift id
        // as extras.
        assertEquals("com.m4399.gamecenter.action.ROUTER", intent.getAction());
        assertEquals("gift/detail", intent.getStringExtra("routerUrl"));
        assertEquals(gift.getInt("gift_id"), intent.getIntExtra("intent.extra.gift.id", 0));
    }

    @Test
    public void gameHubOpensInTheGameCenterOrAsAWebPage() throws Exception {
        startTheGame();
        GameSdkHelper.openGameHub();
        assertWebPage(popWindow.getString("gamestore_apk_download_url"));

        installGameCenter(activity);
        GameSdkHelper.openGameHub();
        Intent intent = started.getNextStartedActivity();
        // The game hub opens the forum of game_box_id and game_circle_id.
        assertEquals("com.m4399.gamecenter.action.FORUMS_DETAILS", intent.getAction());
        assertEquals(popWindow.getString("game_box_id"), intent.getStringExtra("game_id"));
        assertEquals(popWindow.getInt("game_circle_id"), intent.getIntExtra("circle_id", 0));
    }

    private void startTheGame() {
        activity = startGame();
        // The shadow records every Activity the game starts.
        started = shadowOf(activity);
    }

    private void assertWebPage(String url) {
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each call
        // checks the next page opened.
        Intent intent = started.getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(HtmlFragment.EXTRA_URL));
    }
}
