/*
 * An action with no fields of its own. A click goes to a SignInClickListener, which also gets the
 * screen's click listener.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Opens the sign-in (or sign-up) screen.
 */
public class SignInOrSignUpAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new SignInClickListener(this, clickListener);
    }
}
