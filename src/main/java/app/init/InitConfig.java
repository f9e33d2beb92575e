/*
 * Runs SDK start-up. initSdk sends three requests (game configuration, upgrade check and label
 * index), and each callback copies its parsed result into one shared ConfigBuilder and counts down
 * a latch of three. A WaitAndPostTask on its own thread waits for that latch, then posts
 * ReadyCallback to the main looper. ReadyCallback builds an InitConfig and stores it as the static
 * instance only if all three static loaded flags are true. Otherwise it shows a dialog whose
 * confirm button calls initSdk again. The static getters read that instance, and the static
 * setters that take an InitConfig are used by ConfigBuilder.build to fill a new object.
 */
package app.init;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;

import cn.m4399.support.Callback;
import app.util.Logger;
import app.util.NetworkInfoUtils;
import app.util.PackageUtils;
import app.util.ResourceUtils;
import app.util.SdkContext;
import app.util.UdidUtils;
import app.util.digest.Digest;
import app.util.http.RequestBuilder;
import app.util.prefs.PreferenceUtils;
import cn.m4399.support.Result;
import cn.m4399.ea.support.app.ConfirmDialog;
import cn.m4399.ea.support.app.DialogOptions;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 初始化配置信息
 */
public class InitConfig {

    /**
     * Set only by ReadyCallback after all three requests succeed and null before that. Every
     * static getter below dereferences it, so those getters need a finished init.
     */
    public static InitConfig instance;

    // 标记三个初始化请求是否成功
    public static boolean configLoaded;
    /**
     * initSdk resets all three flags to false before sending requests, and each request's own
     * callback sets its flag to true on success. ReadyCallback reads them only after the latch has
     * opened.
     */
    public static boolean upgradeLoaded;
    public static boolean labelLoaded;

    // game_conf
    public boolean dujiaConfigEnabled;
    /**
     * These instance fields mirror ConfigBuilder and are written only through the static setters
     * that build calls.
     */
    public boolean activityEnabled;
    public boolean giftEnabled;
    public String gameBoxId;
    public String gameStoreUrl;
    public int gameCircleId;
    public int activityId;
    public String activityUrl;
    public int giftId;
    public String giftUrl;
    public String updateUrl;

    // label-index (sdk_dujia_cdkey)
    public boolean cdkeyEnabled;
    /**
     * cdkeyActivated comes from local preferences, while the other cdkey fields come from the
     * label request.
     */
    public boolean cdkeyActivated;
    public int cdkeyId;
    public int cdkeyGameId;
    public int cdkeyCount;
    public int cdkeyType;
    public int cdkeyState;
    public String cdkeyContent;
    public int cdkeyRemain;
    public String cdkeyTitle;
    public String cdkeyUrl;
    public String cdkeyIcon;
    public String cdkeyButton;
    public String cdkeyTip;

    // check-upgrade
    public boolean hasUpdate;
    /**
     * These fields are filled only when the upgrade response code is 200; otherwise they stay at
     * their Java defaults and hasUpdate is false.
     */
    public String updateId;
    public String updatePackageName;
    public String updateVersion;
    public int updateVersionCode;
    public String updateDate;
    public boolean forceUpdate;
    public String updateInfo;
    public String updateSize;
    public long updateSizeByte;
    public String updateDownloadUrl;
    public String updateMd5;
    public boolean updatePatch;

    /**
     * Runnable for a worker thread. It blocks on the latch until all three request callbacks have
     * counted down, whether they succeeded or not. It then hands ReadyCallback to the main thread,
     * so the result callback and any retry dialog run there.
     */
    public static final class WaitAndPostTask implements Runnable {

        /**
         * Runs on the main looper with the state that WaitAndPostTask carried over: the builder,
         * the callback and the arguments needed for a retry.
         */
        public static class ReadyCallback implements Runnable {
            public final WaitAndPostTask task;

