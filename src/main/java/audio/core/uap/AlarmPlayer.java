/*
 * Plays a single tone on the alarm stream at full volume until stop() releases its generator;
 * start() calls stop() first, so repeated starts hold at most one generator.
 */
package audio.core.uap;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Sounds the alarm tone on the alarm stream until stopped.
 */
public class AlarmPlayer {
    private ToneGenerator mToneGenerator;

    public void start() {
        stop();
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        mToneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD);
    }

    public void stop() {
        if (mToneGenerator != null) {
            mToneGenerator.stopTone();
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}
