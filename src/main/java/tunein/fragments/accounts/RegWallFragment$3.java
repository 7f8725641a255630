package tunein.fragments.accounts;

import android.view.View;

class RegWallLoginClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallLoginClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Opens login. RegWallLoginAltClickListener does the same from a second view.
     */
    public void onClick(View v) {
        RegWallFragment.openLogin(fragment);
    }
}
