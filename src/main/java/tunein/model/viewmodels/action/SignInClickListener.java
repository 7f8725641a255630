/*
 * Click handler that builds an intent for RegWallActivity from the view's context. It passes that
 * intent, with the value 19, to the list listener instead of starting it here.
 */
package tunein.model.viewmodels.action;

import android.content.Intent;
import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.ui.actvities.RegWallActivity;

class SignInClickListener implements View.OnClickListener {
    final SignInOrSignUpAction action;
    final IViewModelClickListener listener;
    
    public SignInClickListener(SignInOrSignUpAction signInOrSignUpAction,
            IViewModelClickListener modelViewListener) {
        action = signInOrSignUpAction;
        listener = modelViewListener;
    }

    @Override
    public void onClick(View view) {
        Intent loginIntent = new Intent(view.getContext(), RegWallActivity.class);
        // The list listener must be non-null here.
        listener.onItemClick(loginIntent, 19);
    }
}
