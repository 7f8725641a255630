package tunein.fragments.accounts;

import android.view.View;

class BackClickListener
        implements android.view.View.OnClickListener {

    final AccountsBaseFragment fragment;

    BackClickListener(AccountsBaseFragment accountsbasefragment) {
        fragment = accountsbasefragment;
        
    }

    /**
     * Acts like the system back key by delegating to the host activity.
     */
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
