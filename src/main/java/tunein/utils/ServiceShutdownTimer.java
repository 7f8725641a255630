/*
 * Stops an Android Service once a callback reports it is ready, polling on a Handler until then.
 * start posts a check, and each check either re-posts itself after the interval or marks shutdown
 * in progress. In that second case it hands onPreShutdown a runnable that ends in stopSelf. With a
 * positive pre-shutdown limit, a TimeoutUtil runs that runnable if the callback has not, and a
 * one-shot guard turns later calls into no-ops. Clearing the in-progress flag before the final
 * step makes it log an abort instead of stopping.
 */
package tunein.utils;

import android.app.Service;
import android.os.Handler;

import tunein.log.LogHelper;

public class ServiceShutdownTimer {
	private boolean mShutdownInProgress;
    private boolean mStarted;
	private Service mService;
	private ShutdownCallback mShutdownCallback;
    private String mDescription;

    private Handler mHandler;

	private Runnable mShutdownCheck;

	private Runnable mDoShutdown;

    private String getDescription() {
        return mDescription;
    }

	public interface ShutdownCallback {

		/**
		 * Return true when safe to shutdown. When this callback returns false it will be called again periodically until it returns true
		 */
		boolean isReadyForShutdown();

		long getShutdownTimeLimitMs();

		/**
		 * This will be called when the service is safe to shutdown (when {@link #isReadyForShutdown()} returns true)
		 *
		 * @param performShutdown this should be called on async completion; calls after the timeout is hit are ignored
		 */
		void onPreShutdown(Runnable performShutdown);

		/**
		 * Timeout for {@link #onPreShutdown(Runnable)}
		 *
		 * @return milliseconds to shutdown or 0 for no timeout
		 */
		long getPreShutdownTimeLimitMs();
	}

	public ServiceShutdownTimer() {
        // new Handler() binds to the constructing thread's Looper, so construct this on a Looper
        // thread. All checks and timeouts run there.
        mHandler = new Handler();
		mShutdownInProgress = false;
        mShutdownCheck = new ShutdownCheck();
        mDoShutdown = new DoShutdown();
	}

	/**
	 * Delay between shutdown checks in ms
	 */
	protected long getCheckIntervalMs() {
		// Default 2.5 s between polls; subclasses may override.
		return 2500;
	}

	protected Handler getHandler() {
		return mHandler;
	}

	protected Service getService() {
		return mService;
	}

	public ShutdownCallback getShutdownCallback() {
		return mShutdownCallback;
	}

	protected Runnable getShutdownCheck() {
		return mShutdownCheck;
	}

	protected Runnable getDoShutdown() {
		return mDoShutdown;
	}

	protected boolean isShutdownInProgress() {
		return mShutdownInProgress;
	}

    protected void setShutdownInProgress(boolean shutdownInProgress) {
        mShutdownInProgress = shutdownInProgress;
    }

	protected static String getTag() {
		return "ServShutdownTimer";
	}

    /**
     * mStarted is only ever set, so only the first call schedules checks. Later calls just replace
     * the service, callback and description that pending runs will use.
     */
    public void start(Service service, ShutdownCallback shutdownCallback, String description) {
        mService = service;
        mShutdownCallback = shutdownCallback;
        mDescription = description;

        if (!mStarted) {
            LogHelper.d(getTag(), "Started %s", mDescription);
            mHandler.postDelayed(mShutdownCheck, getCheckIntervalMs());
            mStarted = true;
        }
    }

	private class ShutdownCheck implements Runnable {
		public void run() {
            if (mShutdownCallback.isReadyForShutdown()) {
                LogHelper.d(getTag(), "Starting shutdown %s", mDescription);
				mShutdownInProgress = true;

				final Runnable doShutdown;

				// A limit of 0 or less means no timeout. The plain mDoShutdown is passed, with no
				// guard against repeated calls.
				if (mShutdownCallback.getPreShutdownTimeLimitMs() > 0) {
					final TimeoutUtil timeoutUtil = new TimeoutUtil(mHandler);
					doShutdown = new Runnable() {
						// Whichever comes first, the callback's call or the timeout, performs the
						// shutdown. Example: if the limit elapses first, a late call from
						// onPreShutdown only logs.
						boolean mCalled;

						@Override
						public void run() {
							if (!mCalled) {
								mDoShutdown.run();
								// Removes the pending timeout when the callback completes before
								// the limit.
								timeoutUtil.cancel();
								mCalled = true;
							} else {
								LogHelper.d(getTag(), "Ignoring extra shutdown call %s", mDescription);
							}
						}
					};
					timeoutUtil.startTimeoutCheck(mShutdownCallback.getPreShutdownTimeLimitMs(), new Runnable() {
						@Override
						public void run() {
                            LogHelper.w(getTag(), "onPreShutdown timeout!" + mDescription);
							doShutdown.run();
						}
					});
				} else {
					doShutdown = mDoShutdown;
				}

                mShutdownCallback.onPreShutdown(doShutdown);
            } else {
                // Not ready yet, so poll again after another interval.
                mHandler.postDelayed(mShutdownCheck, getCheckIntervalMs());
            }
        }
	}

	private class DoShutdown implements Runnable {
		@Override
		public void run() {
			// Read at run time, so clearing the flag between the check and completion aborts the
			// stop.
			if (mShutdownInProgress) {
                LogHelper.d(getTag(), "Shutdown %s", mDescription);
                mService.stopSelf();
            } else {
                LogHelper.d(getTag(), "Aborted shutdown on %s", mDescription);
            }
		}
	}

}
