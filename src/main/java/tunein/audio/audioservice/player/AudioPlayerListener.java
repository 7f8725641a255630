package tunein.audio.audioservice.player;

import tunein.audio.audioservice.model.AudioStatus;

/**
 * Receives the session's status after each change. sector: 0 = basic state, 1 = position,
 * 2 = metadata.
 */
public interface AudioPlayerListener {
    void onUpdate(int sector, AudioStatus status);

    interface AudioPlayerListenerFilter
    {
        /**
         * Receives a status update with its int code; returns whether it was filtered.
         */
        boolean filterUpdate(final int sector, final AudioStatus audioStatus);
    }
}
