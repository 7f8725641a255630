package tunein.audio.audioservice;

import android.graphics.Bitmap;

import tunein.base.network.util.VolleyImageLoader;
import tunein.log.LogHelper;
import tunein.mediasession.MetadataShim;

/**
 * Image callback bound to one media session update: it keeps the counter value and metadata from
 * when the load was requested.
 */
class AudioServiceMediaSessionManager$1 implements VolleyImageLoader.BitmapLoadedAction {
    final AudioServiceMediaSessionManager manager;
    final int expectedUpdateCounter;
    final MetadataShim metadata;

    AudioServiceMediaSessionManager$1(AudioServiceMediaSessionManager manager, int expectedUpdateCounter, MetadataShim metadata) {
        this.manager = manager;
        this.expectedUpdateCounter = expectedUpdateCounter;
        this.metadata = metadata;
    }

    @Override
    public void onBitmapLoaded(Bitmap responseData, String url) {
        // A newer update has bumped the counter since this load began, so this bitmap belongs to
        // stale metadata and applying it would overwrite newer art.
        if (expectedUpdateCounter != AudioServiceMediaSessionManager._access$000(manager)) {
            LogHelper.d(AudioServiceMediaSessionManager._access$100(),
                    "Ignoring image load result. Media session was updated already.");
            return;
        }

        LogHelper.d(AudioServiceMediaSessionManager._access$100(), "Loaded image: %s", url);
        metadata.setArt(responseData);
        AudioServiceMediaSessionManager._access$200(manager, metadata);
    }

    /**
     * A failed load pushes nothing; the session keeps whatever metadata it already has.
     */
    @Override
    public void onBitmapError(String fallbackImageUrl) {
    }
}
