package tunein.model.common;

import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import tunein.authentication.AuthenticationHelper;
import tunein.authentication.IThirdPartyConnectListener;
import tunein.log.LogHelper;

/**
 * Google sign-in: connects a Play services client ($1 failures, $2 connection), then fetches an
 * OAuth token off the main thread ($4) and hands account name and token to the listener.
 */
public class GoogleAuthenticationHelper {
    private static final String LOG_TAG = GoogleAuthenticationHelper.class.getSimpleName();
    private static final String SCOPE = "oauth2:" + Plus.SCOPE_PLUS_LOGIN;
    private static final int RESOLUTION_REQUEST_CODE = 13;

    private final Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private IThirdPartyConnectListener mListener;
    private boolean mResolving;
    private String mAccountName;
    private String mToken;

    public GoogleAuthenticationHelper(Activity activity) {
        mActivity = activity;
    }

    public void signIn(IThirdPartyConnectListener listener) {
        mListener = listener;
        mResolving = false;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(new GoogleAuthenticationHelper$2(this))
                .addOnConnectionFailedListener(new GoogleAuthenticationHelper$1(this))
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
        mGoogleApiClient.connect();
    }

    public void signOut() {
        _access$500(this);
    }

    /** The answer to a sign-in resolution (13): OK connects again, anything else fails. */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != RESOLUTION_REQUEST_CODE || mGoogleApiClient == null) {
            return;
        }
        mResolving = false;
        if (resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        } else {
            mListener.onFailure();
            _access$500(this);
        }
    }

    /** The account's e-mail, for a sign-up form. */
    public ThirdPartyAccountInfo getAccountInfo() {
        return new ThirdPartyAccountInfo(null, mAccountName, null, null);
    }

    static String _access$000() {
        return LOG_TAG;
    }

    /** Whether a resolution may start: only one at a time. */
    static boolean _access$100(GoogleAuthenticationHelper helper) {
        if (helper.mResolving) {
            return false;
        }
        helper.mResolving = true;
        return true;
    }

    static Activity _access$200(GoogleAuthenticationHelper helper) {
        return helper.mActivity;
    }

    static GoogleApiClient _access$300(GoogleAuthenticationHelper helper) {
        return helper.mGoogleApiClient;
    }

    static IThirdPartyConnectListener _access$400(GoogleAuthenticationHelper helper) {
        return helper.mListener;
    }

    static void _access$500(GoogleAuthenticationHelper helper) {
        if (helper.mGoogleApiClient != null) {
            helper.mGoogleApiClient.disconnect();
        }
    }

    static void _access$600(GoogleAuthenticationHelper helper) {
        helper.mAccountName = Plus.AccountApi.getAccountName(helper.mGoogleApiClient);
        new GoogleAuthenticationHelper$4(helper, new AuthenticationHelper(new GoogleAuthenticationHelper$3(helper))).execute();
    }

    static String _access$702(GoogleAuthenticationHelper helper, String token) {
        helper.mToken = token;
        return token;
    }

    static void _access$800(GoogleAuthenticationHelper helper) {
        helper.mListener.onSuccess(helper.mAccountName, helper.mToken, Platform.Google);
        _access$500(helper);
    }

    /** Blocking; null when the token cannot be had. */
    static String _access$900(GoogleAuthenticationHelper helper) {
        try {
            return GoogleAuthUtil.getToken(helper.mActivity, helper.mAccountName, SCOPE);
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "Error getting token", e);
            return null;
        }
    }
}
