/*
 * Runs one callback after a delay on a Handler. Cancelling both removes the posted runnable and
 * flags it, so a run already dequeued does nothing.
 */
package tunein.utils;

import android.os.Handler;

public class TimeoutUtil {

	private CancellableRunnable mTimeoutRunnable;

	private final Handler mHandler;

	public TimeoutUtil() {
		// Uses the calling thread's Looper, so call this from a thread that has one.
		mHandler = new Handler();
	}

	public TimeoutUtil(Handler handler) {
		mHandler = handler;
	}

	public void cancel() {
		if (mTimeoutRunnable != null) {
			mHandler.removeCallbacks(mTimeoutRunnable);
			mTimeoutRunnable.cancel();
			mTimeoutRunnable = null;
		}
	}

	public void startTimeoutCheck(long timeLimitMs, Runnable timeoutCallback) {
		// Only one timeout at a time. The field stays set even after the timeout fires, so call
		// cancel before starting another.
		if (mTimeoutRunnable != null) {
			throw new RuntimeException("Timeout already started");
		}

		mTimeoutRunnable = new CancellableRunnable(timeoutCallback);

		mHandler.postDelayed(mTimeoutRunnable, timeLimitMs);
	}

	private static class CancellableRunnable implements Runnable {
		private boolean mCancelled;
		private final Runnable mOnRun;

		public CancellableRunnable(Runnable onRun) {
			mOnRun = onRun;
		}

		public void cancel() {
			mCancelled = true;
		}

		@Override
		public void run() {
			if (!mCancelled) {
				mOnRun.run();
			}
		}
	}
}