            public ReadyCallback(WaitAndPostTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // All three flags must be true. If one request failed, for example the label
                // request, nothing is built and the previous instance stays in place. The init
                // dialog is then shown again with the same activity, key, debug flag and callback.
                if (InitConfig.isConfigLoaded() && InitConfig.isUpgradeLoaded() && InitConfig.isLabelLoaded()) {
                    // build is safe to call here because the latch opens only after the third
                    // countDown, and each callback writes to the builder before its countDown.
                    InitConfig.setInstance(task.config.build());
                    // Reports code 200 and the message success with the newly stored instance as
                    // data.
                    task.callback.onResult(new Result<InitConfig>(200, true, "success", InitConfig.getInstance()));
                } else {
                    InitConfig.retryInit(task.activity, task.gameKey, task.debug, task.callback);
                }
            }
        }

        /**
         * Created with a count of three, one for each init request.
         */
        public final CountDownLatch latch;
        /**
         * The same builder object that the three request callbacks write into.
         */
        public final ConfigBuilder config;
        public final Callback callback;
        public final Activity activity;
        public final String gameKey;
        public final boolean debug;

        public WaitAndPostTask(CountDownLatch latch, ConfigBuilder config, Callback callback, Activity activity, String gameKey, boolean debug) {
            this.latch = latch;
            this.config = config;
            this.callback = callback;
            this.activity = activity;
            this.gameKey = gameKey;
            this.debug = debug;
        }

