/*
 * Parses the upgrade-check response into the version, date, force flag and download details.
 * isValid accepts code 200 or 10501. parse chooses between the full package and a patch and takes
 * the download URL, size, byte size and md5 all from that one choice, so the four always match.
 * InitConfig copies these values into its builder through the getters, but only when the response
 * code is 200.
 */
package app.init;

import android.text.TextUtils;

import app.util.DateUtils;
import app.util.http.JsonResponseHandler;
import app.util.http.check.ResponseChecker;

import org.json.JSONObject;

/**
 * 版本升级信息
 */
public class UpdateInfo implements JsonResponseHandler {

    public String id;
    /**
     * 当前游戏包名
     */
    public String packageName;
    public String version;
    public int versionCode;
    /**
     * 更新时间,格式yyyy-MM-dd
     */
    public String dateline;
    /**
     * 是否强制更新(否：0，是：1)
     */
    public boolean compel;
    public String updateInfo;
    /**
     * 大小（有补丁时为补丁大小）
     */
    public String size;
    public long sizeByte;
    public String downloadUrl;
    public String md5File;
    public boolean patch = false;

    public String getId() {
        return id;
    }

    @Override
    public boolean isValid(int responseCode, JSONObject json) {
        // Two separate checkers are used, one per accepted code, and the response passes if either
        // one accepts it.
        return new ResponseChecker().expect(200, "code").check(json)
                || new ResponseChecker().expect(10501, "code").check(json);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isCompel() {
        return compel;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getSize() {
        return size;
    }

    public long getSizeByte() {
        return sizeByte;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5File() {
        return md5File;
    }

    public boolean isPatch() {
        return patch;
    }

    @Override
    public void parse(JSONObject json) {
        this.id = json.optString("id");
        // The package name is read from the key packag, as written.
        this.packageName = json.optString("packag");
        this.version = json.optString("version");
        this.versionCode = json.optInt("versioncode");
        // dateline is read as an int timestamp and formatted as yyyy-MM-dd by DateUtils. A missing
        // value reads as 0.
        this.dateline = DateUtils.formatTimestamp(json.optInt("dateline"), "yyyy-MM-dd");
        // Only an is_compel value of exactly 1 forces the update; 0, a missing key or any other
        // number gives false.
        this.compel = json.optInt("is_compel") == 1;
        this.updateInfo = json.optString("update_info");
        String patchUrl = json.optString("patch");
        String downloadUrl = json.optString("downurl");
        // A non-empty patch URL selects the patch set. Example: with patch empty and downurl set,
        // patch is false and the values come from downurl, size, size_byte and md5_file. With a
        // non-empty patch, the values come from patch, patchSize, patchSizeByte and patchMd5
        // instead.
        this.patch = !TextUtils.isEmpty(patchUrl);
        this.downloadUrl = patch ? patchUrl : downloadUrl;
        this.size = json.optString(patch ? "patchSize" : "size");
        this.sizeByte = json.optLong(patch ? "patchSizeByte" : "size_byte");
        String md5File = json.optString("md5_file");
        String patchMd5 = json.optString("patchMd5");
        this.md5File = patch ? patchMd5 : md5File;
    }

    public String getDateline() {
        return dateline;
    }
}
