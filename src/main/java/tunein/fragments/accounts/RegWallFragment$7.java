package tunein.fragments.accounts;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tunein.model.common.Platform;

class RegWallGoogleClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallGoogleClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Does nothing without a permission activity. Sign-in starts only when GET_ACCOUNTS is already
     * granted (0). Otherwise the permission is requested with code 401 and this click ends there.
     */
    public void onClick(View v) {
        if(RegWallFragment.getPermissionActivity(fragment) != null)
            if(ContextCompat.checkSelfPermission(RegWallFragment.getPermissionActivity(fragment), "android.permission.GET_ACCOUNTS") == 0)
                RegWallFragment.signInWithPlatform(fragment, Platform.Google);
            else
                RegWallFragment.getPermissionActivity(fragment).checkAndRequestPermission("android.permission.GET_ACCOUNTS", 401, true);
    }
}
