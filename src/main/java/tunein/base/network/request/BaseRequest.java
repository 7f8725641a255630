package tunein.base.network.request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.RequestTrackingCategory;

/**
 * A request as the app describes it: URL, tracking category and reply parser. Subclasses build
 * the Volley request that carries it out.
 */
public abstract class BaseRequest<T> {
    protected final String mUrl;
    protected final RequestTrackingCategory mTrackingCategory;
    private final NetworkResponseParser<T> mResponseParser;

    public BaseRequest(String url, RequestTrackingCategory trackingCategory, NetworkResponseParser<T> responseParser) {
        mUrl = url;
        mTrackingCategory = trackingCategory;
        mResponseParser = responseParser;
    }

    public NetworkResponseParser<T> getResponseParser() {
        return mResponseParser;
    }

    public abstract BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler);
}
