package tunein.controllers;

import tunein.library.account.SmartLockHelper;

class ThirdPartyLoginSmartLockCallback
        implements SmartLockHelper.SmartLockCallback {

    final ThirdPartyAuthenticationController controller;
    final String id;
    final String token;

    ThirdPartyLoginSmartLockCallback(ThirdPartyAuthenticationController authenticationController, String accountId, String accountToken) {
        controller = authenticationController;
        id = accountId;
        token = accountToken;
    }

    /**
     * Login completes whether or not the password was saved.
     */
    public void onComplete(boolean passwordSaved) {
        ThirdPartyAuthenticationController.completeLogin(controller, id, token);
    }
}
