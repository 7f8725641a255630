/*
 * The constructor connects a GoogleApiClient with the Credentials API and issues the chosen call
 * at once, handing this helper to its result callback. The static handlers continue from there. A
 * credential result goes through signInWithCredential to a password sign-in or a third-party
 * controller. A status either completes the call or launches the Smart Lock prompt, and the
 * activity must pass that prompt's answer to onActivityResult. Outcomes are reported through
 * onSignInResult, and the owner calls destroy() to disconnect the client.
 */
package tunein.library.account;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.model.common.Platform;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * One Smart Lock call, started at once: 922 requests a saved credential and signs in with it, 923
 * saves the given credential, 924 turns automatic sign-in off. The callback is told the outcome
 * exactly once.
 */
public class SmartLockHelper {
    public interface SmartLockCallback {
        void onComplete(boolean success);
    }

    private static final String LOG_TAG = SmartLockHelper.class.getSimpleName();
    /**
     * These codes double as the activity request code for a prompt, which is how onActivityResult
     * recognises its own result.
     */
    private static final int REQUEST = 922;
    private static final int SAVE = 923;
    private static final int DISABLE_AUTO_SIGN_IN = 924;

    private final TuneInBaseActivity mActivity;
    private final int mRequestType;
    private final SmartLockCallback mCallback;
    private final boolean mShowResolution;
    private final GoogleApiClient mClient;
    /**
     * Set by the first outcome reported and never reset, so a helper serves a single call.
     */
    private boolean mCompleted;

    /**
     * @param showResolution whether Smart Lock may show its own prompt when a call needs one; without
     *                       it such a call completes as failed
     */
    public SmartLockHelper(TuneInBaseActivity activity, int requestType, Credential credential, SmartLockCallback callback, boolean showResolution) {
        mActivity = activity;
        mRequestType = requestType;
        mCallback = new LoggingSmartLockCallback(this, callback);
        mShowResolution = showResolution;
        mClient = new GoogleApiClient.Builder(activity).addApi(Auth.CREDENTIALS_API).build();
        mClient.connect();
        // An unknown request type fails before the constructor returns, so the callback can run
        // during construction.
        switch (requestType) {
            case REQUEST:
                // The request accepts password credentials and Facebook or Google accounts, the
                // two providers that signInWithCredential maps to a Platform.
                Auth.CredentialsApi.request(mClient, new CredentialRequest.Builder().setPasswordLoginSupported(true)
                        .setAccountTypes(IdentityProviders.FACEBOOK, IdentityProviders.GOOGLE).build())
                        .setResultCallback(new SmartLockCredentialCallback(this));
                break;
            case SAVE:
                // The credential is read only here; the other call types may pass null.
                Auth.CredentialsApi.save(mClient, credential).setResultCallback(new SmartLockStatusCallback(this));
                break;
            case DISABLE_AUTO_SIGN_IN:
                Auth.CredentialsApi.disableAutoSignIn(mClient).setResultCallback(new SmartLockSuccessCallback(this));
                break;
            default:
                onSignInResult(this, false);
        }
    }

    static int getRequestType(SmartLockHelper helper) {
        return helper.mRequestType;
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * A password credential signs in with its id and password; a third-party one signs in with its
     * platform. Without a credential the prompt is shown when allowed, else the request fails.
     */
    static void handleCredentialResult(SmartLockHelper helper, CredentialRequestResult result) {
        Credential credential = result.getCredential();
        if (!result.getStatus().isSuccess() || credential == null) {
            handleStatus(helper, result.getStatus());
            return;
        }
        signInWithCredential(helper, credential);
    }

    private static void signInWithCredential(SmartLockHelper helper, Credential credential) {
        String accountType = credential.getAccountType();
        // In the Credentials API a password credential has no account type, so null selects the
        // id-and-password sign-in.
        if (accountType == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            new SmartLockSigninHelper(helper, credential).signIn(helper.mActivity, new Handler());
            return;
        }
        ThirdPartyAuthenticationController controller = helper.mActivity.getThirdPartyAuthenticationController();
        Platform platform = IdentityProviders.FACEBOOK.equals(accountType) ? Platform.Facebook
                : IdentityProviders.GOOGLE.equals(accountType) ? Platform.Google : null;
        // Without a controller from the activity there is nothing to sign in with, so the call
        // fails at once.
        if (controller == null || platform == null) {
            onSignInResult(helper, false);
            return;
        }
        controller.signIn(platform, new SmartLockThirdPartyObserver(helper, controller, credential));
    }

    static void handleStatus(SmartLockHelper helper, Status status) {
        if (status.isSuccess()) {
            onSignInResult(helper, true);
        } else if (status.hasResolution() && helper.mShowResolution && !helper.mActivity.isFinishing()) {
            try {
                // mRequestType is the request code, so the prompt's answer comes back to
                // onActivityResult under the same code.
                status.startResolutionForResult(helper.mActivity, helper.mRequestType);
            } catch (IntentSender.SendIntentException e) {
                Log.d(LOG_TAG, "Smart Lock call " + helper.mRequestType + " could not show its prompt", e);
                onSignInResult(helper, false);
            }
        } else {
            Log.d(LOG_TAG, "Smart Lock call " + helper.mRequestType + " failed: " + status);
            onSignInResult(helper, false);
        }
    }

    /** The service rejected a saved credential: it is deleted, and the request reports failure. */
    static void handleCredentialFailure(SmartLockHelper helper, Credential credential) {
        Auth.CredentialsApi.delete(helper.mClient, credential).setResultCallback(new SmartLockFailureCallback(helper));
    }

    static void onSignInResult(SmartLockHelper helper, boolean success) {
        if (helper.mCompleted) {
            return;
        }
        helper.mCompleted = true;
        helper.mCallback.onComplete(success);
    }

    /** The answer to a Smart Lock prompt: a picked credential is signed in with; otherwise RESULT_OK counts as success. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a REQUEST prompt returns a picked credential. Example: the user picks an account,
        // RESULT_OK arrives with the credential under EXTRA_KEY and sign-in continues; RESULT_OK
        // without one fails.
        if (requestCode == mRequestType && mRequestType == REQUEST && resultCode == Activity.RESULT_OK) {
            Credential credential = data == null ? null : (Credential) data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential != null) {
                signInWithCredential(this, credential);
            } else {
                onSignInResult(this, false);
            }
        } else if (requestCode == mRequestType) {
            // For SAVE or DISABLE_AUTO_SIGN_IN, and for a cancelled REQUEST prompt, RESULT_OK
            // means success and anything else means failure. Other request codes are ignored, so
            // the activity can forward every result.
            onSignInResult(this, resultCode == Activity.RESULT_OK);
        }
    }

    public void destroy() {
        mClient.disconnect();
    }
}
