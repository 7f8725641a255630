package tunein.network.controller;

import tunein.base.network.response.ErrorInfo;
import tunein.model.common.OpmlResponseObject;
import tunein.network.response.OpmlUtil;

/**
 * Same flow as FollowResponseObserver, but success here does not touch the follow cache.
 */
class FollowSongResponseObserver extends OpmlUtil.OpmlResponseObserver {

    private void onError(String message) {
        if (songListener != null) {
            songListener.onFollowSongError(requestId, topicId, songKey, method, message);
        }
    }

    @Override
    public void onOpmlResponseError(OpmlResponseObject response) {
        onError(null);
    }

    @Override
    public void onOpmlResponseSuccess(OpmlResponseObject response) {
        if (songListener != null) {
            songListener.onFollowSongSuccess(requestId, topicId, songKey, method);
        }
    }

    @Override
    public void onResponseError(ErrorInfo error) {
        onError(error.getErrorMessage());
    }

}
