/*
 * Ends a Smart Lock sign-in as failed: whatever Status arrives, it passes false to the helper's
 * sign-in result handler.
 */
package tunein.library.account;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Reports a failed sign-in regardless of the returned status.
 */
class SmartLockFailureCallback implements ResultCallback<Status> {
    private final SmartLockHelper helper;

    SmartLockFailureCallback(SmartLockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Status status) {
        SmartLockHelper.onSignInResult(helper, false);
    }
}
