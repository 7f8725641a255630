package tunein.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.model.AudioSession;
import tunein.log.LogHelper;
import tunein.player.TuneInAudioState;

/**
 * Follows the session an alarm started. The alarm plays for its duration: when the timeout runs
 * out first, the monitor stops the session; when the session stops or fails first, it finishes
 * at once. Either way it lets go of the alarm's wake lock.
 */
public class ScheduledAlarmMonitor {
    static final String DEBUG_TAG = LogHelper.getTag(ScheduledAlarmMonitor.class);

    private final Context mContext;
    private final String mGuideId;
    private final long mDurationMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new ScheduledAlarmMonitorTimeout(this);
    private final AlarmSessionListener mSessionListener = new TuneWatcher(this);
    private boolean mWakeLockReleased;
    private boolean mPlayingReported;
    private boolean mStoppedReported;
    private boolean mFinished;
    private boolean mTuned;

    public ScheduledAlarmMonitor(Context context, String guideId, long durationMs) {
        mContext = context;
        mGuideId = guideId;
        mDurationMs = durationMs;
    }

    public void start() {
        LogHelper.d(DEBUG_TAG, "Monitoring the alarm of %s for %s ms", mGuideId, mDurationMs);
        AudioSessionController.getInstance().addSessionListener(mSessionListener);
        mHandler.postDelayed(mTimeoutRunnable, mDurationMs);
    }

    /**
     * A session of the alarm's guide id, once the alarm's tune of it has been seen under way: the
     * session of that id reported before (playing or stopped) is the one played before.
     */
    public boolean isScheduledSession(AudioSession session) {
        return mTuned && mGuideId.equals(session.getPrimaryAudioGuideId());
    }

    /** The alarm's session listener, which also watches for the alarm's tune: its guide id fetching, opening or buffering. */
    private static class TuneWatcher extends AlarmSessionListener {
        private final ScheduledAlarmMonitor mMonitor;

        TuneWatcher(ScheduledAlarmMonitor monitor) {
            super(monitor);
            mMonitor = monitor;
        }

        @Override
        public void onAudioSessionUpdated(AudioSession session) {
            if (session != null && mMonitor.mGuideId != null && mMonitor.mGuideId.equals(session.getPrimaryAudioGuideId())) {
                TuneInAudioState state = TuneInAudioState.fromInt(session.getState());
                mMonitor.mTuned |= state == TuneInAudioState.FetchingPlaylist || state == TuneInAudioState.Opening || state == TuneInAudioState.Buffering;
            }
            super.onAudioSessionUpdated(session);
        }
    }

    public void onPlaying() {
        LogHelper.d(DEBUG_TAG, "The alarm plays");
    }

    public void onStopped() {
        LogHelper.d(DEBUG_TAG, "The alarm stopped before its time ran out");
    }

    static boolean isWakeLockReleased(ScheduledAlarmMonitor monitor) {
        return monitor.mWakeLockReleased;
    }

    static void setWakeLockReleased(ScheduledAlarmMonitor monitor, boolean released) {
        monitor.mWakeLockReleased = released;
    }

    static boolean isPlayingReported(ScheduledAlarmMonitor monitor) {
        return monitor.mPlayingReported;
    }

    static void setPlayingReported(ScheduledAlarmMonitor monitor, boolean reported) {
        monitor.mPlayingReported = reported;
    }

    static boolean isStoppedReported(ScheduledAlarmMonitor monitor) {
        return monitor.mStoppedReported;
    }

    static void setStoppedReported(ScheduledAlarmMonitor monitor, boolean reported) {
        monitor.mStoppedReported = reported;
    }

    static Context getContext(ScheduledAlarmMonitor monitor) {
        return monitor.mContext;
    }

    static Handler getHandler(ScheduledAlarmMonitor monitor) {
        return monitor.mHandler;
    }

    static Runnable getTimeoutRunnable(ScheduledAlarmMonitor monitor) {
        return monitor.mTimeoutRunnable;
    }

    /**
     * Stops listening and releases the wake lock. A session not yet reported stopped is the alarm
     * still sounding at the end of its duration, and is stopped.
     */
    static void finish(ScheduledAlarmMonitor monitor) {
        if (monitor.mFinished) {
            return;
        }
        monitor.mFinished = true;
        monitor.mHandler.removeCallbacks(monitor.mTimeoutRunnable);
        AudioSessionController.getInstance().removeSessionListener(monitor.mSessionListener);
        if (!monitor.mStoppedReported) {
            monitor.mContext.startService(AudioSessionIntentFactory.createStopIntent(monitor.mContext));
        }
        AlarmReceiver.releaseWakeLock(monitor.mContext);
    }
}
