package tunein.fragments.accounts;

import android.view.View;

class RegWallForgotPasswordClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallForgotPasswordClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Opens the forgot-password screen for this fragment on click.
     */
    public void onClick(View v) {
        RegWallFragment.openForgotPassword(fragment);
    }
}
