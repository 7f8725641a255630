/*
 * Watches status updates for sector 0 to manage one playback session per initSession call.
 * initSession sets the starting volume and, when failover is configured, posts a timeout that
 * switches the controller to the alarm player if no PLAYING update arrives in time. The first
 * PLAYING update can start a linear volume fade-in driven by a java.util.Timer. A STOPPED update
 * ends the session, and an ERROR update either switches to the alarm player or ends it.
 * initSession must run before filterUpdate, because filterUpdate reads mTuneConfig.
 */
package tunein.audio.audioservice.player;

import android.os.Handler;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Timer;
import java.util.TimerTask;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.log.LogHelper;

public class AudioPlayerSessionController implements AudioPlayerListener.AudioPlayerListenerFilter {
    private static final String LOG_TAG;
    /**
     * Kept so resetSession can remove the pending failover callback from mHandler; both fields are
     * set together in initSession.
     */
    private Runnable mAlarmFallbackTimeout;
    private final AudioPlayerController mAudioPlayerController;
    private Timer mFadeInVolumeTimer;
    private TimerTask mFadeInVolumeTimerTask;
    private Handler mHandler;
    /**
     * True after the session's first PLAYING update; it gates the fade-in and makes the failover
     * runnable a no-op.
     */
    private boolean mPlaying;
    private TuneConfig mTuneConfig;

    static {
        LOG_TAG = LogHelper.getTag(AudioPlayerSessionController.class);
    }

    public AudioPlayerSessionController(final AudioPlayerController mAudioPlayerController) {
        this.mAudioPlayerController = mAudioPlayerController;
    }

    private void onPlaying() {
        if (this.mTuneConfig.isVolumeFadeIn()) {
            this.startFadeInVolume(this.mTuneConfig.getSessionVolume());
        }
    }

    /**
     * mHandler is only non-null when a timeout was posted, so removeCallbacks is reached only with
     * a live handler.
     */
    private void resetSession() {
        this.mPlaying = false;
        this.stopFadeInVolume();
        if (this.mAlarmFallbackTimeout != null) {
            this.mHandler.removeCallbacks(this.mAlarmFallbackTimeout);
            this.mAlarmFallbackTimeout = null;
        }
        this.mHandler = null;
    }

    /**
     * The first tick runs after 1000 ms and later ticks run every 200 ms, while the 3000 ms ramp
     * is measured from the first tick.
     */
    private synchronized void startFadeInVolume(final int targetVolume) {
        this.mFadeInVolumeTimer = new Timer();
        this.mFadeInVolumeTimerTask = this.new FadeInVolumeTimerTask(targetVolume, 3000);
        this.mFadeInVolumeTimer.schedule(this.mFadeInVolumeTimerTask, 1000L, 200L);
    }

    private synchronized void stopFadeInVolume() {
        if (this.mFadeInVolumeTimer != null) {
            this.mFadeInVolumeTimer.cancel();
            this.mFadeInVolumeTimer = null;
        }
        if (this.mFadeInVolumeTimerTask != null) {
            this.mFadeInVolumeTimerTask.cancel();
            this.mFadeInVolumeTimerTask = null;
        }
    }

    @Override
    public boolean filterUpdate(final int sector, final AudioStatus audioStatus) {
        if (sector == 0) {
            switch (audioStatus.getState()) {
                case PLAYING:
                    // Repeated PLAYING updates are ignored, so the fade-in starts at most once per
                    // session.
                    if (!this.mPlaying) {
                        this.mPlaying = true;
                        this.onPlaying();
                        break;
                    }
                    break;
                case STOPPED:
                    LogHelper.d(AudioPlayerSessionController.LOG_TAG, "Session stop detected");
                    this.resetSession();
                    break;
                case ERROR:
                    LogHelper.d(AudioPlayerSessionController.LOG_TAG, "Session error detected");
                    // With failover configured, the session is not reset on this branch.
                    if (this.mTuneConfig.getAlarmPlayerFailoverSeconds() > 0) {
                        this.mAudioPlayerController.switchToAlarmPlayer();
                        return true;
                    }
                    this.resetSession();
                    break;
            }
        }
        return false;
    }

