/*
 * Returns a click handler, only when the action is enabled, that opens profile editing for a
 * logged-in user and the registration wall otherwise.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tunein.activities.EditProfileActivity;
import tunein.authentication.AccountSettings;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.ui.actvities.RegWallController;

public class EditProfileAction extends BaseViewModelAction {

    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        if (mIsEnabled) {
            return new View.OnClickListener() {
                public void onClick(View view) {
                    final Context context = view.getContext();
                    if (AccountSettings.isUserLoggedIn()) {
                        final Intent intent = new Intent(context, EditProfileActivity.class);
                        // The intent and 347 go to the click listener instead of being started
                        // here, so the listener launches the activity. The listener must be
                        // non-null.
                        clickListener.onItemClick(intent, 347);
                    } else {
                        final RegWallController regWallController = RegWallController.getInstance();
                        // Logged-out users never reach the click listener.
                        regWallController.showRegWall(context);
                    }
                }
            };
        }
        return null;
    }
}
