/*
 * Signed request that sends a prepared string as UTF-8 bytes, labelled as JSON or, for forms, left
 * to the parent's content type. The short constructor defaults to JSON, and every instance turns
 * caching off. getBody, getBodyContentType and the legacy getPostBody all read the two final
 * fields set at construction.
 */
package tunein.network.request.volley;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

import tunein.base.network.response.ResponseHandler;
import tunein.network.request.RequestTrackingCategory;

public class StringBodyRequest<T> extends BasicApiRequest<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /** Content type for request. */
    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Selects only the Content-Type. The body string is sent as given in both cases, so FORM
     * bodies must already be URL-encoded.
     */
    public static enum ContentType {
        JSON,
        FORM
    }

    private final String mRequestBody;

    private final ContentType mContentType;

    public StringBodyRequest(int method, String url, RequestTrackingCategory trackingCategory, String requestBody,
            ResponseHandler<T> responseHandler) {
        this(method, url, trackingCategory, requestBody, responseHandler, ContentType.JSON);
    }

    public StringBodyRequest(int method, String url, RequestTrackingCategory trackingCategory, String requestBody,
            ResponseHandler<T> responseHandler, ContentType contentType) {
        super(method, url, trackingCategory, responseHandler);
        mRequestBody = requestBody;
        mContentType = contentType;
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        try {
            // A null string yields no body, which DeleteRequest relies on.
            if (mRequestBody == null) {
                return null;
            }
            return mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        if (mContentType == ContentType.JSON) {
            return JSON_CONTENT_TYPE;
        }
        // FORM, or a null content type, defers to the parent's content type.
        return super.getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        // support legacy "Volley style" request bodies
        return getBody();
    }
}
