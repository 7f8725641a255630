package tunein.base.network.response;

import com.android.volley.VolleyError;

/**
 * Why a request failed: a network, HTTP or parse error.
 */
public class ErrorInfo {
    private final String mErrorMessage;

    public ErrorInfo(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /** The error's message, else "HTTP <status>", else the error's type. */
    public ErrorInfo(VolleyError error) {
        this(describe(error));
    }

    private static String describe(VolleyError error) {
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return error.getClass().getSimpleName();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
