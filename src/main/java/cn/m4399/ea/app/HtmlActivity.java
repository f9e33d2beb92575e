package cn.m4399.ea.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ResourceUtils;
import cn.m4399.ea.support.app.HtmlFragment;
import ui.navbar.NavigationBar;

/**
 * Shows a web page under the navigation bar: return goes back in the page or closes it, close
 * closes it, and the title is the page's. A download is handed to the system.
 */
public class HtmlActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResId("m4399ea_support_activity_html"));

        final NavigationBar navigationBar = new NavigationBar(getWindow().getDecorView());
        webView = findViewById(ResourceUtils.getIdResId("m4399ea_support_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The bar's title follows each page loaded, not only the first one.
                navigationBar.setTitle(title);
            }
        });
        // A download, such as the game center's apk, goes to the system.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The download URL goes to whichever app handles it; with none on the device,
                // startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        navigationBar.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in the WebView's history first; only at the first page does
                // return close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }).setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The starter must put the page's URL in the HtmlFragment.EXTRA_URL extra.
        webView.loadUrl(getIntent().getStringExtra(HtmlFragment.EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources go with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
