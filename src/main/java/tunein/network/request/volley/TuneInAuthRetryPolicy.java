package tunein.network.request.volley;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tunein.authentication.AccountSettings;
import tunein.authentication.AuthenticationHelper;
import tunein.authentication.IAuthenticationListener;
import tunein.model.user.OAuthToken;

/**
 * This retry policy wraps our normal policy and performs an auth refresh when the request fails with an auth
 * challenge or a 401 error code.
 */
public class TuneInAuthRetryPolicy implements RetryPolicy {
    private final RetryPolicy mNormalRetryPolicy;

    /**
     * A single refresher is shared by every policy instance, so requests that fail auth at the
     * same time share one token refresh.
     */
    private static final AuthRefresher AUTH_REFRESHER;
    private static final String LOG_TAG = TuneInAuthRetryPolicy.class.getSimpleName();
    private static final String AUTH_CHALLENGE = "authentication challenge";
    private static final int AUTHENTICATION_ERROR = 401;
    private static final int MAX_AUTHENTICATION_ATTEMPTS = 2;

    static {
        AUTH_REFRESHER = new AuthRefresher();
    }

    // Keeps track of authentication retries during this request
    private int mAuthRetries;

    public TuneInAuthRetryPolicy(RetryPolicy normalRetryPolicy) {
        mNormalRetryPolicy = normalRetryPolicy;
    }

    @Override
    public int getCurrentRetryCount() {
        return mNormalRetryPolicy.getCurrentRetryCount();
    }

    @Override
    public int getCurrentTimeout() {
        return mNormalRetryPolicy.getCurrentTimeout();
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        final String message = error.getLocalizedMessage();

        // A null or empty message never counts as a challenge, so such errors are judged only by
        // their status code.
        final boolean isAuthChallenge = !TextUtils.isEmpty(message) && message.contains(AUTH_CHALLENGE);

        // NetworkError not authentication error
        if (!isAuthChallenge && (error.networkResponse == null || error.networkResponse.statusCode != AUTHENTICATION_ERROR)) {
            // Errors that are not auth failures go to the wrapped policy, which decides whether to
            // retry or rethrow.
            mNormalRetryPolicy.retry(error);
            return;
        }

        Log.w(LOG_TAG, "Auth failure, performing reauth");

        // Refresh auth and throw exception if that fails or we've tried too many times
        if (!AUTH_REFRESHER.tryRefreshAuth() || mAuthRetries >= MAX_AUTHENTICATION_ATTEMPTS) {
            // Rethrowing ends retries for this request. Returning normally lets Volley resend it
            // with the refreshed token.
            throw error;
        }
        // With MAX_AUTHENTICATION_ATTEMPTS at 2, the first two auth failures are retried and the
        // third is thrown.
        mAuthRetries++;
    }

    private static class AuthRefresher {
        private final Lock mRefreshLock;
        private final Object mResultMonitor;
        private long mLastResultTime;
        private Boolean mRefreshResult;

        /*package*/AuthRefresher() {
            mRefreshLock = new ReentrantLock();
            mResultMonitor = new Object();
        }

        private static boolean refreshAuth() {
            ReauthListener listener = new ReauthListener();
            AuthenticationHelper helper = new AuthenticationHelper(listener);
            OAuthToken oldToken = AccountSettings.getOAuthToken();
            // With no refresh token there is nothing to refresh, so the helper is never called.
            // onFailure stores an empty token, so after one failed refresh every later call stops
            // here.
            if (TextUtils.isEmpty(oldToken.getRefreshToken())) {
                Log.w(LOG_TAG, "No token!");
                return false;
            }
            helper.refreshToken(oldToken);
            boolean success = false;
            try {
                // Waits up to 20000 ms for the listener. A timeout counts as a failed refresh.
                success = listener.getSuccess(20000);
            } catch (TimeoutException e) {
                Log.w(LOG_TAG, "Timeout waiting for reauth");
            }

            Log.v(LOG_TAG, "Reauth status: " + success);
            return success;
        }

