package tunein.fragments.accounts;

import android.view.View;

class RegWallLoginAltClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallLoginAltClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * A second entry point to login, identical in effect to RegWallLoginClickListener.
     */
    public void onClick(View v) {
        RegWallFragment.openLogin(fragment);
    }
}
