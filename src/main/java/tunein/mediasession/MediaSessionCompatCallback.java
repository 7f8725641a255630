/*
 * Routes compat media-session callbacks the same way as the framework callback. Playback commands
 * become AudioSessionIntentFactory intents started through TuneIn.get(), and media-id, search, URI
 * and skip requests go to the helper. It keeps no prepare state, so onPlay and onPlayPause send
 * the same toggle. Media buttons are decoded here rather than left to the compat default.
 */
package tunein.mediasession;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.intents.DeepLinkIntentHandler;
import tunein.library.common.TuneIn;

public class MediaSessionCompatCallback extends MediaSessionCompat.Callback {
    private final IMediaSessionHelper mHelper;

    public MediaSessionCompatCallback(IMediaSessionHelper mediaSessionHelper) {
        this.mHelper = mediaSessionHelper;
    }

    private void sendIntent(Intent intent) {
        TuneIn.get().startService(intent);
    }

    /**
     * Matches follow and unfollow case-insensitively and ignores any other action.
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

    public boolean onMediaButtonEvent(Intent intent) {
        // Only MEDIA_BUTTON intents carrying a key-down event are decoded here. Key-ups, other
        // actions and unlisted codes go to the superclass.
        if ("android.intent.action.MEDIA_BUTTON".equals(intent.getAction())) {
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            if (keyEvent != null && keyEvent.getAction() == 0) {
                // Each listed code calls the matching callback on this object and returns true to
                // mark the event consumed. Overriding onPlay or the other callbacks therefore also
                // changes how buttons behave.
                switch (keyEvent.getKeyCode()) {
                    // Both codes share the play/pause path, so either one sends the toggle.
                    case 79:
                    case 85:
                        onPlayPause();
                        return true;
                    case 86:
                        onStop();
                        return true;
                    case 87:
                        onSkipToNext();
                        return true;
                    case 89:
                        onRewind();
                        return true;
                    case 90:
                        onFastForward();
                        return true;
                    case 126:
                        onPlay();
                        return true;
                    case 127:
                        onPause();
                        return true;
                }
            }
        }
        return super.onMediaButtonEvent(intent);
    }

    public void onPause() {
        sendIntent(AudioSessionIntentFactory.createPauseIntent(TuneIn.get()));
    }

    public void onPlay() {
        // Sends the same toggle intent, with 1, as onPlayPause rather than a separate play
        // command.
        sendIntent(AudioSessionIntentFactory.createTogglePlayIntent(TuneIn.get(), 1));
    }

    public void onPlayFromMediaId(String mediaId, Bundle bundle) {
        this.mHelper.playGuideId(mediaId);
    }

    public void onPlayFromSearch(String query, Bundle bundle) {
        this.mHelper.search(query);
    }

    /**
     * A URI from which no guide id is extracted is ignored.
     */
    public void onPlayFromUri(Uri uri, Bundle bundle) {
        String guideIdFromUri = DeepLinkIntentHandler.getGuideIdFromUri(uri);
        if (!TextUtils.isEmpty(guideIdFromUri)) {
            this.mHelper.playGuideId(guideIdFromUri);
        }
    }

    public void onPlayPause() {
        sendIntent(AudioSessionIntentFactory.createTogglePlayIntent(TuneIn.get(), 1));
    }

    public void onRewind() {
        sendIntent(AudioSessionIntentFactory.createRewindIntent(TuneIn.get()));
    }

    public void onSkipToNext() {
        this.mHelper.playNext();
    }

    public void onSkipToPrevious() {
        this.mHelper.playPrevious();
    }

    public void onStop() {
        sendIntent(AudioSessionIntentFactory.createStopIntent(TuneIn.get()));
    }
}
