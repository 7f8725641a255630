/*
 * Click handler that asks FollowController to remove the item from favorites (operation 1). It
 * sends the favorite id, guide id and item token as arrays and hands the result to an
 * UnfollowObserver. That observer holds this listener and the application context.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.network.controller.FollowController;

class UnfollowClickListener implements View.OnClickListener {
    
    final UnfollowAction action;
    final IViewModelClickListener listener;
    
    UnfollowClickListener(UnfollowAction unfollowAction, IViewModelClickListener modelViewListener) {
        action = unfollowAction;
        listener = modelViewListener;
    }

    @Override
    public void onClick(View view) {
        // Use the application context rather than the view's context
        final Context context = TuneIn.get();
        
        FollowController followController = new FollowController();
        String[] favoriteIds;
        // Missing ids become empty arrays, so the controller is never handed null. Even when all
        // three ids are missing, the request is still submitted with three empty arrays.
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

        String[] itemTokensIds;
        if (action.mItemToken != null) {
            itemTokensIds = new String[]{action.mItemToken};
        } else {
            itemTokensIds = new String[0];
        }

        // Operation 1 removes the item from the favorites
        followController.submit(1, favoriteIds,
                guideIds, itemTokensIds, new UnfollowObserver(this, context));
    }
}
