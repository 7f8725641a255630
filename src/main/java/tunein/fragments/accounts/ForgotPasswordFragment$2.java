package tunein.fragments.accounts;

import tunein.ui.helpers.ForgotPasswordHelper;

/**
 * Errors are shown on the fragment. A successful email needs no action here.
 */
class ForgotPasswordResultHandler extends ForgotPasswordHelper
{

    final ForgotPasswordFragment fragment;

    ForgotPasswordResultHandler(ForgotPasswordFragment forgotpasswordfragment) {
        
        fragment = forgotpasswordfragment;
    }

    public void errorOccured(String message) {
        ForgotPasswordFragment.showError(fragment, message);
    }

    public void passwordEmailedSuccessfully() {
    }
}
