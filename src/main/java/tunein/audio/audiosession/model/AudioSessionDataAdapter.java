/*
 * Adapts an AudioStatus to the read side of AudioSession. States go through the STATES table,
 * flags through the status's state extras, and ids, titles and artwork through its metadata.
 * Subclasses supply play, stop, seek and the other commands.
 */
package tunein.audio.audiosession.model;

import tunein.audio.audioservice.model.AudioMetadata;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.player.TuneInAudioState;

/**
 * Reads an AudioStatus as an AudioSession. The commands are left to subclasses, on the side that can
 * carry them out.
 */
public abstract class AudioSessionDataAdapter implements AudioSession {
    /**
     * The TuneInAudioState of each AudioStatus.State, by ordinal: a session not yet started counts
     * as stopped.
     */
    private static final TuneInAudioState[] STATES = {
            TuneInAudioState.Stopped, TuneInAudioState.FetchingPlaylist, TuneInAudioState.Opening, TuneInAudioState.Buffering,
            TuneInAudioState.Playing, TuneInAudioState.Paused, TuneInAudioState.Seeking, TuneInAudioState.Stopped,
            TuneInAudioState.Error };

    /**
     * The same status object is read again on every getter call.
     */
    protected final AudioStatus mAudioStatus;

    public AudioSessionDataAdapter(AudioStatus audioStatus) {
        mAudioStatus = audioStatus;
    }

    private AudioMetadata getMetadata() {
        // A status without metadata reads as an empty AudioMetadata, so the metadata getters don't
        // throw on a null metadata object.
        return mAudioStatus.getAudioMetadata() == null ? new AudioMetadata() : mAudioStatus.getAudioMetadata();
    }

    @Override
    public int getState() {
        // STATES is indexed by AudioStatus.State ordinal, so its order must follow that enum's.
        // The result is a TuneInAudioState ordinal; for example, the sixth AudioStatus state
        // (index 5) gives Paused's ordinal.
        return STATES[mAudioStatus.getState().ordinal()].ordinal();
    }

    @Override
    public boolean isActive() {
        TuneInAudioState state = STATES[mAudioStatus.getState().ordinal()];
        // Stopped, from either stopped entry, and Error are inactive. Every other state, Paused
        // and Buffering included, is active.
        return state != TuneInAudioState.Stopped && state != TuneInAudioState.Error;
    }

    @Override
    public boolean getCanControlPlayback() {
        // Missing state extras read as false, here and in isRecording.
        return mAudioStatus.getStateExtras() != null && mAudioStatus.getStateExtras().getCanControlPlayback();
    }

    @Override
    public boolean isRecording() {
        return mAudioStatus.getStateExtras() != null && mAudioStatus.getStateExtras().isRecording();
    }

    @Override
    public boolean isPreset() {
        return mAudioStatus.isPreset();
    }

    @Override
    public String getCastName() {
        return mAudioStatus.getCastName();
    }

    @Override
    public String getPrimaryAudioGuideId() {
        return getMetadata().getPrimaryGuideId();
    }

    @Override
    public String getPrimaryAudioTitle() {
        return getMetadata().getPrimaryTitle();
    }

    @Override
    public String getPrimaryAudioSubtitle() {
        return getMetadata().getPrimarySubtitle();
    }

    @Override
    public String getPrimaryAudioArtworkUrl() {
        return getMetadata().getPrimaryImageUrl();
    }

    @Override
    public String getSecondaryAudioTitle() {
        return getMetadata().getSecondaryTitle();
    }

    @Override
    public String getSecondaryAudioArtworkUrl() {
        return getMetadata().getSecondaryImageUrl();
    }
}
