/*
 * Subclasses AudioSessionDataAdapter with an AudioStatus as its only input, which goes straight to
 * the superclass constructor. It overrides the playback, recording, preset and seek controls
 * instead of inheriting them.
 */
package tunein.audio.audioservice;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.model.AudioSessionDataAdapter;

class AudioServiceAudioSessionAdapter extends AudioSessionDataAdapter {
    /**
     * The status object is passed up as it is. The class is package-private, so only code in
     * tunein.audio.audioservice can construct it.
     */
    public AudioServiceAudioSessionAdapter(AudioStatus audioStatus) {
        super(audioStatus);
    }

    @Override
    public void play(TuneConfig tuneConfig) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void stop() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void pause() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void resume() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void startRecording() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void stopRecording() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void setPreset(boolean isPreset) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void seek(long seekPosInMs) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void seekByOffset(int offsetInSeconds) {
        throw new RuntimeException("Not implemented");
    }
}
