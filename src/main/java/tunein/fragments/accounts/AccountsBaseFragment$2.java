package tunein.fragments.accounts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NextButtonTextWatcher
        implements TextWatcher {

    final AccountsBaseFragment fragment;

    NextButtonTextWatcher(AccountsBaseFragment accountsbasefragment) {
        fragment = accountsbasefragment;
        
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every text change. Fragments without a next button skip the view lookup. Otherwise
     * the next button's state is refreshed after each change.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!fragment.hasNextButton())
            return;
        View view = fragment.getView();
        View nextbutton = view.findViewById(2131886559);
        fragment.setNextButtonState(nextbutton);
    }
}
