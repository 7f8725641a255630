package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioStatus;

public interface AudioPlayerListenerFilter
{
    /**
     * Receives a status update with its int code; returns whether it was filtered.
     */
    boolean filterUpdate(final int p0, final AudioStatus p1);
}
