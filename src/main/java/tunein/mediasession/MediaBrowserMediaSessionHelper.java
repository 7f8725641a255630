/*
 * Fulfils each helper request by building an Intent with MediaBrowserIntentFactory for the stored
 * Context and starting it as a service. No playback or search happens in this class itself, so the
 * outcome depends on the service that receives the intent.
 */
package tunein.mediasession;

import android.content.Context;

import tunein.services.MediaBrowserIntentFactory;

public class MediaBrowserMediaSessionHelper implements IMediaSessionHelper {
    private final Context mContext;

    public MediaBrowserMediaSessionHelper(Context context) {
        this.mContext = context;
    }

    /**
     * The guide id goes to the factory unchanged, whether null or empty.
     */
    public void playGuideId(String guideId) {
        this.mContext.startService(MediaBrowserIntentFactory.createPlayGuideIdIntent(this.mContext, guideId));
    }

    public void playNext() {
        this.mContext.startService(MediaBrowserIntentFactory.createNextIntent(this.mContext));
    }

    public void playPrevious() {
        this.mContext.startService(MediaBrowserIntentFactory.createPreviousIntent(this.mContext));
    }

    public void search(String query) {
        this.mContext.startService(MediaBrowserIntentFactory.createSearchIntent(this.mContext, query));
    }
}
