/*
 * Checks, without starting the game, how server answers are read: ResponseChecker's rule that
 * every expected value and every required path must be present, GameConfig's reading of
 * common_config and its per-feature switches, and UpdateInfo's choice between a patch and the full
 * package. GameConfig tests go through one helper that wraps a common_config fragment in a fixed
 * popwindow_config.
 */
package app.init;

import app.util.http.check.ResponseChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest extends AppTestBase {

    @Test
    public void responseCheckerNeedsEveryValueAndPath() throws Exception {
        JSONObject body = new JSONObject("{\"code\":200,\"result\":{\"popwindow_config\":{\"game_box_id\":\"1\"}}}");
        String[] path = {"result", "popwindow_config", "game_box_id"};
        // Passes only because code is 200 and the whole path down to game_box_id exists.
        assertTrue(new ResponseChecker().expect(200, "code").require(path).check(body));
        // A code that differs from the expected one fails even though the path exists.
        assertFalse(new ResponseChecker().expect(10501, "code").require(path).check(body));
        // A path whose last key is missing fails while the code matches.
        assertFalse(new ResponseChecker().expect(200, "code")
                .require(new String[]{"result", "popwindow_config", "gamestore_apk_download_url"}).check(body));
        // With no expected value set, a missing middle object on the path is enough to fail.
        assertFalse(new ResponseChecker().require(new String[]{"result", "common_config", "x"}).check(body));
        // A null body fails instead of throwing.
        assertFalse(new ResponseChecker().expect(200, "code").check(null));
    }

    @Test
    public void missingOrEmptyDujiaConfigDisablesIt() throws Exception {
        // JSON null and an empty array are both read as "no dujia config".
        GameConfig none = parse("{\"sdk_config_dujia\":null}");
        GameConfig empty = parse("{\"sdk_config_dujia\":[]}");
        assertFalse(none.isDujiaConfigEnabled());
        assertFalse(empty.isDujiaConfigEnabled());
        // The store URL comes from popwindow_config, so it survives a missing dujia section.
        assertEquals("https://store", none.getGameStoreUrl());
    }

    @Test
    public void anIdOfZeroDisablesOnlyThatFeature() throws Exception {
        // activity_id 0 turns off just the activity; update carries no id at all, and gift has id
        // 8.
        GameConfig config = parse("{\"sdk_config_dujia\":{\"activity\":{\"activity_id\":0,\"activity_url\":\"https://a\"},"
                + "\"update\":{\"url\":\"https://u\"},\"gift\":{\"gift_id\":8,\"gift_url\":\"https://g\"}}}");
        assertTrue(config.isDujiaConfigEnabled());
        assertFalse(config.isActivityEnabled());
        assertTrue(config.isGiftEnabled());
        assertEquals("https://g", config.getGiftUrl());
    }

    @Test
    public void updateInfoTakesThePatchOverTheFullPackage() throws Exception {
        String full = "\"downurl\":\"https://full\",\"size\":\"40M\",\"size_byte\":41943040,\"md5_file\":\"f\","
                + "\"patchSize\":\"2M\",\"patchSizeByte\":2097152,\"patchMd5\":\"p\"";
        UpdateInfo patch = new UpdateInfo();
        // A non-empty patch URL makes every download field come from the patch* keys: 2097152
        // bytes and md5 "p".
        patch.parse(new JSONObject("{\"patch\":\"https://patch\"," + full + "}"));
        assertTrue(patch.isPatch());
        assertEquals("https://patch", patch.getDownloadUrl());
        assertEquals(2097152, patch.getSizeByte());
        assertEquals("p", patch.getMd5File());

        UpdateInfo whole = new UpdateInfo();
        // An empty patch string falls back to downurl, size and md5_file.
        whole.parse(new JSONObject("{\"patch\":\"\"," + full + "}"));
        assertFalse(whole.isPatch());
        assertEquals("https://full", whole.getDownloadUrl());
        assertEquals("40M", whole.getSize());
        assertEquals("f", whole.getMd5File());
    }

    /**
     * Builds the same popwindow_config each time, so only common_config varies between tests.
     */
    private static GameConfig parse(String commonConfig) throws Exception {
        GameConfig config = new GameConfig();
        config.parse(new JSONObject("{\"popwindow_config\":{\"game_box_id\":\"1\",\"gamestore_apk_download_url\":"
                + "\"https://store\",\"game_circle_id\":2},\"common_config\":" + commonConfig + "}"));
        return config;
    }
}
