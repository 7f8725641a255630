/*
 * Base Volley request for the app's API, extended by the body-request classes and by anonymous
 * subclasses. Construction sets the tracking category and the default retry policy. getHeaders
 * builds headers on each call with an optional bearer token, the locale and the user agent. On a
 * parse failure it sends the URL, the password-stripped request body and the raw response to the
 * crash reporter. Subclasses turn off signing by overriding omitAuth, which both getHeaders and
 * setRetryPolicy consult.
 */
package tunein.network.request.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.HashMap;
import java.util.Map;

import tunein.analytics.CrashReporter;
import tunein.authentication.AccountSettings;
import tunein.base.network.parser.StringResponseParser;
import tunein.base.network.request.volley.BasicRequest;
import tunein.base.network.response.ResponseHandler;
import tunein.library.common.Globals;
import tunein.log.LogHelper;
import tunein.network.Network;
import tunein.network.request.RequestTrackingCategory;

import utility.StringUtils;

public class BasicApiRequest<T> extends BasicRequest<T> {

    private static final String AUTHORIZATION_HEADER = "Authorization";

    private static final String BEARER_AUTH = "Bearer ";

    private static final String LOG_TAG = LogHelper.getTag(BasicApiRequest.class);

    public BasicApiRequest(int method, String url,
            RequestTrackingCategory trackingCategory, ResponseHandler<T> responseHandler) {
        super(method, url, formatCategory(trackingCategory), responseHandler);

        // setRetryPolicy is overridable and calls omitAuth, so subclass overrides run here before
        // the subclass constructor body. Overrides must not depend on fields the subclass assigns
        // in its own constructor.
        setRetryPolicy(RetryPolicyFactory.create());
    }

    private static String formatCategory(RequestTrackingCategory category) {
        // NONE and null both map to null, meaning no tracking string. Any other value becomes its
        // enum name, e.g. CONFIG gives "CONFIG".
        return category == null || category == RequestTrackingCategory.NONE ?
                null : category.name();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the parent's headers into a fresh HashMap, so the additions below are made only
        // to this copy.
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());

        if (!omitAuth()) {

            String token = AccountSettings.getOAuthToken().getToken();
            // A null or empty token adds no header rather than a bare "Bearer ". A token abc
            // produces "Bearer abc".
            if (!TextUtils.isEmpty(token)) {
                headers.put(AUTHORIZATION_HEADER, BEARER_AUTH + token);
            }
        }

        // Accept-Language is set only when a locale string is known. User-Agent is set on every
        // call and replaces any inherited value.
        String currentLang = Network.getCurrentLocale();
        if (!TextUtils.isEmpty(currentLang)) {
            headers.put("Accept-Language", currentLang);
        }
        headers.put("User-Agent", Globals.getUserAgent());
        return headers;
    }

    @Override
    protected void observeParseError(Exception ex, NetworkResponse response) {
        super.observeParseError(ex, response);

        CrashReporter.logErrorMessage("Failed to parse: " + getOriginUrl());

        Exception requestLoggingException = null;
        try {
            // getBody returns null for bodiless requests, which makes the String constructor
            // throw. The catch records that failure instead of aborting the report.
            String requestBody = new String(getBody(), getParamsEncoding());
            if (!TextUtils.isEmpty(requestBody)) {
                CrashReporter.logErrorMessage("Request:");
                // Password parameters are removed before the body reaches crash logs.
                CrashReporter.logErrorMessage(StringUtils.removePasswordParam(requestBody));
            }
        } catch (Exception e) {
            requestLoggingException = e;
        }

        Exception responseLoggingException = null;
        try {
            CrashReporter.logErrorMessage("Response:");
            // Failures while decoding the response are caught separately, so the request body and
            // the parse exception are still logged.
            CrashReporter.logErrorMessage(new StringResponseParser().parse(response));
        } catch (Exception e) {
            responseLoggingException = e;
        }

        // The parse exception is logged before any logging failures, keeping the primary cause
        // first in the report.
        CrashReporter.logException(ex);

        if (requestLoggingException != null) {
            CrashReporter.logException("Error logging request body", requestLoggingException);
        }

        if (responseLoggingException != null) {
            CrashReporter.logException("Error logging response body", responseLoggingException);
        }
    }

    /**
     * Omits auth headers for requests that we don't want to be signed
     * @return true to omit auth header, false to leave default behavior
     */
    protected boolean omitAuth() {
        return false;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Unsigned requests keep the given policy, and signed ones get it wrapped in
        // TuneInAuthRetryPolicy. This applies to every policy set, including later calls from
        // subclasses with the slow policy.
        retryPolicy = omitAuth() ? retryPolicy : new TuneInAuthRetryPolicy(retryPolicy);
        return super.setRetryPolicy(retryPolicy);
    }
}