        @Override
        public void run() {
            try {
                // Blocks only this worker thread. Countdowns that happen before await are still
                // counted, so a fast response is not lost.
                latch.await();

                // Posting to the application's main looper moves the build, the callback and any
                // retry dialog off the worker thread.
                new Handler(SdkContext.getAppContext().getMainLooper()).post(new ReadyCallback(this));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each static flag setter returns the value it assigned.
     */
    public static boolean setConfigLoaded(boolean configLoaded) {
        return InitConfig.configLoaded = configLoaded;
    }

    public static boolean setUpgradeLoaded(boolean upgradeLoaded) {
        return InitConfig.upgradeLoaded = upgradeLoaded;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static boolean isUpgradeLoaded() {
        return upgradeLoaded;
    }

    public static boolean isLabelLoaded() {
        return labelLoaded;
    }

    public static boolean setLabelLoaded(boolean labelLoaded) {
        return InitConfig.labelLoaded = labelLoaded;
    }

    public static String getGameStoreUrl() {
        return instance.gameStoreUrl;
    }

    /**
     * The setters that take an InitConfig write into that object, not into instance.
     * ConfigBuilder.build is their only caller shown.
     */
    public static String setGameStoreUrl(InitConfig config, String gameStoreUrl) {
        return config.gameStoreUrl = gameStoreUrl;
    }

    public static String getGameBoxId() {
        return instance.gameBoxId;
    }

    public static String setGameBoxId(InitConfig config, String gameBoxId) {
        return config.gameBoxId = gameBoxId;
    }

    public static boolean isDujiaConfigEnabled() {
        return instance.dujiaConfigEnabled;
    }

    public static boolean isActivityEnabled() {
        return instance.activityEnabled;
    }

    public static boolean isGiftEnabled() {
        return instance.giftEnabled;
    }

    public static int getGameCircleId() {
        return instance.gameCircleId;
    }

    public static int getActivityId() {
        return instance.activityId;
    }

    public static String getActivityUrl() {
        return instance.activityUrl;
    }

    public static int getGiftId() {
        return instance.giftId;
    }

    public static int getCdkeyId() {
        return instance.cdkeyId;
    }

    public static int getCdkeyState() {
        return instance.cdkeyState;
    }

    public static String getGiftUrl() {
        return instance.giftUrl;
    }

    public static boolean isCdkeyEnabled() {
        return instance.cdkeyEnabled;
    }

    public static boolean isCdkeyActivated() {
        return instance.cdkeyActivated;
    }

    public static int getCdkeyGameId() {
        return instance.cdkeyGameId;
    }

    public static int getCdkeyCount() {
        return instance.cdkeyCount;
    }

    public static int getCdkeyType() {
        return instance.cdkeyType;
    }

    public static String getCdkeyContent() {
        return instance.cdkeyContent;
    }

    public static int getCdkeyRemain() {
        return instance.cdkeyRemain;
    }

    public static String getCdkeyTitle() {
        return instance.cdkeyTitle;
    }

    public static String getCdkeyUrl() {
        return instance.cdkeyUrl;
    }

    public static String getCdkeyIcon() {
        return instance.cdkeyIcon;
    }

    public static String getCdkeyButton() {
        return instance.cdkeyButton;
    }

    public static String getCdkeyTip() {
        return instance.cdkeyTip;
    }

    public static boolean hasUpdate() {
        return instance.hasUpdate;
    }

    public static String getUpdateUrl() {
        return instance.updateUrl;
    }

    public static boolean setDujiaConfigEnabled(InitConfig config, boolean dujiaConfigEnabled) {
        return config.dujiaConfigEnabled = dujiaConfigEnabled;
    }

    public static boolean setActivityEnabled(InitConfig config, boolean activityEnabled) {
        return config.activityEnabled = activityEnabled;
    }

    public static boolean setGiftEnabled(InitConfig config, boolean giftEnabled) {
        return config.giftEnabled = giftEnabled;
    }

    public static int setGameCircleId(InitConfig config, int gameCircleId) {
        return config.gameCircleId = gameCircleId;
    }

    public static int setActivityId(InitConfig config, int activityId) {
        return config.activityId = activityId;
    }

    public static String setActivityUrl(InitConfig config, String activityUrl) {
        return config.activityUrl = activityUrl;
    }

    public static int setGiftId(InitConfig config, int giftId) {
        return config.giftId = giftId;
    }

    public static String setGiftUrl(InitConfig config, String giftUrl) {
        return config.giftUrl = giftUrl;
    }

    public static boolean setCdkeyEnabled(InitConfig config, boolean cdkeyEnabled) {
        return config.cdkeyEnabled = cdkeyEnabled;
    }

    public static boolean setCdkeyActivated(InitConfig config, boolean cdkeyActivated) {
        return config.cdkeyActivated = cdkeyActivated;
    }

    public static int setCdkeyId(InitConfig config, int cdkeyId) {
        return config.cdkeyId = cdkeyId;
    }

    public static int setCdkeyGameId(InitConfig config, int cdkeyGameId) {
        return config.cdkeyGameId = cdkeyGameId;
    }

    public static int setCdkeyCount(InitConfig config, int cdkeyCount) {
        return config.cdkeyCount = cdkeyCount;
    }

    public static int setCdkeyType(InitConfig config, int cdkeyType) {
        return config.cdkeyType = cdkeyType;
    }

    public static int setCdkeyState(InitConfig config, int cdkeyState) {
        return config.cdkeyState = cdkeyState;
    }

    public static String setCdkeyContent(InitConfig config, String cdkeyContent) {
        return config.cdkeyContent = cdkeyContent;
    }

    public static int setCdkeyRemain(InitConfig config, int cdkeyRemain) {
        return config.cdkeyRemain = cdkeyRemain;
    }

    public static String setCdkeyTitle(InitConfig config, String cdkeyTitle) {
        return config.cdkeyTitle = cdkeyTitle;
    }

    public static String setCdkeyUrl(InitConfig config, String cdkeyUrl) {
        return config.cdkeyUrl = cdkeyUrl;
    }

    public static String setCdkeyIcon(InitConfig config, String cdkeyIcon) {
        return config.cdkeyIcon = cdkeyIcon;
    }

    public static String setCdkeyButton(InitConfig config, String cdkeyButton) {
        return config.cdkeyButton = cdkeyButton;
    }

    public static String setCdkeyTip(InitConfig config, String cdkeyTip) {
        return config.cdkeyTip = cdkeyTip;
    }

    public static boolean setHasUpdate(InitConfig config, boolean hasUpdate) {
        return config.hasUpdate = hasUpdate;
    }

    public static String setUpdateId(InitConfig config, String updateId) {
        return config.updateId = updateId;
    }

    public static String setUpdatePackageName(InitConfig config, String updatePackageName) {
        return config.updatePackageName = updatePackageName;
    }

    public static String setUpdateVersion(InitConfig config, String updateVersion) {
        return config.updateVersion = updateVersion;
    }

    public static int setUpdateVersionCode(InitConfig config, int updateVersionCode) {
        return config.updateVersionCode = updateVersionCode;
    }

    public static String setUpdateDate(InitConfig config, String updateDate) {
        return config.updateDate = updateDate;
    }

    public static boolean setForceUpdate(InitConfig config, boolean forceUpdate) {
        return config.forceUpdate = forceUpdate;
    }

    public static String setUpdateInfo(InitConfig config, String updateInfo) {
        return config.updateInfo = updateInfo;
    }

    public static String setUpdateSize(InitConfig config, String updateSize) {
        return config.updateSize = updateSize;
    }

    public static long setUpdateSizeByte(InitConfig config, long updateSizeByte) {
        return config.updateSizeByte = updateSizeByte;
    }

    public static String setUpdateDownloadUrl(InitConfig config, String updateDownloadUrl) {
        return config.updateDownloadUrl = updateDownloadUrl;
    }

    public static String setUpdateUrl(InitConfig config, String updateUrl) {
        return config.updateUrl = updateUrl;
    }

    public static String setUpdateMd5(InitConfig config, String updateMd5) {
        return config.updateMd5 = updateMd5;
    }

    public static boolean setUpdatePatch(InitConfig config, boolean updatePatch) {
        return config.updatePatch = updatePatch;
    }

    /**
     * Builds the device description that is sent as the device parameter with each of the three
     * init requests, by appending quoted key and value pairs to a string rather than using a JSON
     * library. DEVICE_IDENTIFIER, DEVICE_MODEL_VERSION, CANAL_IDENTIFIER, SERVER_SERIAL and
     * GAME_VERSION are always sent as empty strings, and SDK_VERSION is a fixed string.
     */
    public static String buildDeviceJson() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"DEVICE_IDENTIFIER\":\"\",");
        json.append("\"SCREEN_RESOLUTION\":\"");
        json.append(NetworkInfoUtils.getScreenSize());
        json.append("\",");
        json.append("\"DEVICE_MODEL\":\"");
        json.append(Build.MODEL);
        json.append("\",");
        json.append("\"DEVICE_MODEL_VERSION\":\"");
        json.append("");
        json.append("\",");
        json.append("\"SYSTEM_VERSION\":\"");
        json.append(Build.VERSION.RELEASE);
        json.append("\",");
        json.append("\"PLATFORM_TYPE\":\"");
        json.append("Android");
        json.append("\",");
        json.append("\"SDK_VERSION\":\"");
        json.append("1.1.2");
        json.append("\",");
        json.append("\"GAME_KEY\":\"");
        // SdkContext must be set up before this runs, because the game key and debug flag come
        // from its config and the package name comes from its application context.
        json.append(SdkContext.getConfig().gameKey);
        json.append("\",");
        json.append("\"CANAL_IDENTIFIER\":\"");
        json.append("");
        json.append("\",");
        json.append("\"SERVER_SERIAL\":\"");
        json.append("");
        json.append("\",");
        json.append("\"GAME_VERSION\":\"");
        json.append("");
        json.append("\",");

        json.append("\"BID\":\"");
        json.append(SdkContext.getAppContext().getPackageName());
        json.append("\",");

        json.append("\"IMSI\":\"");
        json.append(NetworkInfoUtils.getSubscriberId());
        json.append("\",");
        json.append("\"PHONE\":\"");
        json.append(NetworkInfoUtils.getPhoneNumber());
        json.append("\",");

        json.append("\"UDID\":\"");
        // The same UDID source is used for the device_id extra in IntentFactory.
        json.append(UdidUtils.create().readUdid());
        json.append("\",");

        json.append("\"DEBUG\":\"");
        // The debug flag is written between quotes, so it arrives as the string true or false
        // rather than a JSON boolean.
        json.append(SdkContext.getConfig().debug);
        json.append("\"");
        // 最后一项不加逗号
        json.append(",\"NETWORK_TYPE\":\"");
        json.append(NetworkInfoUtils.getNetworkType());
        json.append("\"}");

        return json.toString();
    }

    public static InitConfig getInstance() {
        return instance;
    }

    /**
     * Returns the value it stored, so the call can be used inline.
     */
    public static InitConfig setInstance(InitConfig instance) {
        return InitConfig.instance = instance;
    }

    /**
     * Clearing the flags first means a retry cannot see success left over from an earlier run.
     * Each call also creates its own latch and builder, so a retry starts from an empty state.
     */
    public static void initSdk(final Activity activity, @Nullable final String gameKey, final boolean debug, @Nullable final Callback<InitConfig> callback) {
        InitConfig.setLabelLoaded(false);
        InitConfig.setUpgradeLoaded(false);
        InitConfig.setConfigLoaded(false);

        final CountDownLatch latch = new CountDownLatch(3);
        final ConfigBuilder config = new ConfigBuilder();

        WaitAndPostTask waitTask = new WaitAndPostTask(latch, config, callback, activity, gameKey, debug);
        // One plain thread per init call. It ends after posting ReadyCallback, or after an
        // interruption.
        new Thread(waitTask).start();

        RequestBuilder.create().url("https://api.example/openapiv2/game-conf.html").param("device", buildDeviceJson()).execute(GameConfig.class, new Callback<GameConfig>() {
            @Override
            public void onResult(Result<GameConfig> response) {
                // On success this branch sets configLoaded and copies every game setting into the
                // builder. On failure it only logs, which leaves the flag false and leads to the
                // retry dialog.
                if (response.success()) {
                    InitConfig.setConfigLoaded(true);

                    GameConfig gameConfig = response.data();

                    config
                            .setGameBoxId(gameConfig.getGameBoxId())
                            .setDujiaConfigEnabled(gameConfig.isDujiaConfigEnabled())
                            .setActivityEnabled(gameConfig.isActivityEnabled())
                            .setGiftEnabled(gameConfig.isGiftEnabled())
                            .setGameStoreUrl(gameConfig.getGameStoreUrl())
                            .setGameCircleId(gameConfig.getGameCircleId())
                            .setActivityId(gameConfig.getActivityId())
                            .setActivityUrl(gameConfig.getActivityUrl())
                            .setGiftId(gameConfig.getGiftId())
                            .setGiftUrl(gameConfig.getGiftUrl())
                            .setUpdateUrl(gameConfig.getUpdateUrl())
                    ;
                } else {
                    Logger.logError("ea init<url_game_config> error: %s", response.message());
                }

                // countDown sits outside the if, so a failed request still releases its share of
                // the latch.
                latch.countDown();
            }
        });

        // Takes the md5 of the installed package file at sourceDir on the calling thread. That
        // hash is sent with the current version code to the upgrade check.
        final ApplicationInfo info = PackageUtils.getCurrentApplicationInfo();
        String md5File = Digest.md5(new File(info.sourceDir));
        RequestBuilder.create()
                .url("https://api.example/openapiv2/check-upgrade.html")
                .param("device", buildDeviceJson())
                .param("versioncode", String.valueOf(PackageUtils.getVersionCode()))
                .param("md5File", md5File).execute(UpdateInfo.class, new Callback<UpdateInfo>() {
            @Override
            public void onResult(Result<UpdateInfo> response) {
                if (response.success()) {
                    // UpdateInfo.isValid also accepts code 10501. Only code 200 fills the update
                    // fields and sets hasUpdate; any other accepted code logs and leaves hasUpdate
                    // at its false default.
                    if(response.code() == 200){
                        UpdateInfo updateInfo = response.data();
                        config
                                .setHasUpdate(true)

                                .setUpdateId(updateInfo.getId())
                                .setUpdateInfo(updateInfo.getUpdateInfo())
                                .setUpdateDownloadUrl(updateInfo.getDownloadUrl())
                                .setUpdateDate(updateInfo.getDateline())
                                .setUpdateVersion(updateInfo.getVersion())
                                .setUpdateVersionCode(updateInfo.getVersionCode())
                                .setUpdatePackageName(updateInfo.getPackageName())
                                .setUpdateMd5(updateInfo.getMd5File())
                                .setForceUpdate(updateInfo.isCompel())
                                .setUpdateSize(updateInfo.getSize())
                                .setUpdateSizeByte(updateInfo.getSizeByte())

                                .setUpdatePatch(updateInfo.isPatch());
                    }else  {
                        Logger.logError("ea init<url_update> error: %s", response.message());
                    }


                    // upgradeLoaded is set for every successful response, including the non-200
                    // branch, so that branch does not cause a retry. A failed response leaves the
                    // flag false, and countDown below still runs.
                    InitConfig.setUpgradeLoaded(true);
                }

                latch.countDown();
            }
        });

        // Requests the sdk_dujia_cdkey label with sdk_type dujia and an empty state parameter.
        RequestBuilder.create().url("https://api.example/openapiv2/label-index.html")
                .param("key", "sdk_dujia_cdkey")
                .param("sdk_type", "dujia")
                .param("state", "")
                .param("device", buildDeviceJson())
                .execute(LabelInfo.class, new Callback<LabelInfo>() {
                    @Override
                    public void onResult(Result<LabelInfo> response) {
                        // On success the branch copies every cdkey field and sets labelLoaded. On
                        // failure it only logs, so the retry path follows.
                        if (response.success()) {
                            LabelInfo labelInfo = response.data();
                            config.setCdkeyEnabled(labelInfo.isCdkeyEnabled())
                                    .setCdkeyId(labelInfo.getCdkeyId())
                                    .setCdkeyGameId(labelInfo.getCdkeyGameId())
                                    .setCdkeyCount(labelInfo.getCdkeyCount())
                                    .setCdkeyType(labelInfo.getCdkeyType())
                                    .setCdkeyRemain(labelInfo.getCdkeyRemain())
                                    .setCdkeyTitle(labelInfo.getCdkeyTitle())
                                    .setCdkeyState(labelInfo.getCdkeyState())
                                    .setCdkeyContent(labelInfo.getCdkeyContent())
                                    .setCdkeyUrl(labelInfo.getCdkeyUrl())
                                    .setCdkeyIcon(labelInfo.getCdkeyIcon())
                                    .setCdkeyButton(labelInfo.getCdkeyButton())
                                    .setCdkeyTip(labelInfo.getCdkeyTip());

                            InitConfig.setLabelLoaded(true);
                        } else {
                            Logger.logError("ea init<url_activation_check> error: %s", response.message());
                        }
                        latch.countDown();
                    }
                });

        // cdkeyActivated is read from local preferences, not from a request, and is false if the
        // key is absent. This overrides the builder's own true default. It is written on the
        // calling thread after the requests are issued, and build reads it only after the latch
        // opens.
        config.setCdkeyActivated(PreferenceUtils.getBoolean("key_cdkey", false));
    }

    /**
     * Shows a confirm dialog built from string resources. ReadyCallback reaches it through
     * retryInit when any request has failed.
     */
    public static void showInitDialog(final Activity activity, @Nullable final String gameKey, final boolean debug, @Nullable final Callback<InitConfig> callback) {

        DialogOptions.Builder builder = new DialogOptions.Builder()
                .title(ResourceUtils.getString(ResourceUtils.getStringResId("m4399ea_init_dialog_title")))
                .positive(ResourceUtils.getStringResId("m4399ea_init_dialog_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reruns the whole init with the original arguments, which clears the
                        // flags and sends all three requests again before the dialog is dismissed.
                        initSdk(activity, gameKey, debug, callback);
                        dialog.dismiss();
                    }
                });

        ConfirmDialog alert = new ConfirmDialog(activity, builder);
        alert.show();
    }

