/*
 * Implements StatusTextLookup by resolving each string against the Context given at construction,
 * through UIUtils helpers or, for errors, through the error object itself. The Context is kept for
 * the lifetime of this object.
 */
package tunein.nowplayinglite;

import android.content.Context;

import tunein.player.TuneInAudioError;
import tunein.ui.helpers.UIUtils;

/*package-local*/ class StatusTextResourcesLookup implements StatusTextLookup {

    private final Context mContext;

    public StatusTextResourcesLookup(final Context context) {
        mContext = context;
    }

    @Override
    public String getBufferingText(final int bufferPercent) {
        return UIUtils.getBufferingText(mContext, bufferPercent);
    }

    @Override
    public String getErrorText(final TuneInAudioError error) {
        // The error argument is dereferenced directly, so a null error throws here.
        return error.getErrorText(mContext);
    }

    @Override
    public String getFetchingPlaylistText() {
        return UIUtils.getFetchingPlaylistText(mContext);
    }

    @Override
    public String getOpeningText() {
        return UIUtils.getOpeningText(mContext);
    }

    @Override
    public String getWaitingToRetryText() {
        return UIUtils.getWaitingToRetryText(mContext);
    }
}
