/*
 * Wraps a config URL and a first-fetch flag in an AppConfigRequest, whose reply is read by the
 * shared OPML parser from OpmlUtil.
 */
package tunein.network.requestfactory;

import tunein.base.network.request.BaseRequest;
import tunein.model.common.OpmlResponseObject;
import tunein.network.request.AppConfigRequest;
import tunein.network.response.OpmlUtil;

/**
 * Builds the app config (options) request.
 */
public class AppConfigRequestFactory {

    public BaseRequest<OpmlResponseObject> buildRequest(String url, boolean firstFetch) {
        return new AppConfigRequest<OpmlResponseObject>(url, firstFetch, OpmlUtil.getParser());
    }
}
