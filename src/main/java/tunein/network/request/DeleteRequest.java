/*
 * Builds a bodiless DELETE for the given URL. It is signed with the bearer token when one exists
 * and uses StringBodyRequest's JSON default, no caching and the default retry policy.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.StringBodyRequest;

public class DeleteRequest<T> extends BaseRequest<T> {

    public DeleteRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser) {
        super(url, category, responseParser);
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        // A null body makes getBody return null, so no bytes are sent, though the JSON content
        // type is still reported.
        return new StringBodyRequest<T>(Request.Method.DELETE, mUrl, mTrackingCategory, null,
                responseHandler);
    }
}