    /**
     * Collects the results from the three callbacks so that InitConfig is created in one step once
     * all of them have finished. Any field that a failed request would have set keeps its Java
     * default, because the object is not built in that case anyway.
     */
    public static class ConfigBuilder {
        // game_conf
        public boolean dujiaConfigEnabled;
        public boolean activityEnabled;
        public boolean giftEnabled;
        public String gameBoxId;
        public String gameStoreUrl;
        public int gameCircleId;
        public int activityId;
        public String activityUrl;
        public int giftId;
        public String giftUrl;
        public String updateUrl;

        // label-index
        public boolean cdkeyEnabled;
        /**
         * Starts as true, but initSdk always overwrites it from preferences before the builder is
         * used.
         */
        public boolean cdkeyActivated = true;
        public int cdkeyId;
        public int cdkeyGameId;
        public int cdkeyCount;
        public int cdkeyType;
        public int cdkeyState;
        public String cdkeyContent;
        public int cdkeyRemain;
        public String cdkeyTitle;
        public String cdkeyUrl;
        public String cdkeyIcon;
        public String cdkeyButton;
        public String cdkeyTip;

        // check-upgrade
        public boolean hasUpdate = false;
        public String updateId;
        public String updatePackageName;
        public String updateVersion;
        public int updateVersionCode;
        public String updateDate;
        public boolean forceUpdate;
        public String updateInfo;
        public String updateSize;
        public long updateSizeByte;
        public String updateDownloadUrl;
        public String updateMd5;
        public boolean updatePatch = false;

