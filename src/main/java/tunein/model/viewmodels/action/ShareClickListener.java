/*
 * Click handler that builds a share intent from the action's share text and URL through
 * ShareController. It starts that intent from the view's context, skipping the launch when the
 * view or the intent is null.
 */
package tunein.model.viewmodels.action;

import android.content.Intent;
import android.view.View;

import tunein.controllers.ShareController;

class ShareClickListener implements View.OnClickListener {
    final ShareAction action;
    ShareClickListener(ShareAction shareAction) {
        action = shareAction;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            ShareController controller = new ShareController();
            Intent shareIntent = controller.buildShareIntent(action.mShareText, null, action.mShareUrl);
            if (shareIntent != null) {
                view.getContext().startActivity(shareIntent);
            }
        }
    }

}
