package tunein.fragments.accounts;

import android.view.View;

import tunein.model.common.Platform;

class RegWallFacebookClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallFacebookClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Starts Facebook sign-in with no runtime permission check, unlike the Google button.
     */
    public void onClick(View v) {
        RegWallFragment.signInWithPlatform(fragment, Platform.Facebook);
    }
}
