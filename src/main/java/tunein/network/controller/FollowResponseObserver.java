package tunein.network.controller;

import tunein.base.network.response.ErrorInfo;
import tunein.model.common.OpmlResponseObject;
import tunein.network.response.OpmlUtil;

/**
 * Reports follow results to the listener, keyed by requestId and itemIDs.
 */
class FollowResponseObserver extends OpmlUtil.OpmlResponseObserver {

    /**
     * OPML-level failures pass a null message; transport errors pass the error's message.
     */
    private void onError(String message) {
        if (listener != null) {
            listener.onFollowError(requestId, itemIDs, message);
        }
    }

    @Override
    public void onOpmlResponseError(OpmlResponseObject response) {
        onError(null);
    }

    @Override
    public void onOpmlResponseSuccess(OpmlResponseObject response) {
        if (listener != null) {
            listener.onFollowSuccess(requestId, itemIDs);
        }

        // Runs after the listener is told, and updates the cache even when there is no listener.
        for (String itemId : itemIDs) {
            FollowController.updateFollowCache(requestId, itemId);
        }
    }

    @Override
    public void onResponseError(ErrorInfo error) {
        onError(error.getErrorMessage());
    }

}
