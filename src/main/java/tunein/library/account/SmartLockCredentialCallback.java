/*
 * Receives the result of a Smart Lock credential request and passes it, with the helper this
 * callback was built for, to SmartLockHelper's static credential handler.
 */
package tunein.library.account;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * A callback that is triggered when Smart Lock credentials arrive.
 */
class SmartLockCredentialCallback implements ResultCallback<CredentialRequestResult> {
    private final SmartLockHelper helper;

    SmartLockCredentialCallback(SmartLockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(CredentialRequestResult credentialRequestResult) {
        SmartLockHelper.handleCredentialResult(helper, credentialRequestResult);
    }
}
