/*
 * Builds an unsigned, form-encoded POST for account calls. The constructor stores the body string.
 * createVolleyRequest wraps it in a StringBodyRequest with the FORM content type, no Authorization
 * header and the slow retry policy, which is a 60000 ms timeout with one retry.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.RetryPolicyFactory;
import tunein.network.request.volley.StringBodyRequest;

public class AccountPostRequest <T> extends BaseRequest<T> {

    private final String mBody;

    public AccountPostRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser, String body) {
        super(url, category, responseParser);

        mBody = body;
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        BasicRequest<T> request = new StringBodyRequest<T>(Request.Method.POST, mUrl,
                mTrackingCategory, mBody, responseHandler, StringBodyRequest.ContentType.FORM) {
            // Returning true keeps BasicApiRequest from adding the bearer token and from wrapping
            // retry policies in TuneInAuthRetryPolicy.
            @Override
            protected boolean omitAuth() {
                return true;
            }
        };
        // Replaces the default policy set in the BasicApiRequest constructor. Because omitAuth is
        // true, the slow policy is kept as is.
        request.setRetryPolicy(RetryPolicyFactory.createSlowRequestPolicy());
        return request;
    }
}
