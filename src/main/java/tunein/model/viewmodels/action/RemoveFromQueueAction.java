/*
 * Returns a click handler that asks QueueController to remove the item's guide id and item token
 * from the queue (operation 1), with an anonymous observer for the outcome. Both outcomes report
 * the click title to the optional listener and show a toast for operation 1. Only success notifies
 * the button-update listener.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.controllers.QueueController;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Removes the underlying queue item, based on its guide id and item token
 */
public class RemoveFromQueueAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener listener) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A null view skips the whole removal, since the context for the toasts comes from
                // the view.
                if (view != null) {
                    // The context is captured as final so that the observer callbacks, which run
                    // once the request finishes, can show toasts with it.
                    final Context context = view.getContext();
                    String[] guideIds;
                    // Absent ids become empty arrays instead of null, so each array holds zero or
                    // one element.
                    if (mGuideId != null) {
                        guideIds = new String[]{mGuideId};
                    } else {
                        guideIds = new String[0];
                    }

                    String[] itemTokens;
                    if (mItemToken != null) {
                        itemTokens = new String[]{mItemToken};
                    } else {
                        itemTokens = new String[0];
                    }

                    // Operation 1 removes the item from the queue
                    QueueController queueController = new QueueController();
                    queueController.submit(1, guideIds, itemTokens,
                            new QueueController.IQueueObserver() {

                                @Override
                                public void onQueueSuccess() {
                                    if (listener != null) {
                                        listener.onItemClick(mTitle);
                                    }

                                    QueueController.showSuccessToast(1, context);
                                    mButtonUpdateListener.onActionClicked(listener);
                                }

                                @Override
                                public void onQueueError(String error) {
                                    if (listener != null) {
                                        listener.onItemClick(mTitle);
                                    }

                                    QueueController.showErrorToast(1, context);
                                }
                            });
                }
            }
        };
    }
}
