package tunein.library.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import tunein.audio.audiosession.AudioSessionIntentFactory;

/**
 * The sleep timer: when it runs out, playback stops.
 */
public class SleepTimerManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SleepTimerExpiry mExpiry;
    private long mEndTime;

    /** Stops playback when the timer runs out. */
    private static class SleepTimerExpiry implements Runnable {
        private final SleepTimerManager mManager;
        private final Context mContext;

        SleepTimerExpiry(SleepTimerManager manager, Context context) {
            mManager = manager;
            mContext = context;
        }

        @Override
        public void run() {
            mManager.mEndTime = 0;
            mManager.mExpiry = null;
            mContext.startService(AudioSessionIntentFactory.createStopIntent(mContext));
        }
    }

    /** The milliseconds left, 0 when no timer runs. */
    public long getRemaining(Context context) {
        return Math.max(0, mEndTime - SystemClock.elapsedRealtime());
    }

    /** Replaces any running timer; 0 turns the timer off. */
    public void setTimer(Context context, long duration) {
        if (mExpiry != null) {
            mHandler.removeCallbacks(mExpiry);
            mExpiry = null;
        }
        mEndTime = 0;
        if (duration > 0) {
            mEndTime = SystemClock.elapsedRealtime() + duration;
            mExpiry = new SleepTimerExpiry(this, context.getApplicationContext());
            mHandler.postDelayed(mExpiry, duration);
        }
    }
}
