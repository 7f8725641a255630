package tunein.fragments.accounts;

import android.view.View;

class RegWallCreateAccountClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallCreateAccountClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Opens sign-up directly, unlike the skip button, which shows create-account instead.
     */
    public void onClick(View v) {
        RegWallFragment.openSignUp(fragment);
    }
}
