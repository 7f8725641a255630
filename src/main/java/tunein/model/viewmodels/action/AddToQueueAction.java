/*
 * Builds a click handler that submits this item's guide id and item token to a QueueController and
 * reports the outcome. Both callbacks notify the click listener with the title and show a toast.
 * Only success also tells the button update listener that the action ran.
 */
package tunein.model.viewmodels.action;

import android.content.Context;
import android.view.View;

import tunein.controllers.QueueController;
import tunein.model.viewmodels.IViewModelClickListener;

public class AddToQueueAction extends BaseViewModelAction {
    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        return new View.OnClickListener() {
            public void onClick(final View view) {
                // A null view yields no context for the toasts, so the click is ignored.
                if (view != null) {
                    final Context context = view.getContext();

                    // Each id is sent as a one-element array, or as an empty array when absent, so
                    // the controller never receives a null array.
                    final String[] guideIds;
                    if (mGuideId != null) {
                        guideIds = new String[1];
                        guideIds[0] = mGuideId;
                    } else {
                        guideIds = new String[0];
                    }

                    final String[] itemTokens;
                    if (mItemToken != null) {
                        itemTokens = new String[1];
                        itemTokens[0] = mItemToken;
                    } else {
                        itemTokens = new String[0];

                    }

                    QueueController controller = new QueueController();
                    controller.submit(0, guideIds, itemTokens, new QueueController.IQueueObserver() {
                        public void onQueueError(String error) {
                            if (clickListener != null) {
                                clickListener.onItemClick(mTitle);
                            }
                            QueueController.showErrorToast(0, context);
                        }

                        public void onQueueSuccess() {
                            if (clickListener != null) {
                                clickListener.onItemClick(mTitle);
                            }
                            QueueController.showSuccessToast(0, context);
                            // Refreshing the button only on success leaves its state unchanged
                            // after an error.
                            mButtonUpdateListener.onActionClicked(clickListener);
                        }
                    });
                }
            }
        };
    }
}
