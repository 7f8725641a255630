package tunein.fragments.accounts;

import android.view.View;

class RegWallFinishClickListener
        implements android.view.View.OnClickListener {

    final RegWallFragment fragment;

    RegWallFinishClickListener(RegWallFragment regwallfragment) {
        fragment = regwallfragment;
        
    }

    /**
     * Finishes sign-up at once, the same step RegWallSmartLockCallback takes after a saved
     * password.
     */
    public void onClick(View v) {
        RegWallFragment.finishSignUp(fragment);
    }
}
