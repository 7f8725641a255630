/*
 * Bridges Volley to ResponseHandler. parseNetworkResponse runs the handler's parser and pairs the
 * result with cache headers, deliverResponse hands the data to the handler, and errors reach the
 * handler as the ErrorListener given to super.
 */
package tunein.base.network.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;

import tunein.base.network.response.ResponseHandler;
import tunein.log.LogHelper;

/**
 * Volley request that parses and delivers through a ResponseHandler. A parser exception turns
 * into a ParseError for the error listener.
 */
public class BasicRequest<T> extends Request<T> {
    private static final String LOG_TAG = LogHelper.getTag(BasicRequest.class);
    private final ResponseHandler<T> mResponseHandler;

    public BasicRequest(int method, String url, String tag, ResponseHandler<T> responseHandler) {
        super(method, url, responseHandler);
        mResponseHandler = responseHandler;
        // The tag lets the request queue cancel this request together with others that share the
        // tag.
        setTag(tag);
    }

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T data = mResponseHandler.parse(response);
            return com.android.volley.Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            observeParseError(e, response);
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mResponseHandler.onResponse(response);
    }

    /**
     * Subclasses can override this to report parse failures; the default logs the URL and the
     * exception.
     */
    protected void observeParseError(Exception ex, NetworkResponse response) {
        LogHelper.e(LOG_TAG, "Failed to parse response of " + getUrl(), ex);
    }
}
