package cn.m4399.ea.support.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a web page of the SDK in a page Activity, which reads the URL from {@link #EXTRA_URL}.
 */
public class HtmlFragment {

    /**
     * Tests read the URL back by this key, so changing it changes what the page receives.
     */
    public static final String EXTRA_URL = "cn.m4399.ea.extra.URL";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param page The Activity that shows the page.
         */
        public void start(Activity activity, Class<? extends Activity> page) {
            // The URL goes in as an extra, not as the intent's data. If url() was never called,
            // the extra holds null.
            activity.startActivity(new Intent(activity, page).putExtra(EXTRA_URL, url));
        }
    }
}
