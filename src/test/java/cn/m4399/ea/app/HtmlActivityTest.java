/*
 * Tests HtmlActivity on the intent the game makes for the activity page when no game center is
 * installed. It checks that the page loads the URL from EXTRA_URL, shows the page title in the
 * navigation bar, steps back through its history before closing, closes with the close button, and
 * hands downloads to the system.
 */
package cn.m4399.ea.app;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.init.InitConfig;
import app.util.ResourceUtils;
import game.customsdk.GameSdkHelper;

import org.cocos2dx.javascript.MyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest extends AppTestBase {

    @Test
    public void pageLoadsUnderTheNavigationBar() throws Exception {
        Intent intent = openActivityPage();
        // setup runs the Activity's creation, so the WebView has already loaded the page.
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        WebView webView = page.findViewById(ResourceUtils.getIdResId("m4399ea_support_web_view"));
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(server.data.getJSONObject("game_conf").getJSONObject("common_config")
                .getJSONObject("sdk_config_dujia").getJSONObject("activity").getString("activity_url"),
                shadowWebView.getLastLoadedUrl());

        // The navigation title follows the title the WebChromeClient receives.
        shadowWebView.getWebChromeClient().onReceivedTitle(webView, "冬季活动");
        TextView title = page.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_title"));
        assertEquals("冬季活动", title.getText().toString());

        // Return goes back in the page while it has history, then closes it.
        View back = page.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_return"));
        shadowWebView.setCanGoBack(true);
        back.performClick();
        // With history, return calls goBack once and leaves the page open.
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowWebView.setCanGoBack(false);
        back.performClick();
        // Without history, the same click finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeButtonClosesThePage() throws Exception {
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, openActivityPage()).setup().get();
        View close = page.findViewById(ResourceUtils.getIdResId("m4399ea_support_nav_close"));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadGoesToTheSystem() throws Exception {
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, openActivityPage()).setup().get();
        WebView webView = page.findViewById(ResourceUtils.getIdResId("m4399ea_support_web_view"));
        String apk = InitConfig.getGameStoreUrl();
        // A download from the page, here an APK, is handed to the system as an ACTION_VIEW intent
        // for the URL.
        shadowOf(webView).getDownloadListener()
                .onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(apk, intent.getDataString());
    }

    /**
     * @return The intent of the activity page, opened as the game does without the game center.
     */
    private Intent openActivityPage() {
        // Starts the game and opens the activity page through GameSdkHelper, so the intent carries
        // the EXTRA_URL the game really sets.
        MyActivity game = startGame();
        GameSdkHelper.openActivityDetail();
        return shadowOf(game).getNextStartedActivity();
    }
}