        public ConfigBuilder setActivityId(int activityId) {
            this.activityId = activityId;
            return this;
        }

        public ConfigBuilder setGameBoxId(String gameBoxId) {
            this.gameBoxId = gameBoxId;
            return this;
        }

        public ConfigBuilder setDujiaConfigEnabled(boolean dujiaConfigEnabled) {
            this.dujiaConfigEnabled = dujiaConfigEnabled;
            return this;
        }

        public ConfigBuilder setActivityEnabled(boolean activityEnabled) {
            this.activityEnabled = activityEnabled;
            return this;
        }

        public ConfigBuilder setGiftEnabled(boolean giftEnabled) {
            this.giftEnabled = giftEnabled;
            return this;
        }

        public ConfigBuilder setGameStoreUrl(String gameStoreUrl) {
            this.gameStoreUrl = gameStoreUrl;
            return this;
        }

        public ConfigBuilder setGameCircleId(int gameCircleId) {
            this.gameCircleId = gameCircleId;
            return this;
        }

        public ConfigBuilder setGiftId(int giftId) {
            this.giftId = giftId;
            return this;
        }

        public ConfigBuilder setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
            return this;
        }

        public ConfigBuilder setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
            return this;
        }

        public ConfigBuilder setCdkeyEnabled(boolean cdkeyEnabled) {
            this.cdkeyEnabled = cdkeyEnabled;
            return this;
        }

