/*
 * Sends an add request for a typed stream URL to the favorites endpoint and reports the outcome
 * only to the debug log. addCustomUrl builds the request and hands it to the shared executor.
 * CustomUrlResponseObserver then receives the reply on one of its three callbacks.
 */
package tunein.follow;

import android.net.Uri;

import tunein.base.network.response.ErrorInfo;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.model.common.OpmlResponseObject;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.request.UncachedGetRequest;
import tunein.network.response.OpmlUtil;
import tunein.network.response.OpmlUtil.OpmlResponseObserver;

/**
 * Adds a stream URL that the user typed to the user's favorites.
 */
public class CustomUrlController {
    private static final String LOG_TAG = LogHelper.getTag(CustomUrlController.class);

    /**
     * Lets the observer log under the same tag as the controller.
     */
    static String getTag() {
        return LOG_TAG;
    }

    public void addCustomUrl(String url) {
        // The typed URL goes in as the url query parameter next to c=add, so Uri.Builder
        // percent-encodes it, turning ':' into %3A and '/' into %2F.
        String requestUrl = Uri.parse(Opml.getOpmlUrl()).buildUpon().appendPath("favorites.ashx")
                .appendQueryParameter("c", "add").appendQueryParameter("url", url).build().toString();
        UncachedGetRequest<tunein.model.common.OpmlResponseObject> request = new UncachedGetRequest<>(
                Opml.getCorrectUrlImpl(requestUrl, false, false), RequestTrackingCategory.FAVORITE_ADD, OpmlUtil.getParser());
        // The caller of addCustomUrl is never told the outcome; only the observer hears it.
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(request, new CustomUrlResponseObserver(this));
    }

    /**
     * Only logs the result of adding a custom URL. Nothing is passed back to the controller, and both
     * failure paths log the same message.
     */
    static class CustomUrlResponseObserver extends OpmlResponseObserver {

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

        /**
         * Receives an ErrorInfo rather than a response object, and logs the same text as
         * onOpmlResponseError.
         */
        public void onResponseError(ErrorInfo errorInfo) {
            LogHelper.d(CustomUrlController.getTag(), "Failed to add custom url");
        }
    }
}
