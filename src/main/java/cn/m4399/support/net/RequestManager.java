package cn.m4399.support.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * A requests manager for the client.
 */
public class RequestManager {

    private static RequestQueue queue;
    private static ImageLoader imageLoader;

    /**
     * Initialize net requests manager.
     *
     * @param context The context of application.
     */
    public static void init(Context context) {
        // Must run before any request is sent. The queue is created before the loader because
        // CachedImageLoader reads getQueue(). Calling init again replaces both.
        queue = Volley.newRequestQueue(context, new HurlStack());
        imageLoader = new CachedImageLoader();
    }

    /**
     * Get queue for net requests.
     *
     * @return Queue
     */
    public static RequestQueue getQueue() {
        // Returns null until init has been called.
        return queue;
    }

    /**
     * Get image loader with image caching.
     *
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