        public ConfigBuilder setCdkeyActivated(boolean cdkeyActivated) {
            this.cdkeyActivated = cdkeyActivated;
            return this;
        }

        public ConfigBuilder setCdkeyId(int cdkeyId) {
            this.cdkeyId = cdkeyId;
            return this;
        }

        public ConfigBuilder setCdkeyGameId(int cdkeyGameId) {
            this.cdkeyGameId = cdkeyGameId;
            return this;
        }

        public ConfigBuilder setCdkeyCount(int cdkeyCount) {
            this.cdkeyCount = cdkeyCount;
            return this;
        }

        public ConfigBuilder setCdkeyType(int cdkeyType) {
            this.cdkeyType = cdkeyType;
            return this;
        }

        public ConfigBuilder setCdkeyState(int cdkeyState) {
            this.cdkeyState = cdkeyState;
            return this;
        }

        public ConfigBuilder setCdkeyContent(String cdkeyContent) {
            this.cdkeyContent = cdkeyContent;
            return this;
        }

        public ConfigBuilder setCdkeyRemain(int cdkeyRemain) {
            this.cdkeyRemain = cdkeyRemain;
            return this;
        }

        public ConfigBuilder setCdkeyTitle(String cdkeyTitle) {
            this.cdkeyTitle = cdkeyTitle;
            return this;
        }