        /**
         * Several threads may fail auth at about the same time. The first one to get the lock performs the refresh,
         * the others wait for and reuse the result of that refresh.
         */
        public boolean tryRefreshAuth() {
            boolean refresh = false;
            final boolean result;
            synchronized (mResultMonitor) {
                // tryLock does not block. Only one thread wins and refreshes; the others take the
                // waiting branch below.
                if (mRefreshLock.tryLock()) {
                    refresh = true;
                    // A successful refresh less than 10000 ms ago is reused, so the token is not
                    // refreshed again.
                    if ((SystemClock.elapsedRealtime() - mLastResultTime < 10000) && Boolean.TRUE.equals(mRefreshResult)) {
                        // Another thread just refreshed successfully, reuse its result
                        mRefreshLock.unlock();
                        return true;
                    }
                    // Setting null marks a refresh as in progress, so waiters block until the new
                    // result is published.
                    mRefreshResult = null;
                }
            }
            if (refresh) {
                try {
                    boolean innerResult = false;
                    try {
                        innerResult = refreshAuth();
                        // The timestamp is only set when refreshAuth returns normally.
                        mLastResultTime = SystemClock.elapsedRealtime();
                    } catch (Throwable e) {
                        // Any throwable leaves innerResult false, so waiters still get a result.
                        Log.w("Error refreshing auth", e);
                    }

                    // Publish the result to any waiting threads
                    for (;;) {
                        synchronized (mResultMonitor) {
                            // The result is published under the monitor before the lock is
                            // released in finally, so waiters never see null once the refresh
                            // ends.
                            mRefreshResult = innerResult;
                            mResultMonitor.notifyAll();
                        }
                        break;
                    }
                    result = innerResult;
                } finally {
                    mRefreshLock.unlock();
                }
            } else {
                // Wait for another thread to complete
                for (;;) {
                    synchronized (mResultMonitor) {

                        // Waits at most 60000 ms in all, however often the thread wakes. A result
                        // already published is used without waiting.
                        if (null == mRefreshResult) {
                            try {
                                // The refreshing thread sets the result and calls notifyAll() when done
                                final long deadline = System.currentTimeMillis() + 60000;
                                for (long remaining = 60000; null == mRefreshResult && remaining > 0; remaining = deadline - System.currentTimeMillis()) {
                                    mResultMonitor.wait(remaining);
                                }
                            } catch (InterruptedException e) {
                                // Fall through with whatever result is available
                            }
                        }

                        // Null after a timeout or an interrupt is reported as failure.
                        result = (null != mRefreshResult) ? mRefreshResult : false;

                    }
                    break;
                }
            }
            return result;
        }
    }

    private static class ReauthListener implements IAuthenticationListener {
        private boolean mGotResponse;
        private boolean mSuccess;

        /**
         * Waits up to timeout ms in all, however often the thread wakes. If no callback has arrived
         * by then, TimeoutException is thrown.
         */
        public boolean getSuccess(int timeout) throws TimeoutException {
            synchronized (this) {
                if (mGotResponse) {
                    return mSuccess;
                }

                try {
                    final long deadline = System.currentTimeMillis() + timeout;
                    for (long remaining = timeout; !mGotResponse && remaining > 0; remaining = deadline - System.currentTimeMillis()) {
                        this.wait(remaining);
                    }
                } catch (InterruptedException e) {
                }

                if (!mGotResponse) {
                    throw new TimeoutException();
                }
                return mSuccess;
            }
        }

        @Override
        public void onFailure(Step start) {
            synchronized (this) {
                // Clearing the stored token makes later refreshAuth calls return false without
                // contacting the server.
                AccountSettings.setOAuthToken(new OAuthToken(null, null, 0));
                mGotResponse = true;
                this.notifyAll();
            }
        }

        @Override
        public void onSuccess(Step start) {
            synchronized (this) {
                mGotResponse = true;
                mSuccess = true;
                this.notifyAll();
            }
        }
    }
}
