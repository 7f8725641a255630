/*
 * Receives the result of an unfollow request from UnfollowClickListener. Both outcomes report the
 * click title to the optional list listener. Success notifies the action's button-update listener,
 * and errors show a toast for the operation.
 */
package tunein.model.viewmodels.action;

import android.content.Context;

import tunein.network.controller.FollowController;

class UnfollowObserver implements FollowController.IFollowObserver {

    final UnfollowClickListener clickListener;
    final Context context;

    UnfollowObserver(UnfollowClickListener listener, Context unfollowContext) {
        clickListener = listener;
        context = unfollowContext;
    }

    @Override
    public void onFollowSuccess(int operation, String[] ids) {
        if (clickListener.listener != null) {
            clickListener.listener.onItemClick(clickListener.action.mTitle);
        }

        // Unlike FollowObserver, no success toast is shown on this path.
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
