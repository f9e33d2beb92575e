/*
 * Tests the CD-key activation dialog shown once the game starts. The dialog's texts come from
 * label_index.sdk_dujia_cdkey on the fake server, and malformed codes are refused locally without
 * sending cdkey-check. The "get key" button opens the game center, opens an HtmlActivity or shows
 * a toast, depending on the configured type and on whether the game center is installed. An id of
 * 0 turns the dialog off.
 */
package b.a.a.activation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ResourceUtils;
import cn.m4399.ea.app.HtmlActivity;
import cn.m4399.ea.support.app.HtmlFragment;

import org.cocos2dx.javascript.MyActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CdKeyActivatorTest extends AppTestBase {

    private JSONObject cdkey;

    @Before
    public void readTheServersData() throws Exception {
        // Tests change this object before startGame so the game reads the changed values.
        cdkey = server.data.getJSONObject("label_index").getJSONObject("sdk_dujia_cdkey");
    }

    @Test
    public void dialogShowsTheConfiguredTextsAndRefusesBadCodes() throws Exception {
        startGame();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button text goes in the negative text view and the tip in the positive one.
        assertEquals(cdkey.getString("title"), text(dialog, "m4399ea_activation_id_tv_dialog_title"));
        assertEquals(cdkey.getString("button"), text(dialog, "m4399ea_activation_id_tv_dialog_negative_text"));
        assertEquals(cdkey.getString("tip"), text(dialog, "m4399ea_activation_id_tv_dialog_positive_text"));

        // An empty code is refused with the "empty" toast.
        clickActivate(dialog, "");
        assertEquals(ResourceUtils.getStringByName("m4399ea_activation_empty"), ShadowToast.getTextOfLatestToast());
        // A digest is hex, so a code ending in 'z' is malformed whatever comes before.
        clickActivate(dialog, "ABCDEFGHIJKz");
        assertEquals(ResourceUtils.getStringByName("m4399ea_activation_invalid"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Neither refused code reached the server, so both were checked locally.
        assertTrue(requestsWith("cdkey-check").isEmpty());
        // Back does not close the licence check.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void isValidCodeRefusesShortAndMalformedCodes() {
        assertFalse(CdKeyActivator.isValidCode(""));
        // All hex, but too short.
        assertFalse(CdKeyActivator.isValidCode("ABCDEF0"));
        // Refused for its last character, whatever its length.
        assertFalse(CdKeyActivator.isValidCode("ABCDEFGHIJKLMNz"));
    }

    @Test
    public void getKeyButtonOpensTheConfiguredPage() throws Exception {
        // The data's type 3 opens the key page's URL in the game center.
        assertEquals(3, cdkey.getInt("type"));
        MyActivity activity = startGame();
        // With the game center present, type 3 opens the URL as an ACTION_VIEW intent instead of a
        // web page.
        installGameCenter(activity);
        clickGetKey();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(cdkey.getString("url"), intent.getDataString());
        // The statistics event is sent asynchronously, so the test waits for its request.
        idleUntil(() -> !requestsWith("event=dujia-cdkey-yxh").isEmpty());
    }

    @Test
    public void getKeyButtonFallsBackToTheWebPageWithoutTheGameCenter() throws Exception {
        // Type 1 without the game center opens the key page in HtmlActivity, with the URL in
        // EXTRA_URL.
        cdkey.put("type", 1);
        MyActivity activity = startGame();
        clickGetKey();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cdkey.getString("url"), intent.getStringExtra(HtmlFragment.EXTRA_URL));
    }

    @Test
    public void unknownTypeIsToldToThePlayer() throws Exception {
        // Type 9 is not handled: nothing starts and the player gets the "type unknown" toast.
        cdkey.put("type", 9);
        MyActivity activity = startGame();
        clickGetKey();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(ResourceUtils.getStringByName("m4399ea_activation_type_unknown"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDialogWhenTheActivationIsOff() throws Exception {
        // An id of 0 turns the activation off, so no dialog is shown.
        cdkey.put("id", 0);
        startGame();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The dialog's negative button is the "get key" button.
     */
    private static void clickGetKey() {
        ShadowDialog.getLatestDialog()
                .findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_btn_dialog_negative")).performClick();
    }

    /**
     * Types the code into the input and presses the positive (activate) button.
     */
    private static void clickActivate(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_edt_dialog_input"))).setText(code);
        dialog.findViewById(ResourceUtils.getIdResId("m4399ea_activation_id_btn_dialog_positive")).performClick();
    }

    /**
     * Reads the text of the dialog's TextView with the given resource name.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getIdResId(id))).getText().toString();
    }
}