    public void initSession(final TuneConfig mTuneConfig) {
        // Resetting first cancels any fade and any pending timeout left over from the previous
        // session.
        this.resetSession();
        this.mTuneConfig = mTuneConfig;
        if (this.mTuneConfig.isVolumeFadeIn()) {
            // A fade-in starts from 0; without a fade, a session volume of 0 or less leaves the
            // current volume untouched.
            this.mAudioPlayerController.setVolume(0);
        }
        else if (this.mTuneConfig.getSessionVolume() > 0) {
            this.mAudioPlayerController.setVolume(this.mTuneConfig.getSessionVolume());
        }
        if (this.mTuneConfig.getAlarmPlayerFailoverSeconds() > 0) {
            this.mAlarmFallbackTimeout = new Runnable() {
                @Override
                public void run() {
                    // The timeout only takes effect if playback never reached PLAYING during the
                    // delay.
                    if (!AudioPlayerSessionController.this.mPlaying) {
                        LogHelper.d(AudioPlayerSessionController.LOG_TAG, "alarmPlayerFailover timeout!");
                        AudioPlayerSessionController.this.mAudioPlayerController.switchToAlarmPlayer();
                    }
                }
            };
            this.mHandler = new Handler();
            // The no-argument Handler binds to the calling thread's Looper, so initSession needs a
            // Looper thread; failover seconds become milliseconds, e.g. 30 gives 30000.
            this.mHandler.postDelayed(this.mAlarmFallbackTimeout, this.mTuneConfig.getAlarmPlayerFailoverSeconds() * 1000);
        }
    }

    private class FadeInVolumeTimerTask extends TimerTask {
        private int mFadeDurationMillis;
        private final Interpolator mInterpolator;
        private long mStartTimeMillis;
        private int mTargetVolume;
        private long mTimeStampMillis;

        public FadeInVolumeTimerTask(final int mTargetVolume, final int mFadeDurationMillis) {
            this.mInterpolator = new LinearInterpolator();
            this.mStartTimeMillis = 0L;
            this.mTimeStampMillis = 0L;
            this.mTargetVolume = mTargetVolume;
            this.mFadeDurationMillis = mFadeDurationMillis;
        }

        @Override
        public void run() {
            final long currentTimeMillis = System.currentTimeMillis();
            // The first tick fixes the start time, so elapsed counts from the first run rather
            // than from construction.
            if (this.mStartTimeMillis == 0L) {
                this.mStartTimeMillis = currentTimeMillis;
                this.mTimeStampMillis = currentTimeMillis;
            }
            final long sinceLastRun = currentTimeMillis - this.mTimeStampMillis;
            final long elapsed = currentTimeMillis - this.mStartTimeMillis;
            this.mTimeStampMillis = currentTimeMillis;
            // The timer was delayed; shift the start so the fade does not jump
            if (sinceLastRun > 400L) {
                LogHelper.d(AudioPlayerSessionController.LOG_TAG, "FadeInVolumeTimerTask: ooops... we were jammed during fade in");
                // For example, a 600 ms gap pushes the start 600 ms later, so the stall is left
                // out of elapsed and this tick makes no volume change.
                this.mStartTimeMillis += sinceLastRun;
                return;
            }
            if (elapsed >= this.mFadeDurationMillis) {
                // The final tick sets the exact session volume so truncation in earlier steps
                // cannot leave it short.
                AudioPlayerSessionController.this.mAudioPlayerController.setVolume(AudioPlayerSessionController.this.mTuneConfig.getSessionVolume());
                synchronized (AudioPlayerSessionController.this) {
                    // The timer is stopped only if this task is still the current one, so a newer
                    // fade is not cancelled by an old task.
                    if (AudioPlayerSessionController.this.mFadeInVolumeTimerTask == this) {
                        AudioPlayerSessionController.this.stopFadeInVolume();
                    }
                }
                return;
            }
            // Linear mapping: 1500 ms into the 3000 ms ramp with a target of 10 gives 0.5 * 10 =
            // 5.
            final float interpolation = this.mInterpolator.getInterpolation(elapsed / (float)this.mFadeDurationMillis);
            final float mTargetVolume = this.mTargetVolume;
            AudioPlayerSessionController.this.mAudioPlayerController.setVolume((int)(interpolation * mTargetVolume));
        }
    }
}
