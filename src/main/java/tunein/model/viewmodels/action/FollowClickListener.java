/*
 * Click handler that asks FollowController to add the action's item to favorites (operation 0),
 * sending the favorite id, guide id and item token as arrays. The outcome goes to a FollowObserver
 * built with this listener and the view's context. That observer later reads the action and the
 * list listener back from this object.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;
import tunein.network.controller.FollowController;

class FollowClickListener implements View.OnClickListener {
    final FollowAction action;
    final IViewModelClickListener listener;

    FollowClickListener(FollowAction followAction, IViewModelClickListener modelViewListener) {
        action = followAction;
        listener = modelViewListener;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();
        FollowController followController = new FollowController();
        String[] favoriteIds;
        // Each id is wrapped in a one-element array, or an empty one when absent, so the
        // controller is never handed a null array.
        if (action.mFavoriteId != null) {
            favoriteIds = new String[]{action.mFavoriteId};
        } else {
            favoriteIds = new String[0];
        }

        String[] guideIds;
        if (action.mGuideId != null) {
            guideIds = new String[]{action.mGuideId};
        } else {
            guideIds = new String[0];
        }

        String[] itemTokenIds;
        if (action.mItemToken != null) {
            itemTokenIds = new String[]{action.mItemToken};
        } else {
            itemTokenIds = new String[0];
        }

        // Operation 0 adds the item to the favorites
        followController.submit(0, favoriteIds,
                guideIds, itemTokenIds, new FollowObserver(this, context));
    }
}
