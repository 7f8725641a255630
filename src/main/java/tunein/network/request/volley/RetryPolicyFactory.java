/*
 * Creates Volley DefaultRetryPolicy objects with the default backoff multiplier. The overloads
 * fill in the app's network timeout and a single retry. The slow variant uses 60000 ms.
 */
package tunein.network.request.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import tunein.library.common.Globals;

public class RetryPolicyFactory {

    private static final int SLOW_REQUEST_TIMEOUT_MS = 60000;

    public static RetryPolicy create() {
        return create(Globals.getNetworkTimeout());
    }

    public static RetryPolicy create(int timeoutMs) {
        // One retry means a timed-out request is attempted at most twice.
        return create(timeoutMs, 1);
    }

    public static RetryPolicy create(int timeoutMs, int retryCount) {
        return new DefaultRetryPolicy(timeoutMs, retryCount,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public static RetryPolicy createSlowRequestPolicy() {
        return create(SLOW_REQUEST_TIMEOUT_MS);
    }
}
