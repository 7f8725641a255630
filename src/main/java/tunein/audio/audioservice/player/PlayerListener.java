/*
 * Callbacks a player makes while it plays: ad and stream metadata, errors, position ticks, and
 * state changes that carry the new state with its extras and position.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.player.TuneInAudioError;

/**
 * What a player reports while it plays.
 */
public interface PlayerListener {
    /**
     * The states sent through onStateChange; the controller itself reports STOPPED when it drops a
     * cast player.
     */
    enum PlayerState {
        NOT_INITIALIZED,
        STOPPED,
        WAITING_CONNECTION,
        BUFFERING,
        ACTIVE,
        PAUSED,
        SEEKING
    }

    void onAdMetadata(AudioAdMetadata audioAdMetadata);

    void onError(TuneInAudioError error);

    void onMetadata(AudioMetadata audioMetadata);

    void onPositionChange(AudioPosition position);

    void onStateChange(PlayerState state, AudioStateExtras extras, AudioPosition position);
}
