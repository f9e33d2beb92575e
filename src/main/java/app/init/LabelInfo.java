/*
 * Holds the CD-KEY activation settings read from an API answer. isValid accepts a body only when
 * its code is 200 and result.sdk_dujia_cdkey.id exists; parse then copies that object's fields
 * into the public fields that the getters return.
 */
package app.init;

import app.util.http.JsonResponseHandler;
import app.util.http.check.ResponseChecker;

import org.json.JSONObject;

/**
 * CD-KEY 激活配置 (label-index: sdk_dujia_cdkey)
 */
public class LabelInfo implements JsonResponseHandler {

    /**
     * True only once parse has read an id above 0, such as 12; stays false before parse runs.
     */
    public boolean cdkeyEnabled;
    public int cdkeyId;//激活配置id
    public int cdkeyGameId;//游戏id
    public int cdkeyCount;
    public int cdkeyType;//获取激活码的方式 (1-5)
    public int cdkeyState;
    public String cdkeyContent;
    public int cdkeyRemain;
    public String cdkeyTitle;//对话框标题
    public String cdkeyUrl;//获取激活码的页面
    public String cdkeyIcon;
    public String cdkeyButton;//获取激活码按钮的文字
    public String cdkeyTip;//激活按钮的文字

    public boolean isCdkeyEnabled() {
        return cdkeyEnabled;
    }

    public int getCdkeyId() {
        return cdkeyId;
    }

    public int getCdkeyGameId() {
        return cdkeyGameId;
    }

    public int getCdkeyCount() {
        return cdkeyCount;
    }

    public int getCdkeyType() {
        return cdkeyType;
    }

    public int getCdkeyState() {
        return cdkeyState;
    }

    public String getCdkeyContent() {
        return cdkeyContent;
    }

    public int getCdkeyRemain() {
        return cdkeyRemain;
    }

    public String getCdkeyTitle() {
        return cdkeyTitle;
    }

    public String getCdkeyUrl() {
        return cdkeyUrl;
    }

    public String getCdkeyIcon() {
        return cdkeyIcon;
    }

    public String getCdkeyButton() {
        return cdkeyButton;
    }

    public String getCdkeyTip() {
        return cdkeyTip;
    }

    @Override
    public boolean isValid(int responseCode, JSONObject json) {
        // The path is checked from the body's root, while parse is handed the "result" object, so
        // parse looks up sdk_dujia_cdkey directly.
        return new ResponseChecker().expect(200, "code")
                .require(new String[]{"result", "sdk_dujia_cdkey", "id"}).check(json);
    }

    @Override
    public void parse(JSONObject json) {
        // isValid required this object, so it is present here; parse run on an unchecked body
        // could get null and fail on the next line.
        JSONObject cdkey = json.optJSONObject("sdk_dujia_cdkey");
        this.cdkeyId = cdkey.optInt("id");
        // An id of 0, or a missing id, disables the activation.
        this.cdkeyEnabled = cdkeyId > 0;
        this.cdkeyGameId = cdkey.optInt("game_id");
        this.cdkeyCount = cdkey.optInt("count");
        this.cdkeyType = cdkey.optInt("type");
        this.cdkeyState = cdkey.optInt("state");
        // optString and optInt give "" and 0 for a missing key, so an absent field reads as empty
        // or zero rather than throwing.
        this.cdkeyContent = cdkey.optString("content");
        this.cdkeyRemain = cdkey.optInt("remain");
        this.cdkeyTitle = cdkey.optString("title");
        this.cdkeyUrl = cdkey.optString("url");
        this.cdkeyIcon = cdkey.optString("icon");
        this.cdkeyButton = cdkey.optString("button");
        this.cdkeyTip = cdkey.optString("tip");
    }
}
