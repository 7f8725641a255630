/*
 * Supplies a Gson parser for OPML response objects, plus an observer base class that sorts
 * successful network replies into OPML success or OPML error callbacks. Subclasses still implement
 * the network-level error callback themselves.
 */
package tunein.network.response;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.model.common.OpmlResponseObject;

public class OpmlUtil {

    /**
     * A new parser instance is created on each call, not shared.
     */
    public static NetworkResponseParser<OpmlResponseObject> getParser() {
        return new GsonResponseParser<>(OpmlResponseObject.class);
    }

    /**
     * Splits OPML replies by their head status: a reply with status 200 goes to
     * onOpmlResponseSuccess, any other to onOpmlResponseError. An empty reply counts as a
     * network error.
     */
    public abstract static class OpmlResponseObserver implements INetworkProviderObserver<OpmlResponseObject> {

        /**
         * A reply with no data goes to the generic onResponseError, not to onOpmlResponseError. A
         * subclass therefore has to handle failures on both paths. isError alone decides between
         * the two OPML callbacks.
         */
        @Override
        public void onResponseSuccess(Response<OpmlResponseObject> response) {
            OpmlResponseObject opml = response.getResponseData();
            if (opml == null) {
                onResponseError(new ErrorInfo("emptyResponse"));
            } else if (opml.isError()) {
                onOpmlResponseError(opml);
            } else {
                onOpmlResponseSuccess(opml);
            }
        }

        public abstract void onOpmlResponseSuccess(OpmlResponseObject response);

        public abstract void onOpmlResponseError(OpmlResponseObject response);
    }
}
