/*
 * Builds the GET for app configuration. The request jumps Volley's queue with IMMEDIATE priority,
 * carries no Authorization header and skips the response cache. It is tracked as FIRST_LAUNCH or
 * CONFIG, depending on the launch flag.
 */
package tunein.network.request;

import com.android.volley.Request;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.network.request.volley.BasicApiRequest;

public class AppConfigRequest<T> extends BaseRequest<T> {

    public AppConfigRequest(String url, boolean isFirstLaunch,
            NetworkResponseParser<T> responseParser) {
        // Example: isFirstLaunch true gives category FIRST_LAUNCH, whose enum name becomes the
        // tracking string passed down to BasicRequest.
        super(url, isFirstLaunch ? RequestTrackingCategory.FIRST_LAUNCH : RequestTrackingCategory.CONFIG, responseParser);

    }


    @Override
    public BasicRequest<T> createVolleyRequest(ResponseHandler<T> responseHandler) {
        BasicRequest<T> request = new BasicApiRequest<T>(
                Request.Method.GET, mUrl, mTrackingCategory, responseHandler) {
            @Override
            public Priority getPriority() {
                // I want this one run before everything else
                return Priority.IMMEDIATE;
            }

            @Override
            protected boolean omitAuth() {
                return true;
            }
        };
        // With caching off, an earlier stored config response is never served in place of a
        // network fetch.
        request.setShouldCache(false);
        return request;
    }
}
