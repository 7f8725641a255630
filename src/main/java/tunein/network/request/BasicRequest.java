/*
 * Turns a request description into the Volley request that runs it. The constructor hands URL,
 * tracking category and parser to the base class, and createVolleyRequest builds a GET from the
 * stored URL and category with the caller's response handler.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.BasicApiRequest;

/**
 * Authenticated GET; its reply may be served from the Volley cache.
 */
public class BasicRequest<T> extends BaseRequest<T> {

    public BasicRequest(String url, RequestTrackingCategory category, NetworkResponseParser<T> responseParser) {
        super(url, category, responseParser);
    }

    @Override
    public tunein.base.network.request.volley.BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        return new BasicApiRequest<T>(Request.Method.GET, mUrl, mTrackingCategory, responseHandler);
    }
}
