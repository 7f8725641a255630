/*
 * Turns framework media-session callbacks into app actions. Transport commands become service
 * intents from AudioSessionIntentFactory, started through TuneIn.get(), while media-id, search,
 * URI and skip requests go to the IMediaSessionHelper. Prepare callbacks only record one pending
 * request, and the next onPlay carries it out and clears it. With nothing pending, onPlay sends a
 * play toggle instead.
 */
package tunein.mediasession;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.intents.DeepLinkIntentHandler;
import tunein.library.common.TuneIn;

@TargetApi(21)
public class MediaSessionCallback extends MediaSession.Callback {
    private final IMediaSessionHelper mHelper;
    /**
     * At most one of these three fields is set at a time, because each prepare callback clears the
     * other two.
     */
    private String mPrepareMediaId;
    private String mPrepareSearch;
    private Uri mPrepareUri;

    public MediaSessionCallback(IMediaSessionHelper mediaSessionHelper) {
        this.mHelper = mediaSessionHelper;
    }

    private void sendIntent(Intent intent) {
        TuneIn.get().startService(intent);
    }

    /**
     * Action names match case-insensitively, so FOLLOW also works; any other action is ignored.
     */
    public void onCustomAction(@NonNull String action, Bundle bundle) {
        if ("follow".equalsIgnoreCase(action)) {
            sendIntent(AudioSessionIntentFactory.createFollowIntent(TuneIn.get()));
        } else if ("unfollow".equalsIgnoreCase(action)) {
            sendIntent(AudioSessionIntentFactory.createUnfollowIntent(TuneIn.get()));
        }
    }

    public void onFastForward() {
        sendIntent(AudioSessionIntentFactory.createFastForwardIntent(TuneIn.get()));
    }

    /**
     * The play/pause key and the headset hook toggle at once, as the compat callback's do, without
     * the framework's wait for a second tap; the other keys take the framework's handling.
     */
    @Override
    public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
        KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A missing key event also goes to the framework handler.
        if (keyEvent == null || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyEvent.getKeyCode() != KeyEvent.KEYCODE_HEADSETHOOK)) {
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
        // Only the key-down sends the toggle; the matching key-up is still reported as handled, so
        // it is not passed on.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            sendIntent(AudioSessionIntentFactory.createTogglePlayIntent(TuneIn.get(), 1));
        }
        return true;
    }

    public void onPause() {
        sendIntent(AudioSessionIntentFactory.createPauseIntent(TuneIn.get()));
    }

    public void onPlay() {
        if (!TextUtils.isEmpty(this.mPrepareSearch)) {
            this.mHelper.search(this.mPrepareSearch);
        } else if (!TextUtils.isEmpty(this.mPrepareMediaId)) {
            this.mHelper.playGuideId(this.mPrepareMediaId);
        } else if (this.mPrepareUri != null) {
            // A pending URI whose guide id comes back empty plays nothing, and onPlay does not
            // fall back to the toggle.
            String guideIdFromUri = DeepLinkIntentHandler.getGuideIdFromUri(this.mPrepareUri);
            if (!TextUtils.isEmpty(guideIdFromUri)) {
                this.mHelper.playGuideId(guideIdFromUri);
            }
        } else {
            // Passes 2 here, where the media-button path passes 1.
            sendIntent(AudioSessionIntentFactory.createTogglePlayIntent(TuneIn.get(), 2));
        }
        // Cleared on every path, so a pending request is used at most once and a later plain
        // onPlay sends the toggle.
        this.mPrepareSearch = null;
        this.mPrepareMediaId = null;
        this.mPrepareUri = null;
    }

    public void onPlayFromMediaId(String mediaId, Bundle bundle) {
        this.mHelper.playGuideId(mediaId);
    }

    public void onPlayFromSearch(String query, Bundle bundle) {
        this.mHelper.search(query);
    }

    /**
     * A URI that yields no guide id is dropped silently.
     */
    public void onPlayFromUri(Uri uri, Bundle bundle) {
        String guideIdFromUri = DeepLinkIntentHandler.getGuideIdFromUri(uri);
        if (!TextUtils.isEmpty(guideIdFromUri)) {
            this.mHelper.playGuideId(guideIdFromUri);
        }
    }

    /**
     * Stores the request rather than playing it; nothing happens until onPlay.
     */
    public void onPrepareFromMediaId(String mediaId, Bundle bundle) {
        this.mPrepareMediaId = mediaId;
        this.mPrepareSearch = null;
        this.mPrepareUri = null;
    }

    public void onPrepareFromSearch(String query, Bundle bundle) {
        this.mPrepareSearch = query;
        this.mPrepareMediaId = null;
        this.mPrepareUri = null;
    }

    public void onPrepareFromUri(Uri uri, Bundle bundle) {
        this.mPrepareUri = uri;
        this.mPrepareSearch = null;
        this.mPrepareMediaId = null;
    }

    public void onRewind() {
        sendIntent(AudioSessionIntentFactory.createRewindIntent(TuneIn.get()));
    }

    public void onSkipToNext() {
        // Next and previous are routed through the helper, not sent as audio-session intents.
        this.mHelper.playNext();
    }

    public void onSkipToPrevious() {
        this.mHelper.playPrevious();
    }

    public void onStop() {
        sendIntent(AudioSessionIntentFactory.createStopIntent(TuneIn.get()));
    }
}
