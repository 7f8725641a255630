package tunein.library.account;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Passes status results from Smart Lock calls back to the helper.
 */
class SmartLockStatusCallback implements ResultCallback<Status> {
    private final SmartLockHelper helper;

    SmartLockStatusCallback(SmartLockHelper helper) {
        this.helper = helper;
    }

    /**
     * Forwards every status, success or not, to the helper's handleStatus.
     */
    @Override
    public void onResult(Status status) {
        SmartLockHelper.handleStatus(helper, status);
    }
}
