/*
 * Signed GET that bypasses Volley's response cache. Otherwise it uses BasicApiRequest's headers
 * and its default retry policy, wrapped for token retry.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.BasicApiRequest;

public class UncachedGetRequest<T> extends BaseRequest<T> {

    public UncachedGetRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser) {
        super(url, category, responseParser);
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        BasicRequest<T> request = new BasicApiRequest<T>(
                Request.Method.GET, mUrl, mTrackingCategory, responseHandler);
        // BasicApiRequest leaves caching on, so without this line Volley could answer from a
        // stored response instead of the network.
        request.setShouldCache(false);
        return request;

    }
}
