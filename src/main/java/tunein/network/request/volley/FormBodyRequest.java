/*
 * Signed request whose body is a parameter map, which Volley form-encodes through getParams.
 * Caching is off, and getPostParams returns the same map for callers of Volley's older POST API.
 */
package tunein.network.request.volley;

import com.android.volley.AuthFailureError;

import java.util.Map;

import tunein.base.network.response.ResponseHandler;
import tunein.network.request.RequestTrackingCategory;

public class FormBodyRequest<T> extends BasicApiRequest<T> {

    private final Map<String, String> mParams;

    public FormBodyRequest(int method, String url, RequestTrackingCategory trackingCategory,
                           Map<String, String> params, ResponseHandler<T> responseHandler) {
        super(method, url, trackingCategory, responseHandler);
        mParams = params;

        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map makes Volley send no body.
        return mParams;
    }

    @Override
    protected Map<String, String> getPostParams() throws AuthFailureError {
        // support legacy "Volley style" request bodies
        return getParams();
    }
}
