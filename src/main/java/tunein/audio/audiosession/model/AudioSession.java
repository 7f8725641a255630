package tunein.audio.audiosession.model;

import tunein.audio.audioservice.model.TuneConfig;

/**
 * One audio session as the screens and outputs see it: what plays, in what state, and the commands
 * that act on it.
 */
public interface AudioSession {
    /**
     * The state as a TuneInAudioState ordinal (TuneInAudioState.fromInt).
     */
    int getState();

    /**
     * True from the tune until playback stops or fails.
     */
    boolean isActive();

    /**
     * True when playback can be paused and resumed; otherwise it is played and stopped.
     */
    boolean getCanControlPlayback();

    boolean isRecording();

    boolean isPreset();

    /**
     * The name of the cast device playing the audio, or null.
     */
    String getCastName();

    String getPrimaryAudioGuideId();

    String getPrimaryAudioTitle();

    String getPrimaryAudioSubtitle();

    String getPrimaryAudioArtworkUrl();

    /** The title of what plays now (a song or show), if the stream tells it. */
    String getSecondaryAudioTitle();

    String getSecondaryAudioArtworkUrl();

    /**
     * Tunes the session's item again.
     */
    void play(TuneConfig tuneConfig);

    void stop();

    void pause();

    void resume();

    void startRecording();

    void stopRecording();

    /**
     * Follows (true) or unfollows the item.
     */
    void setPreset(boolean isPreset);

    void seek(long seekPosInMs);

    void seekByOffset(int offsetInSeconds);
}
