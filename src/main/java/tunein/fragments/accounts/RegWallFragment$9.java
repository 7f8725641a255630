package tunein.fragments.accounts;

import android.view.View;

class RegWallSkipClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallSkipClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Skip shows create-account rather than finishing sign-up.
     */
    public void onClick(View v) {
        RegWallFragment.showCreateAccount(fragment);
    }
}
