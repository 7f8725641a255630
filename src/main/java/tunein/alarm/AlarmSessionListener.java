/*
 * Turns audio session updates into one-time callbacks on a ScheduledAlarmMonitor. Metadata updates
 * and session updates both go to onUpdate, which reads the session state; position updates are
 * ignored. Flags kept on the monitor make the wake lock release, the onPlaying report and the
 * onStopped report each happen at most once. On stop or error, the pending timeout runnable is
 * removed and finishing the monitor is posted to the monitor's handler.
 */
package tunein.alarm;

import tunein.audio.audiosession.AudioSessionController.AudioSessionListener;
import tunein.audio.audiosession.model.AudioSession;
import tunein.log.LogHelper;
import tunein.player.TuneInAudioState;

class AlarmSessionListener implements AudioSessionListener {

    private final ScheduledAlarmMonitor mMonitor;

    AlarmSessionListener(ScheduledAlarmMonitor scheduledAlarmMonitor) {
        this.mMonitor = scheduledAlarmMonitor;
    }

    private void onUpdate(AudioSession displayedSession) {
        AudioSession displayedSession2 = displayedSession;
        // A null session is ignored.
        if (displayedSession2 != null) {
            switch (TuneInAudioState.fromInt(displayedSession2.getState())) {
                case Playing:
                    // The wake lock is released on the first Playing update of any session, even
                    // one that is not the scheduled one; only the onPlaying report checks
                    // isScheduledSession.
                    if (!ScheduledAlarmMonitor.isWakeLockReleased(this.mMonitor)) {
                        LogHelper.d(ScheduledAlarmMonitor.DEBUG_TAG, "Releasing wakelock");
                        AlarmReceiver.releaseWakeLock(ScheduledAlarmMonitor.getContext(this.mMonitor));
                        ScheduledAlarmMonitor.setWakeLockReleased(this.mMonitor, true);
                    }
                    if (!ScheduledAlarmMonitor.isPlayingReported(this.mMonitor)) {
                        // A session that isn't the scheduled one returns without setting the flag,
                        // so a later update from the scheduled session can still report playing.
                        if (!this.mMonitor.isScheduledSession(displayedSession2)) {
                            return;
                        }
                        this.mMonitor.onPlaying();
                        ScheduledAlarmMonitor.setPlayingReported(this.mMonitor, true);
                        return;
                    }
                    return;
                // Error and Stopped take the same path, so a failed alarm stream is reported
                // through onStopped.
                case Error:
                case Stopped:
                    if (!ScheduledAlarmMonitor.isStoppedReported(this.mMonitor) && this.mMonitor.isScheduledSession(displayedSession2)) {
                        LogHelper.d(ScheduledAlarmMonitor.DEBUG_TAG, "Cancelling");
                        this.mMonitor.onStopped();
                        ScheduledAlarmMonitor.setStoppedReported(this.mMonitor, true);
                        // Removing the timeout first keeps ScheduledAlarmMonitorTimeout from also
                        // calling finish after the stop. Finish is then posted to the handler
                        // instead of being called inside this callback.
                        ScheduledAlarmMonitor.getHandler(this.mMonitor).removeCallbacks(ScheduledAlarmMonitor.getTimeoutRunnable(this.mMonitor));
                        ScheduledAlarmMonitor.getHandler(this.mMonitor).post(new Runnable() {
                            public void run() {
                                ScheduledAlarmMonitor.finish(AlarmSessionListener.this.mMonitor);
                            }
                        });
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onAudioPositionUpdate(AudioSession displayedSession) {
    }

    public void onAudioMetadataUpdate(AudioSession displayedSession) {
        onUpdate(displayedSession);
    }

    public void onAudioSessionUpdated(AudioSession displayedSession) {
        onUpdate(displayedSession);
    }
}
