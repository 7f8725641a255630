/*
 * Low-priority form POST whose signing is chosen by the caller. Like FormPostRequest, it holds
 * either an encoded body string or a parameter map. Each branch overrides priority to LOW and
 * makes omitAuth return the stored flag. The map constructor always sets the flag to true, so
 * map-based reports are never signed. The retry policy stays at the BasicApiRequest default.
 */
package tunein.network.request;

import com.android.volley.Request;

import java.util.Map;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.FormBodyRequest;
import tunein.network.request.volley.StringBodyRequest;

public class FormReportRequest<T> extends BaseRequest<T> {

    private final String mFormBody;
    private final Map<String, String> mFormParams;
    /**
     * When false, the bearer token is added and the default retry policy is wrapped in
     * TuneInAuthRetryPolicy.
     */
    private final boolean mOmitAuth;

    public FormReportRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser, String formBody, boolean omitAuth) {
        super(url, category, responseParser);

        mFormBody = formBody;
        mFormParams = null;
        mOmitAuth = omitAuth;
    }

    public FormReportRequest(String url, RequestTrackingCategory category,
            NetworkResponseParser<T> responseParser, Map<String, String> formParams) {
        super(url, category, responseParser);

        mFormParams = formParams;
        mFormBody = null;
        // Example: a report built from a map sends no Authorization header, whatever the caller's
        // account state.
        mOmitAuth = true;
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        BasicRequest<T> request;
        // If the first constructor received a null body string, this takes the map branch with
        // null params and still uses the caller's omitAuth flag.
        if (mFormBody != null) {
            request = new StringBodyRequest<T>(Request.Method.POST, mUrl, mTrackingCategory,
                    mFormBody, responseHandler, StringBodyRequest.ContentType.FORM) {
                @Override
                public Priority getPriority() {
                    // LOW lets Volley dispatch other waiting requests before this report.
                    return Priority.LOW;
                }

                @Override
                protected boolean omitAuth() {
                    // Also read by setRetryPolicy during the BasicApiRequest constructor. The
                    // outer field is final and already set by then, because this request is
                    // created after the outer constructor finished.
                    return mOmitAuth;
                }
            };
        } else {
            request = new FormBodyRequest<T>(Request.Method.POST, mUrl, mTrackingCategory, mFormParams,
                    responseHandler) {
                @Override
                public Priority getPriority() {
                    return Priority.LOW;
                }

                @Override
                protected boolean omitAuth() {
                    return mOmitAuth;
                }
            };
        }

        return request;
    }
}
