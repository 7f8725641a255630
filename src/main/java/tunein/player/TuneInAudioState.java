package tunein.player;

/**
 * The playback state the screens, widgets and cast receiver speak of; the int form is the ordinal.
 */
public enum TuneInAudioState {
    Stopped,
    FetchingPlaylist,
    Opening,
    Buffering,
    Playing,
    Paused,
    Seeking,
    Error;

    public static TuneInAudioState fromInt(int value) {
        TuneInAudioState[] values = values();
        return value >= 0 && value < values.length ? values[value] : Stopped;
    }
}
