package tunein.follow;

import tunein.base.network.response.ErrorInfo;
import tunein.log.LogHelper;
import tunein.model.common.OpmlResponseObject;
import tunein.network.response.OpmlUtil.OpmlResponseObserver;

/**
 * Only logs the result of adding a custom URL. Nothing is passed back to the controller, and both
 * failure paths log the same message.
 */
class CustomUrlResponseObserver extends OpmlResponseObserver {

    final CustomUrlController controller;

    CustomUrlResponseObserver(CustomUrlController customUrlController) {
        controller = customUrlController;
    }

    public void onOpmlResponseError(OpmlResponseObject responseObject) {
        LogHelper.d(CustomUrlController.getTag(), "Failed to add custom url");
    }

    public void onOpmlResponseSuccess(OpmlResponseObject responseObject) {
        LogHelper.d(CustomUrlController.getTag(), "Added custom url");
    }

    public void onResponseError(ErrorInfo errorInfo) {
        LogHelper.d(CustomUrlController.getTag(), "Failed to add custom url");
    }
}
