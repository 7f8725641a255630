package tunein.base.network.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import tunein.library.common.TuneIn;

import utility.NetworkUtil;
import utility.Utils;

/**
 * Loads images over Volley into views or callbacks, keeping decoded bitmaps in BitmapLruCache.
 * Call it on the main thread; results arrive there.
 */
public class VolleyImageLoader {
    private static VolleyImageLoader sInstance;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    /**
     * Told when a requested bitmap has loaded or failed.
     */
    public interface BitmapLoadedAction {
        void onBitmapLoaded(Bitmap bitmap, String url);

        void onBitmapError(String url);
    }

    private VolleyImageLoader(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, BitmapLruCache.getInstance());
    }

    public static synchronized VolleyImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyImageLoader(TuneIn.get());
        }
        return sInstance;
    }

    /**
     * Shows the default resource (none for 0) until the image at url has loaded into the view. An
     * empty url leaves the default.
     */
    public static void loadImageView(VolleyImageLoaderImageView view, String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            view.clearImageUrl();
            view.setImageResource(defaultResId);
            return;
        }
        // Without a network, an image kept for a download shows from the offline image cache.
        String offlineUri = "none".equals(NetworkUtil.getConnectionType()) ? Utils.getOfflineImageCache().getBitmapUri(url) : null;
        if (offlineUri != null) {
            view.clearImageUrl();
            view.setImageDrawable(Drawable.createFromPath(Uri.parse(offlineUri).getPath()));
            return;
        }
        view.setImageUrl(url, defaultResId, getInstance().mImageLoader);
    }

    public void loadImageWithVolley(ImageView view, String url, int defaultResId) {
        mImageLoader.get(url, ImageLoader.getImageListener(view, defaultResId, defaultResId));
    }

    public void loadImageWithVolley(String url, BitmapLoadedAction action, Context context) {
        loadImageWithVolley(url, 0, 0, action, context);
    }

    /**
     * The bitmap is scaled down to fit maxWidth by maxHeight (0 for no limit).
     */
    public void loadImageWithVolley(String url, int maxWidth, int maxHeight, BitmapLoadedAction action, Context context) {
        mImageLoader.get(url, new BitmapListener(url, action), maxWidth, maxHeight);
    }

    /**
     * With skipCache, the bitmap is fetched at full size and not kept in the memory cache, so a
     * large image does not push the small ones out.
     */
    public void loadImageWithVolley(String url, BitmapLoadedAction action, Context context, boolean skipCache) {
        if (!skipCache) {
            loadImageWithVolley(url, action, context);
            return;
        }
        BitmapListener listener = new BitmapListener(url, action);
        mRequestQueue.add(new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, listener));
    }

    /**
     * The bitmap that an earlier load of url at this size left in the memory cache, or null.
     */
    public Bitmap tryGetCachedImage(String url, int maxWidth, int maxHeight) {
        // The key ImageLoader.get(url, listener, maxWidth, maxHeight) stores its bitmap under.
        String key = "#W" + maxWidth + "#H" + maxHeight + "#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
        return BitmapLruCache.getInstance().getBitmap(key);
    }

    /**
     * Hands a loaded bitmap or a failure to a BitmapLoadedAction. A cached bitmap comes at once; a
     * first immediate call without one only means the request has started.
     */
    private static class BitmapListener implements ImageLoader.ImageListener, Response.Listener<Bitmap>, Response.ErrorListener {
        private final String mUrl;
        private final BitmapLoadedAction mAction;

        BitmapListener(String url, BitmapLoadedAction action) {
            mUrl = url;
            mAction = action;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response.getBitmap() != null) {
                mAction.onBitmapLoaded(response.getBitmap(), mUrl);
            }
        }

        @Override
        public void onResponse(Bitmap bitmap) {
            mAction.onBitmapLoaded(bitmap, mUrl);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mAction.onBitmapError(mUrl);
        }
    }
}