        public ConfigBuilder setCdkeyUrl(String cdkeyUrl) {
            this.cdkeyUrl = cdkeyUrl;
            return this;
        }

        public ConfigBuilder setCdkeyIcon(String cdkeyIcon) {
            this.cdkeyIcon = cdkeyIcon;
            return this;
        }

        public ConfigBuilder setCdkeyButton(String cdkeyButton) {
            this.cdkeyButton = cdkeyButton;
            return this;
        }

        public ConfigBuilder setCdkeyTip(String cdkeyTip) {
            this.cdkeyTip = cdkeyTip;
            return this;
        }

        public ConfigBuilder setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
            return this;
        }

        public ConfigBuilder setUpdateId(String updateId) {
            this.updateId = updateId;
            return this;
        }

        public ConfigBuilder setUpdatePackageName(String updatePackageName) {
            this.updatePackageName = updatePackageName;
            return this;
        }

        public ConfigBuilder setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
            return this;
        }

        public ConfigBuilder setUpdateVersionCode(int updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public ConfigBuilder setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
            return this;
        }

        public ConfigBuilder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public ConfigBuilder setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public ConfigBuilder setUpdateSize(String updateSize) {
            this.updateSize = updateSize;
            return this;
        }

        public ConfigBuilder setUpdateDownloadUrl(String updateDownloadUrl) {
            this.updateDownloadUrl = updateDownloadUrl;
            return this;
        }

        public ConfigBuilder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public ConfigBuilder setUpdateMd5(String updateMd5) {
            this.updateMd5 = updateMd5;
            return this;
        }

        public ConfigBuilder setUpdatePatch(boolean updatePatch) {
            this.updatePatch = updatePatch;
            return this;
        }

        public ConfigBuilder setUpdateSizeByte(long updateSizeByte) {
            this.updateSizeByte = updateSizeByte;
            return this;
        }

        /**
         * Copies every builder field into a new InitConfig through the static setters. The builder
         * itself is not kept, and the new object is published only when ReadyCallback calls
         * setInstance.
         */
        public InitConfig build() {
            InitConfig config = new InitConfig();
            InitConfig.setDujiaConfigEnabled(config, this.dujiaConfigEnabled);
            InitConfig.setActivityEnabled(config, this.activityEnabled);
            InitConfig.setGiftEnabled(config, this.giftEnabled);
            InitConfig.setGameBoxId(config, this.gameBoxId);
            InitConfig.setGameStoreUrl(config, this.gameStoreUrl);
            InitConfig.setGameCircleId(config, this.gameCircleId);
            InitConfig.setActivityId(config, this.activityId);
            InitConfig.setActivityUrl(config, this.activityUrl);
            InitConfig.setGiftId(config, this.giftId);
            InitConfig.setGiftUrl(config, this.giftUrl);
            InitConfig.setCdkeyEnabled(config, this.cdkeyEnabled);
            InitConfig.setCdkeyActivated(config, this.cdkeyActivated);
            InitConfig.setCdkeyId(config, this.cdkeyId);
            InitConfig.setCdkeyGameId(config, this.cdkeyGameId);
            InitConfig.setCdkeyCount(config, this.cdkeyCount);
            InitConfig.setCdkeyType(config, this.cdkeyType);
            InitConfig.setCdkeyState(config, this.cdkeyState);
            InitConfig.setCdkeyContent(config, this.cdkeyContent);
            InitConfig.setCdkeyRemain(config, this.cdkeyRemain);
            InitConfig.setCdkeyTitle(config, this.cdkeyTitle);
            InitConfig.setCdkeyUrl(config, this.cdkeyUrl);
            InitConfig.setCdkeyIcon(config, this.cdkeyIcon);
            InitConfig.setCdkeyButton(config, this.cdkeyButton);
            InitConfig.setCdkeyTip(config, this.cdkeyTip);
            InitConfig.setHasUpdate(config, this.hasUpdate);
            InitConfig.setUpdateId(config, this.updateId);
            InitConfig.setUpdatePackageName(config, this.updatePackageName);
            InitConfig.setUpdateVersion(config, this.updateVersion);
            InitConfig.setUpdateVersionCode(config, this.updateVersionCode);
            InitConfig.setUpdateDate(config, this.updateDate);
            InitConfig.setForceUpdate(config, this.forceUpdate);
            InitConfig.setUpdateInfo(config, this.updateInfo);
            InitConfig.setUpdateSize(config, this.updateSize);
            InitConfig.setUpdateSizeByte(config, this.updateSizeByte);
            InitConfig.setUpdateDownloadUrl(config, this.updateDownloadUrl);
            InitConfig.setUpdateUrl(config, this.updateUrl);
            InitConfig.setUpdateMd5(config, this.updateMd5);
            InitConfig.setUpdatePatch(config, this.updatePatch);
            return config;
        }
    }

    /**
     * Retrying depends on the user: this method only shows the init dialog, and a new attempt
     * starts when the user confirms.
     */
    public static void retryInit(Activity activity, String gameKey, boolean debug, Callback callback) {
        showInitDialog(activity, gameKey, debug, callback);
    }
}
