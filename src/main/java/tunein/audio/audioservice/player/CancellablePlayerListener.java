/*
 * Wraps another PlayerListener and forwards each of its five callbacks only until setCancelled is
 * called. After that, every event is dropped. The owner can stop events by cancelling the wrapper
 * instead of detaching it from whatever holds it.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.player.TuneInAudioError;

/**
 * A proxy listener for playback status events that can be cancelled so the subject doesn't need to manage its lifecycle and race conditions
 */
public class CancellablePlayerListener implements PlayerListener {

    private final PlayerListener mPlayerListener;
    /**
     * Starts false, so the wrapper forwards events from the moment it is built.
     */
    private boolean mIsCancelled;

    public CancellablePlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    @Override
    public void onAdMetadata(AudioAdMetadata audioAdMetadata) {
        if (!mIsCancelled) {
            mPlayerListener.onAdMetadata(audioAdMetadata);
        }
    }

    @Override
    public void onError(TuneInAudioError error) {
        if (!mIsCancelled) {
            mPlayerListener.onError(error);
        }
    }

    @Override
    public void onMetadata(AudioMetadata audioMetadata) {
        if (!mIsCancelled) {
            mPlayerListener.onMetadata(audioMetadata);
        }
    }

    @Override
    public void onPositionChange(AudioPosition audioPosition) {
        if (!mIsCancelled) {
            mPlayerListener.onPositionChange(audioPosition);
        }
    }

    @Override
    public void onStateChange(PlayerState playerState, AudioStateExtras extras, AudioPosition position) {
        if (!mIsCancelled) {
            mPlayerListener.onStateChange(playerState, extras, position);
        }
    }

    /**
     * Cancelling is one-way. No method turns forwarding back on, so a new wrapper is needed to
     * listen again.
     */
    public void setCancelled() {
        mIsCancelled = true;
    }
}
