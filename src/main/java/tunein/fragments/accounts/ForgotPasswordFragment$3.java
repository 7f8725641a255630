package tunein.fragments.accounts;

import android.content.DialogInterface;

class ForgotPasswordDismissListener
        implements android.content.DialogInterface.OnClickListener {

    final ForgotPasswordFragment fragment;

    ForgotPasswordDismissListener(ForgotPasswordFragment forgotpasswordfragment) {
        fragment = forgotpasswordfragment;
        
    }

    /**
     * Does nothing beyond the dialog's own handling of the button click.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
