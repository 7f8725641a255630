/*
 * Plain GET for URLs outside the signed API. The Volley request omits the Authorization header and
 * leaves its retry policy unwrapped, but still adds Accept-Language and User-Agent.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.BasicApiRequest;

public class ExternalGetRequest<T> extends BaseRequest<T> {

    public ExternalGetRequest(String url, NetworkResponseParser<T> responseParser) {
        // Without a category, the tracking string passed down is null, because formatCategory maps
        // NONE to null.
        super(url, RequestTrackingCategory.NONE, responseParser);
    }

    public ExternalGetRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser) {
        super(url, category, responseParser);
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        return new BasicApiRequest<T>(Request.Method.GET, mUrl, mTrackingCategory, responseHandler) {
            @Override
            protected boolean omitAuth() {
                // Also stops the default retry policy from being wrapped for token retry.
                return true;
            }
        };
    }
}
