/*
 * Runs the game's init against the fake server in AppTestBase and checks that InitConfig publishes
 * the values from the server's answers. It also covers the retry dialog shown when init fails, and
 * an update answer that offers nothing new. Expected values are read from server.data, so the
 * assertions follow whatever data the fake server holds.
 */
package app.init;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.UdidUtils;
import org.cocos2dx.javascript.MyActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitConfigTest extends AppTestBase {

    @Test
    public void initPublishesTheServersConfiguration() throws Exception {
        // startGame launches MyActivity and lets the init requests finish.
        startGame();

        // The expected values are taken from the same JSON the server replies with.
        JSONObject popWindow = server.data.getJSONObject("game_conf").getJSONObject("popwindow_config");
        JSONObject dujia = server.data.getJSONObject("game_conf").getJSONObject("common_config")
                .getJSONObject("sdk_config_dujia");
        JSONObject cdkey = server.data.getJSONObject("label_index").getJSONObject("sdk_dujia_cdkey");
        JSONObject upgrade = server.data.getJSONObject("upgrade");
        assertEquals(popWindow.getString("game_box_id"), InitConfig.getGameBoxId());
        assertEquals(popWindow.getString("gamestore_apk_download_url"), InitConfig.getGameStoreUrl());
        assertEquals(dujia.getJSONObject("activity").getString("activity_url"), InitConfig.getActivityUrl());
        assertEquals(dujia.getJSONObject("gift").getInt("gift_id"), InitConfig.getGiftId());
        assertEquals(cdkey.getInt("type"), InitConfig.getCdkeyType());
        assertEquals(cdkey.getString("tip"), InitConfig.getCdkeyTip());
        assertTrue(InitConfig.isCdkeyEnabled());
        assertTrue(InitConfig.hasUpdate());
        // The download URL is read from the instance field, not a static getter.
        assertEquals(upgrade.getString("downurl"), InitConfig.getInstance().updateDownloadUrl);

        // Each request carried the device description with the stored UDID.
        String udid = UdidUtils.create().readUdid();
        // A stored UDID is 62 characters long.
        assertEquals(62, udid.length());
        List<String> requests = requestsWith("\"UDID\":\"" + udid + "\"");
        // Exactly three requests carried the UDID in the device description.
        assertEquals(3, requests.size());
        // Only one request sent versioncode=1.
        assertEquals(1, requestsWith("versioncode=1").size());
    }

    @Test
    public void failedInitShowsTheRetryDialogWhoseButtonRunsItAgain() throws Exception {
        // Without game_conf, init fails; the removed object is kept so it can be put back for the
        // retry.
        Object gameConf = server.data.remove("game_conf");
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The dialog appears asynchronously, so the test waits for it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.ydw.touchfish.m4399.R.string.m4399ea_init_dialog_title),
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // No InitConfig instance is published when init fails.
        assertNull(InitConfig.getInstance());
        // Back does not dismiss the retry dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        server.data.put("game_conf", gameConf);
        // The server has its data again, so the positive button's rerun of init succeeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> InitConfig.getInstance() != null);
        assertFalse(dialog.isShowing());
        // Two game-conf requests: the one that failed and the retry.
        assertEquals(2, requestsWith("/openapiv2/game-conf.html").size());
    }

    @Test
    public void noUpdateAnswerStillCompletesTheInit() throws Exception {
        // The answer's versioncode becomes 1, the same value the game sends, so no update is
        // offered and init still completes.
        server.data.getJSONObject("upgrade").put("versioncode", 1);
        startGame();
        assertFalse(InitConfig.hasUpdate());
    }
}
