package tunein.nowplaying;

import tunein.player.TuneInAudioState;

/**
 * Groups of audio states the player outputs tell apart.
 */
public class TuneInAudioStateHelper {
    private static final TuneInAudioState[] STREAMING_STATES = {
            TuneInAudioState.Opening, TuneInAudioState.Buffering, TuneInAudioState.Playing,
            TuneInAudioState.Paused, TuneInAudioState.Seeking };
    private static final TuneInAudioState[] PLAYING_STATES = { TuneInAudioState.Buffering, TuneInAudioState.Playing };

    public boolean isAny(TuneInAudioState state, TuneInAudioState[] states) {
        for (TuneInAudioState candidate : states) {
            if (candidate == state) {
                return true;
            }
        }
        return false;
    }

    public boolean isNone(TuneInAudioState state, TuneInAudioState[] states) {
        return !isAny(state, states);
    }

    /** The playlist is being asked of the server; no stream is open yet. */
    public boolean isRequestingState(TuneInAudioState state) {
        return state == TuneInAudioState.FetchingPlaylist;
    }

    /** A stream is open, whether it sounds or not. */
    public boolean isStreamingState(TuneInAudioState state) {
        return isAny(state, STREAMING_STATES);
    }

    public boolean isPlayingState(TuneInAudioState state) {
        return isAny(state, PLAYING_STATES);
    }
}
