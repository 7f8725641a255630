/*
 * Builds a POST to an external service that authenticates with caller-supplied headers instead of
 * the app's bearer token. The constructor keeps the raw body string and a header map. The Volley
 * request encodes the body as UTF-8, merges the map over the base headers and runs at LOW
 * priority.
 */
package tunein.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.BasicApiRequest;

public class ExternalPostRequest <T> extends BaseRequest<T> {

    private final String mRequestBody;
    /**
     * Extra headers merged last into every request's headers. An entry here replaces a base header
     * of the same name, such as User-Agent.
     */
    private Map<String, String> mAuthMap;

    public ExternalPostRequest(String url, String requestBody, Map<String, String> authMap,
            RequestTrackingCategory category, NetworkResponseParser<T> responseParser) {
        super(url, category, responseParser);
        mAuthMap = authMap;

        mRequestBody = requestBody;
    }

    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        return new BasicApiRequest<T>(Request.Method.POST, mUrl, mTrackingCategory,
                responseHandler) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encodes the stored string on each call. The UTF-8 charset is always
                    // available on the JVM, so the catch branch returning null is not reached in
                    // practice.
                    return mRequestBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the base headers (Accept-Language, User-Agent) into a new map before
                // putAll, so keys from mAuthMap win on collision. putAll needs mAuthMap to be
                // non-null.
                Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                headers.putAll(mAuthMap);
                return headers;
            }

            @Override
            public Priority getPriority() {
                // LOW lets Volley's priority queue dispatch other waiting requests first.
                return Priority.LOW;
            }

            @Override
            protected boolean omitAuth() {
                // The app's bearer token is not sent to this host, and the retry policy is left
                // unwrapped.
                return true;
            }
        };
    }
}
