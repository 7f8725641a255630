/*
 * Opens the owning donate action's URL in a browser when clicked, and does nothing if that URL is
 * null.
 */
package tunein.model.viewmodels.action;

import android.view.View;

class DonateClickListener implements View.OnClickListener {

    final DonateAction action;

    DonateClickListener(DonateAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action.mUrl != null) {
            action.openLinkInBrowser(view.getContext(), action.mUrl);
        }
    }
}
