/*
 * Passes every PlayerListener event unchanged to the listener given at construction and adds no
 * behaviour of its own. A subclass can override single callbacks to intercept some events while
 * the rest still reach the inner listener.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioAdMetadata;
import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioPosition;
import tunein.audio.audioservice.model.AudioStateExtras;
import tunein.player.TuneInAudioError;

class PlayerListenerWrapper implements PlayerListener {
    
    /**
     * Must be non-null, because each callback dereferences it without a check.
     */
    private PlayerListener mPlayerListener;
    
    public PlayerListenerWrapper(PlayerListener listener) {
        mPlayerListener = listener;
    }
    
    @Override
    public void onAdMetadata(AudioAdMetadata adMetadata) {
        mPlayerListener.onAdMetadata(adMetadata);
    }

    @Override
    public void onError(TuneInAudioError error) {
        mPlayerListener.onError(error);
    }

    @Override
    public void onMetadata(AudioMetadata metadata) {
        mPlayerListener.onMetadata(metadata);
    }

    @Override
    public void onPositionChange(AudioPosition position) {
        mPlayerListener.onPositionChange(position);
    }

    @Override
    public void onStateChange(PlayerState state, AudioStateExtras stateExtras, AudioPosition position) {
        mPlayerListener.onStateChange(state, stateExtras, position);
    }

}
