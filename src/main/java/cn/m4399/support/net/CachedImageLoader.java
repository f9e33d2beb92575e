/*
 * Volley ImageLoader that keeps decoded bitmaps in an in-memory LRU cache and sends its loads
 * through the shared request queue. RequestManager.init must have set that queue before this is
 * constructed.
 */
package cn.m4399.support.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class CachedImageLoader extends ImageLoader {

    public CachedImageLoader() {
        super(RequestManager.getQueue(), new BitmapLruCache());
    }

    private static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(String key, Bitmap value) {
            // Size in bytes, e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows,
            // giving 40,000.
            return value.getRowBytes() * value.getHeight();
        }

        BitmapLruCache() {
            // The cap is 8,388,608 bytes, measured with sizeOf, so the oldest bitmaps are evicted
            // once that total is exceeded.
            super(8 * 1024 * 1024);
        }

        @Override
        public Bitmap getBitmap(String key) {
            return get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            put(key, bitmap);
        }
    }
}
