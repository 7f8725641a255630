package tunein.library.account;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Provides a very simplistic callback for detecting success on a status check.
 */
class SmartLockSuccessCallback implements ResultCallback<Status> {
    private final SmartLockHelper helper;

    SmartLockSuccessCallback(SmartLockHelper helper) {
        this.helper = helper;
    }

    /**
     * Reduces the status to its success flag and reports that as the sign-in result.
     */
    @Override
    public void onResult(Status status) {
        SmartLockHelper.onSignInResult(helper, status.isSuccess());
    }
}
