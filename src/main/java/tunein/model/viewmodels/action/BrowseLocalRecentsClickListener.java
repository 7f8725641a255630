/*
 * Opens the legacy recents screen, titled with the owning action's title, when the bound view is
 * clicked.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.intents.IntentFactory;

class BrowseLocalRecentsClickListener implements View.OnClickListener {

    final BrowseLocalRecentsAction action;

    BrowseLocalRecentsClickListener(BrowseLocalRecentsAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The view's context both builds the intent and starts the activity.
        final Context context = view.getContext();
        context.startActivity(new IntentFactory().buildLegacyRecentsIntent(context, action.mTitle));
    }
}
