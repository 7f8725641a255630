/*
 * A loader callback that, once a source bitmap arrives, starts a task to blur it with the stored
 * radius and cache key and to deliver it to the stored IBlurCallback. Load errors do nothing, so
 * the callback is not invoked for them.
 */
package tunein.ui.helpers;

import android.graphics.Bitmap;

import tunein.base.network.util.VolleyImageLoader;

class ImageBlurrer$1 implements VolleyImageLoader.BitmapLoadedAction {

    final ImageBlurrer blurrer;

    final float blurRadius;

    final String blurredKey;

    final ImageBlurrer.IBlurCallback callback;

    @Override
    public void onBitmapError(String error) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, final String downloadId) {
        new ImageBlurrer$1$1(this, bitmap, downloadId).execute();
    }

    ImageBlurrer$1(ImageBlurrer imageblurrer, String blurredKey, float blurRadius, ImageBlurrer.IBlurCallback callback) {
        blurrer = imageblurrer;
        this.blurredKey = blurredKey;
        this.blurRadius = blurRadius;
        this.callback = callback;
    }
}
