/*
 * Receives the result of a follow request started by FollowClickListener. Both outcomes report the
 * click title to the optional list listener and show a toast. Only success also notifies the
 * action's button-update listener.
 */
package tunein.model.viewmodels.action;

import android.content.Context;

import tunein.network.controller.FollowController;

class FollowObserver implements FollowController.IFollowObserver {
    final FollowClickListener clickListener;
    final Context context;

    FollowObserver(FollowClickListener listener, Context followContext) {
        clickListener = listener;
        context = followContext;
    }

    @Override
    public void onFollowSuccess(int operation, String[] ids) {
        if (clickListener.listener != null) {
            clickListener.listener.onItemClick(clickListener.action.mTitle);
        }

        FollowController.showSuccessToast(context);
        // There is no null check here, so the action needs an update listener before a follow
        // succeeds.
        clickListener.action.mButtonUpdateListener.onActionClicked(clickListener.listener);
    }

    @Override
    public void onFollowError(int operation, String[] ids, String error) {
        if (clickListener.listener != null) {
            clickListener.listener.onItemClick(clickListener.action.mTitle);
        }

        FollowController.showErrorToast(context, operation);
    }
    
}
