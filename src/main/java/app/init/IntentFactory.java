/*
 * Builds intents that open pages in a separate game-center app, or open a URL with ACTION_VIEW:
 * activity detail, game details, game circle, post detail, gift detail and a plain URL view. Each
 * method only builds the intent. Starting it, and dealing with a target app that is not installed,
 * is left to the caller.
 */
package app.init;

import android.content.Intent;
import android.net.Uri;

import app.util.UdidUtils;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 针对游戏盒子，生成 intent.
 */
public class IntentFactory {

    /**
     * 跳转到活动页面
     * @param activityId 活动id
     * @param activityUrl 活动url
     * @return intent
     */
    public static Intent activityDetailIntent(int activityId, String activityUrl) {
        // The activity URL is URL-encoded into the query so that its own ? and & characters do not
        // split the outer URI. The one-argument URLEncoder.encode uses the platform default
        // charset, and Locale.CHINA fixes how %d prints the id.
        String uri = String.format(Locale.CHINA, "m4399://activityDetail?id=%d&url=%s", activityId, URLEncoder.encode(activityUrl));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * 跳转到游戏盒子的详情页面
     * @param gameStoreUrl 作为 game_id 传入
     * @return intent
     */
    public static Intent gameDetailsIntent(String gameStoreUrl) {
        Intent intent = new Intent("com.m4399.gamecenter.action.GAME_DETAILS");

        // The gameStoreUrl argument is sent under the game_id key, and the device id from
        // UdidUtils is added beside it.
        intent.putExtra("game_id", gameStoreUrl);
        intent.putExtra("device_id", UdidUtils.create().readUdid());
        return intent;

    }

    /**
     * 跳转到游戏圈
     * @param gameBoxId 作为 game_id 传入
     * @param gameCircleId 游戏圈id
     * @return intent
     */
    public static Intent forumsDetailsIntent(String gameBoxId, int gameCircleId) {
        Intent intent = new Intent("com.m4399.gamecenter.action.FORUMS_DETAILS");
        intent.putExtra("game_id", gameBoxId);
        intent.putExtra("circle_id", gameCircleId);
        return intent;
    }

    public static Intent viewUrlIntent(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does not check the string, so the URL scheme decides which app can handle the
        // intent.
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static Intent postDetailIntent(int forumsId, int postId) {
        // Router intents carry a routerUrl path that selects the target page, plus extras specific
        // to that page: here the post id, the forums id and a publish channel value under the keys
        // as written.
        Intent intent = new Intent("com.m4399.gamecenter.action.ROUTER");
        intent.putExtra("routerUrl", "gamehub/post_detail");
        intent.putExtra("intent.extra.gamehub.post.id", postId);
        intent.putExtra("intent.extra.gamehub.forums.id", forumsId);
        intent.putExtra("intent.exta.gamehub.publish", "extra_channel");
        return intent;
    }

    /**
     * 跳转到礼包专区
     * @param giftId 礼包id
     * @return intent
     */
    public static Intent giftDetailIntent(int giftId) {
        Intent intent = new Intent("com.m4399.gamecenter.action.ROUTER");
         intent.putExtra("routerUrl", "gift/detail");
        // Uses the same router action as postDetailIntent, with a gift route and the gift id as
        // its only extra.
        intent.putExtra("intent.extra.gift.id", giftId);
        return intent;
    }
}
