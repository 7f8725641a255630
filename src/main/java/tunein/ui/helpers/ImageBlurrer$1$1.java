/*
 * A background task that returns the blurred bitmap for its parent's cache key. It blurs under a
 * shared lock only on a cache miss and stores any non-null result. The result, possibly null, then
 * goes to the parent's callback on the main thread.
 */
package tunein.ui.helpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ImageBlurrer$1$1 extends AsyncTask<Void, Void, Bitmap> {

    final ImageBlurrer$1 outer;

    final Bitmap bitmap;

    final String downloadId;

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap finalBitmap = null;
        // The lock makes check, blur and store one step, so two tasks with the same key do not
        // both blur.
        synchronized (ImageBlurrer._access$000()) {
            finalBitmap = (Bitmap) ImageBlurrer._access$100().get(outer.blurredKey);
            if (finalBitmap == null) {
                finalBitmap = ImageBlurrer._access$200(outer.blurrer, bitmap, downloadId, outer.blurRadius);
                if (finalBitmap != null) {
                    ImageBlurrer._access$100().putBitmap(outer.blurredKey, finalBitmap);
                }
            }
        }
        return finalBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageBlurrer._access$300(outer.blurrer, outer.callback, result);
    }

    ImageBlurrer$1$1(ImageBlurrer$1 parent, Bitmap bitmap, String downloadId) {
        outer = parent;
        this.bitmap = bitmap;
        this.downloadId = downloadId;
    }
}
