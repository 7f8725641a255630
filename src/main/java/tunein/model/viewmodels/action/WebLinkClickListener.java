/*
 * Click handler that passes the action's web URL to its openLinkInBrowser helper. Clicks are
 * ignored while the URL is null.
 */
package tunein.model.viewmodels.action;

import android.view.View;

class WebLinkClickListener implements View.OnClickListener {
    final WebLinkAction action;
    WebLinkClickListener(WebLinkAction webLinkAction) {
        action = webLinkAction;
    }

    @Override
    public void onClick(View view) {
        if (action.mWebUrl != null) {
            action.openLinkInBrowser(view.getContext(), action.mWebUrl);
        }
    }
}
