/*
 * Contract shared by the service's audio players: playback lifecycle, relative seeking, volume in
 * percent, recording, and capability checks for preroll, downloads and reuse of an instance for a
 * new service config.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.audio.audioservice.model.ServiceConfig;

public interface AudioPlayer {
    void destroy();
    boolean isActiveWhenNotPlaying();
    boolean isPrerollSupported();
    boolean isReusableFor(final ServiceConfig serviceConfig);
    void pause();
    void play(final PlayerTuneRequest playerTuneRequest);
    void recordingStart();
    void recordingStop();
    void resume();
    void seekRelative(final int seconds);
    void setVolume(final int percent);
    void stop(final boolean releaseFocus);
    boolean supportsDownloads();
    void takeOverAudio(final String tuneId, final long postTuneAt, final State audioState);
    void updateConfig(final ServiceConfig serviceConfig);
}
