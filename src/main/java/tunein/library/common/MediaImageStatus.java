/*
 * Adds artwork to media notifications. The public showMedia resizes the now-playing logo URL to
 * the icon width and uses a cached bitmap if one exists. Otherwise it shows the default logo at
 * once and loads the image in the background. A counter shared across calls lets a late image
 * redraw the notification only if no newer showMedia call happened in the meantime. Subclasses
 * build the actual notification in the three-argument showMedia.
 */
package tunein.library.common;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import tunein.base.network.util.VolleyImageLoader;
import tunein.log.LogHelper;
import tunein.nowplayinglite.NowPlayingInfoResolver;
import tunein.nowplayinglite.PlayerButtonStateResolver;
import tunein.utils.LogoUtil;

public abstract class MediaImageStatus extends Status {
    private static final String LOG_TAG = LogHelper.getTag(MediaImageStatus.class);

    private final int mImageDimension;
    private final VolleyImageLoader mImageLoader = VolleyImageLoader.getInstance();

    private int mShowMediaCounter;

    public MediaImageStatus(boolean ongoing, boolean autoCancel, int smallIconId, int largeIconId, Context context, int id, int iconWidth) {
        super(ongoing, autoCancel, smallIconId, largeIconId, context, id);
        LogHelper.d(LOG_TAG, "Artwork size: %s", iconWidth);
        mImageDimension = iconWidth;
    }

    /**
     * Returns 0 when the dimension cannot be read; a width of 0 later skips resizing the logo URL.
     */
    protected static int getIconWidth(Context context, int iconWidthDeviceResId) {
        try {
            Resources res = context.getResources();
            return res.getDimensionPixelSize(iconWidthDeviceResId);
        } catch(Exception e) {
            LogHelper.e(LOG_TAG, "Error getting notification icon width", e);
            return 0;
        }
    }

    protected abstract Notification showMedia(NowPlayingInfoResolver nowPlaying, PlayerButtonStateResolver playerButtonState, Bitmap largeBitmap);

    @Override
    public int getImageDimension() {
        return mImageDimension;
    }

    @Override
    public Notification showMedia(final NowPlayingInfoResolver nowPlaying, final PlayerButtonStateResolver playerButtonState) {
        // Each call bumps the counter, and a load started in this call captures the value to
        // compare on arrival. For example, call 3 starts a load and call 4 runs before it
        // finishes: the image arrives while the counter is 4, so it is ignored.
        mShowMediaCounter++;

        String logoUrl = nowPlaying.getImageUrl();
        if(mImageDimension > 0) {
            logoUrl = LogoUtil.getResizedLogoUrl(logoUrl, mImageDimension);
        }

        Bitmap largeBitmap = null;
        // An empty URL skips both the cache and the network and falls through to the default logo.
        if(!TextUtils.isEmpty(logoUrl)) {
            largeBitmap = mImageLoader.tryGetCachedImage(logoUrl, mImageDimension, mImageDimension);

            if(largeBitmap == null) {
                final int expectedCounter = mShowMediaCounter;

                mImageLoader.loadImageWithVolley(logoUrl, mImageDimension, mImageDimension, new VolleyImageLoader.BitmapLoadedAction() {

                    @Override
                    public void onBitmapLoaded(Bitmap logo, String imageUrl) {
                        // Only show the result if the counters still equal, otherwise the Notification was updated already.
                        if(expectedCounter == mShowMediaCounter) {
                            showMedia(nowPlaying, playerButtonState, logo);
                        } else {
                            LogHelper.d(LOG_TAG, "Ignoring image load result. Notification was updated already.");
                        }
                    }

                    // A failed load leaves the already shown default logo in place.
                    @Override
                    public void onBitmapError(String imageUrl) {
                    }
                }, mAppContext);
            }
        }

        Bitmap bitmap = largeBitmap;

        if (bitmap == null) {
            bitmap = getDefaultLogo();
        }

        return showMedia(nowPlaying, playerButtonState, bitmap);
    }
}
