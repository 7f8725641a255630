/*
 * Signed request that serialises an object to JSON at send time with a caller-supplied Gson
 * instance. getBody converts mRequestBody to UTF-8 JSON bytes, and getBodyContentType reports
 * application/json with that charset. The legacy post accessors delegate to both, and caching is
 * disabled.
 */
package tunein.network.request.volley;

import com.android.volley.VolleyLog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import tunein.base.network.response.ResponseHandler;
import tunein.network.request.RequestTrackingCategory;

public class GsonBodyRequest<T, U> extends BasicApiRequest<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /** Content type for request. */
    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final U mRequestBody;
    /**
     * Used only in getBody, so its naming policy and type adapters decide the JSON field names.
     */
    private final Gson mGson;

    public GsonBodyRequest(int method, String url, RequestTrackingCategory trackingCategory,
            U requestBody, ResponseHandler<T> responseHandler, Gson gson) {
        super(method, url, trackingCategory, responseHandler);
        mRequestBody = requestBody;
        mGson = gson;
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body object sends no bytes at all, rather than the JSON text null.
            if (mRequestBody == null) {
                return null;
            }
            // Serialisation runs on each getBody call, so changes made to a mutable body object
            // before sending are included.
            return mGson.toJson(mRequestBody).getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // Logs through Volley's wtf channel and returns null, so the request goes out without
            // a body.
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return JSON_CONTENT_TYPE;
    }

    @Override
    public byte[] getPostBody() {
        // support legacy "Volley style" request bodies
        return getBody();
    }

    @Override
    public String getPostBodyContentType() {
        // support legacy "Volley style" request bodies
        return getBodyContentType();
    }
}
