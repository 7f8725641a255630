/*
 * Signed form POST that accepts either a ready-encoded body string or a parameter map. Each
 * constructor sets one of the two fields and nulls the other. createVolleyRequest checks the
 * string first, building a FORM StringBodyRequest from it, or else a FormBodyRequest from the map.
 * Either result gets the slow retry policy of 60000 ms with one retry.
 */
package tunein.network.request;

import com.android.volley.Request;

import java.util.Map;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.FormBodyRequest;
import tunein.network.request.volley.RetryPolicyFactory;
import tunein.network.request.volley.StringBodyRequest;

public class FormPostRequest<T> extends BaseRequest<T> {

    /**
     * After construction only one of mFormBody and mFormParams is non-null, unless the caller
     * passed null.
     */
    private final String mFormBody;
    private final Map<String, String> mFormParams;

    public FormPostRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser, String formBody) {
        super(url, category, responseParser);

        mFormBody = formBody;
        mFormParams = null;
    }

    public FormPostRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser, Map<String, String> formParams) {
        super(url, category, responseParser);

        mFormBody = null;
        mFormParams = formParams;
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        BasicRequest<T> request;
        // A null string passed to the first constructor falls through to FormBodyRequest with null
        // params, which sends no body.
        if (mFormBody != null) {
            request = new StringBodyRequest<T>(Request.Method.POST, mUrl, mTrackingCategory,
                    mFormBody, responseHandler, StringBodyRequest.ContentType.FORM);
        } else {
            request = new FormBodyRequest<T>(Request.Method.POST, mUrl, mTrackingCategory,
                    mFormParams, responseHandler);
        }
        // Both branches keep signing on, so BasicApiRequest.setRetryPolicy wraps this slow policy
        // in TuneInAuthRetryPolicy.
        request.setRetryPolicy(RetryPolicyFactory.createSlowRequestPolicy());
        return request;
    }
}
