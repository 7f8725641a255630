package tunein.base.network.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that shows the image at a URL, loaded by VolleyImageLoader. A new URL cancels the
 * load of the one before, so a recycled view never shows an older image.
 */
public class VolleyImageLoaderImageView extends ImageView {
    private ImageLoader.ImageContainer mImageContainer;

    public VolleyImageLoaderImageView(Context context) {
        this(context, null);
    }

    public VolleyImageLoaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolleyImageLoaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setImageUrl(String url, int defaultResId, ImageLoader imageLoader) {
        if (mImageContainer != null && url.equals(mImageContainer.getRequestUrl())) {
            return;
        }
        clearImageUrl();
        setImageResource(defaultResId);
        mImageContainer = imageLoader.get(url, new ImageListener());
    }

    /**
     * Stops a load in progress and forgets its URL.
     */
    public void clearImageUrl() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
    }

    private class ImageListener implements ImageLoader.ImageListener {
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response.getBitmap() != null) {
                setImageBitmap(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The default image stays.
        }
    }
}
