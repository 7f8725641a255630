/*
 * Watches a third-party login attempt made with a Smart Lock credential and routes the outcome to
 * the helper. Both error callbacks log the error and hand the credential to the helper's failure
 * handler. Platform success reports a successful sign-in.
 */
package tunein.library.account;

import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;

import tunein.authentication.IAuthenticationListener;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.model.common.ThirdPartyAccountInfo;

/**
 * Handles third party login events and reports the results to the Smart Lock helper.
 */
class SmartLockThirdPartyObserver extends ThirdPartyAuthenticationController.ThirdPartyConnectEventObserver {
    final SmartLockHelper helper;
    final Credential credential;

    /**
     * The controller goes to the parent observer; the helper and credential are kept for the
     * failure and success callbacks below.
     */
    SmartLockThirdPartyObserver(SmartLockHelper helper, ThirdPartyAuthenticationController controller, Credential credential) {
        super(controller);
        this.helper = helper;
        this.credential = credential;
    }

    @Override
    protected void onError() {
        Log.e(SmartLockHelper.getLogTag(), "Error with authentication");
        SmartLockHelper.handleCredentialFailure(helper, credential);
    }

    @Override
    protected void onTuneInLoginViaThirdPartyFailureFailure(IAuthenticationListener.Step currentStep, ThirdPartyAccountInfo accountInfo, int errorCode) {
        Log.e(SmartLockHelper.getLogTag(), "Error with authentication");
        SmartLockHelper.handleCredentialFailure(helper, credential);
    }

    @Override
    protected void onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step currentStep) {
        SmartLockHelper.onSignInResult(helper, true);
    }
}
