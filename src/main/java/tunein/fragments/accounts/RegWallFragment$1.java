package tunein.fragments.accounts;

import tunein.library.account.SmartLockHelper;

class RegWallSmartLockCallback
        implements SmartLockHelper.SmartLockCallback {

    final RegWallFragment fragment;

    RegWallSmartLockCallback(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Sign-up finishes only when the password was saved. Otherwise the fragment stays as it is.
     */
    public void onComplete(boolean passwordSaved) {
        if(passwordSaved)
            RegWallFragment.finishSignUp(fragment);
    }
}
