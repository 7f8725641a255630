/*
 * One lazily created LruCache serves as Volley's ImageLoader cache, keyed by URL. Entries are
 * weighed by byte count, so the limit is in bytes, not entries.
 */
package tunein.base.network.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Process-wide in-memory bitmap cache, sized in bytes to an eighth of the heap.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static BitmapLruCache sInstance;

    private BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    public static synchronized BitmapLruCache getInstance() {
        if (sInstance == null) {
            // For example, a 256 MB heap gives a 32 MB cache. The min keeps the int cast valid
            // when maxMemory is very large.
            sInstance = new BitmapLruCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
        }
        return sInstance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
