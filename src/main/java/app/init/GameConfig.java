/*
 * Holds the per-game settings from the game configuration response: the popup-window ids and
 * download address, plus the optional activity, gift and update entries. isValid accepts a
 * response only when its code is 200 and both popup fields exist under result. parse then fills
 * the fields from the object it is given. The InitConfig game-conf callback copies the values into
 * its ConfigBuilder through the getters.
 */
package app.init;

import app.util.http.JsonResponseHandler;
import app.util.http.check.ResponseChecker;

import org.json.JSONObject;

/**
 * 游戏配置信息
 */
public class GameConfig implements JsonResponseHandler{

    // popwindow_config
    public String gameBoxId;//游戏盒子id
    public String gameStoreUrl;//游戏盒子下载地址
    public int gameCircleId;//游戏圈游戏id

    // common_config --> sdk_config_dujia
    //部分游戏没有 sdk_config_dujia 配置
    public boolean dujiaConfigEnabled = true;
    /**
     * This flag and giftEnabled keep their true defaults when parse returns early, so only
     * dujiaConfigEnabled shows that the whole block was absent.
     */
    public boolean activityEnabled = true;
    public boolean giftEnabled = true;
    public int activityId;//活动id
    public String activityUrl;//活动url
    public String updateUrl;//更新url
    public int giftId;//专属礼包id
    public String giftUrl;//专属礼包url

    public boolean isDujiaConfigEnabled() {
        return dujiaConfigEnabled;
    }

    public boolean isActivityEnabled() {
        return activityEnabled;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public String getGameBoxId() {
        return gameBoxId;
    }

    public String getGameStoreUrl() {
        return gameStoreUrl;
    }

    public int getGameCircleId() {
        return gameCircleId;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public boolean isValid(int responseCode, JSONObject json) {
        // The required paths sit under result, while parse reads popwindow_config and
        // common_config straight from the object it receives.
        return new ResponseChecker().expect(200, "code")
                .require(new String[]{"result", "popwindow_config", "game_box_id"})
                .require(new String[]{"result", "popwindow_config", "gamestore_apk_download_url"}).check(json);
    }

    @Override
    public void parse(JSONObject json) {

        JSONObject popWindowConfig = json.optJSONObject("popwindow_config");
        this.gameBoxId = popWindowConfig.optString("game_box_id");
        this.gameStoreUrl = popWindowConfig.optString("gamestore_apk_download_url");
        this.gameCircleId = popWindowConfig.optInt("game_circle_id");
        JSONObject commonConfig = json.optJSONObject("common_config");
        // isNull is true both for a missing key and for JSON null, and an empty array such as []
        // is treated the same way. In all three cases the method returns before reading activity,
        // gift or update, so those fields keep their defaults.
        if (commonConfig.isNull("sdk_config_dujia") ||
                (commonConfig.optJSONArray("sdk_config_dujia") != null && commonConfig.optJSONArray("sdk_config_dujia").length() <= 0)) {
            this.dujiaConfigEnabled = false;
            return;
        }

        JSONObject sdkConfigDujia = commonConfig.optJSONObject("sdk_config_dujia");
        JSONObject activity = sdkConfigDujia.optJSONObject("activity");
        JSONObject update = sdkConfigDujia.optJSONObject("update");
        JSONObject gift = sdkConfigDujia.optJSONObject("gift");
        this.activityId = activity.optInt("activity_id");
        this.activityUrl = activity.optString("activity_url");
        // optInt gives 0 for a missing or non-numeric activity_id. An id of 0 or an absent id
        // therefore disables the activity, while 12 enables it. The gift id below follows the same
        // rule.
        this.activityEnabled = activityId > 0;
        this.giftId = gift.optInt("gift_id");
        this.giftUrl = gift.optString("gift_url");
        this.giftEnabled = giftId > 0;
        // The update URL is stored without an enabled flag of its own.
        this.updateUrl = update.optString("url");
    }
}
