package tunein.fragments.accounts;

import android.view.View;

class ForgotPasswordClickListener
        implements android.view.View.OnClickListener {

    final ForgotPasswordFragment fragment;

    ForgotPasswordClickListener(ForgotPasswordFragment forgotpasswordfragment) {
        fragment = forgotpasswordfragment;
        
    }

    /**
     * Starts the password reset request for this fragment when clicked.
     */
    public void onClick(View v) {
        ForgotPasswordFragment.sendPasswordReset(fragment);
    }
}
