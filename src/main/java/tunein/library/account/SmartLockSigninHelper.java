/*
 * Feeds a stored Smart Lock credential into the sign-in flow in place of form fields. The
 * credential id serves as the user name and its password as the password, and the login outcome
 * goes back to SmartLockHelper.
 */
package tunein.library.account;

import android.widget.EditText;

import com.google.android.gms.auth.api.credentials.Credential;

import tunein.ui.helpers.SigninHelper;

/**
 * A Sign-in helper used for Smart lock credential passing.
 */
class SmartLockSigninHelper extends SigninHelper {
    final SmartLockHelper helper;
    final Credential credential;

    SmartLockSigninHelper(SmartLockHelper helper, Credential credential) {
        this.helper = helper;
        this.credential = credential;
    }

    @Override
    public String getPassword() {
        return credential.getPassword();
    }

    /**
     * This flow has no text fields, so both view getters return null.
     */
    @Override
    public EditText getPasswordView() {
        return null;
    }

    @Override
    public String getUserName() {
        return credential.getId();
    }

    @Override
    public EditText getUserNameView() {
        return null;
    }

    @Override
    public void loginFailed() {
        SmartLockHelper.handleCredentialFailure(helper, credential);
    }

    @Override
    public void loginSuccess() {
        SmartLockHelper.onSignInResult(helper, true);
    }
}
