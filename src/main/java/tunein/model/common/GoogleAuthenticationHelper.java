/*
 * Signs a user in with Google through a Play services client and hands the account name and an
 * OAuth token to an IThirdPartyConnectListener. signIn builds and connects the client. A failed
 * connection that has a resolution starts it as an activity for result, and onActivityResult with
 * code 13 either connects again or fails. Once connected, startTokenFetch reads the account name
 * and runs FetchTokenTask, which shows a progress dialog, fetches the token off the main thread
 * and, when a token comes back, stores it and calls reportSuccess. The nested classes reach the
 * helper's shared state (listener, resolving flag, account name, token) through the static
 * accessors.
 */
package tunein.model.common;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import tunein.authentication.AuthenticationHelper;
import tunein.authentication.IAuthenticationListener;
import tunein.authentication.IThirdPartyConnectListener;
import tunein.log.LogHelper;

/**
 * Google sign-in: connects a Play services client (ConnectionFailedListener,
 * GoogleConnectionCallbacks), then fetches an OAuth token off the main thread (FetchTokenTask) and
 * hands account name and token to the listener.
 */
public class GoogleAuthenticationHelper {
    private static final String LOG_TAG = GoogleAuthenticationHelper.class.getSimpleName();
    /**
     * The "oauth2:" prefix turns the Plus login scope into the scope string that
     * GoogleAuthUtil.getToken takes.
     */
    private static final String SCOPE = "oauth2:" + Plus.SCOPE_PLUS_LOGIN;
    /**
     * The activity must pass results with this code to onActivityResult, or a started resolution
     * neither connects again nor fails.
     */
    private static final int RESOLUTION_REQUEST_CODE = 13;

    private final Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private IThirdPartyConnectListener mListener;
    /**
     * True while a resolution's activity is out, so a second connection failure does not start
     * another one.
     */
    private boolean mResolving;
    private String mAccountName;
    private String mToken;

    public GoogleAuthenticationHelper(Activity activity) {
        mActivity = activity;
    }

    public void signIn(IThirdPartyConnectListener listener) {
        mListener = listener;
        // Cleared here so a new sign-in can resolve even if an earlier resolution was left
        // pending.
        mResolving = false;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(new GoogleConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
        mGoogleApiClient.connect();
    }

    public void signOut() {
        disconnect(this);
    }

    /** The answer to a sign-in resolution (13): OK connects again, anything else fails. */
    public void onActivityResult(int requestCode, int resultCode) {
        // Other request codes belong to other callers; with no client, signIn has not run and
        // there is nothing to resume.
        if (requestCode != RESOLUTION_REQUEST_CODE || mGoogleApiClient == null) {
            return;
        }
        // Cleared before reconnecting, so a failure of the new connection may be resolved again.
        mResolving = false;
        if (resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        } else {
            // The listener is told before the client disconnects, the same order
            // ConnectionFailedListener keeps.
            mListener.onFailure();
            disconnect(this);
        }
    }

    /** The account's e-mail, for a sign-up form. */
    public ThirdPartyAccountInfo getAccountInfo() {
        return new ThirdPartyAccountInfo(null, mAccountName, null, null);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /** Whether a resolution may start: only one at a time. */
    static boolean startResolving(GoogleAuthenticationHelper helper) {
        if (helper.mResolving) {
            return false;
        }
        helper.mResolving = true;
        return true;
    }

    static Activity getActivity(GoogleAuthenticationHelper helper) {
        return helper.mActivity;
    }

    static GoogleApiClient getGoogleApiClient(GoogleAuthenticationHelper helper) {
        return helper.mGoogleApiClient;
    }

    static IThirdPartyConnectListener getListener(GoogleAuthenticationHelper helper) {
        return helper.mListener;
    }

    /**
     * Before any signIn there is no client, so this does nothing.
     */
    static void disconnect(GoogleAuthenticationHelper helper) {
        if (helper.mGoogleApiClient != null) {
            helper.mGoogleApiClient.disconnect();
        }
    }

    static void startTokenFetch(GoogleAuthenticationHelper helper) {
        // Needs a connected client, which is why it runs from onConnected.
        helper.mAccountName = Plus.AccountApi.getAccountName(helper.mGoogleApiClient);
        // This AuthenticationHelper only shows and hides the progress dialog; its listener drops
        // every step it reports.
        new FetchTokenTask(helper, new AuthenticationHelper(new IgnoringAuthenticationListener(helper))).execute();
    }

    static String setToken(GoogleAuthenticationHelper helper, String token) {
        helper.mToken = token;
        return token;
    }

    /**
     * Sends the account name from startTokenFetch and the token from setToken, then disconnects
     * the client.
     */
    static void reportSuccess(GoogleAuthenticationHelper helper) {
        helper.mListener.onSuccess(helper.mAccountName, helper.mToken, Platform.Google);
        disconnect(helper);
    }

    /** Blocking; null when the token cannot be had. */
    static String getToken(GoogleAuthenticationHelper helper) {
        try {
            return GoogleAuthUtil.getToken(helper.mActivity, helper.mAccountName, SCOPE);
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "Error getting token", e);
            return null;
        }
    }

    static class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
       final GoogleAuthenticationHelper helper;

       ConnectionFailedListener(GoogleAuthenticationHelper helper) {
          this.helper = helper;
       }

       /**
        * Resolution starts only when the result has one and startResolving allows it. Whoever handles the
        * result must match request code 13.
        */
       public void onConnectionFailed(ConnectionResult result) {
          LogHelper.d(GoogleAuthenticationHelper.getLogTag(), "Connection failed: %s", new Object[]{result});
          // Because of the &&, a failure without a resolution never sets mResolving; the flag is
          // set only when a resolution is about to start.
          if(result.hasResolution() && GoogleAuthenticationHelper.startResolving(this.helper)) {
             try {
                result.startResolutionForResult(GoogleAuthenticationHelper.getActivity(this.helper), RESOLUTION_REQUEST_CODE);
             } catch (IntentSender.SendIntentException e) {
                LogHelper.d(GoogleAuthenticationHelper.getLogTag(), "Error resolving signin", new Object[]{e});
                // mResolving stays true here, so if this connect fails too, startResolving returns
                // false and the else branch reports failure and disconnects.
                GoogleAuthenticationHelper.getGoogleApiClient(this.helper).connect();
             }
          } else {
             // The listener is told of the failure before disconnect runs.
             LogHelper.d(GoogleAuthenticationHelper.getLogTag(), "Failure not resolvable, failing", new Object[0]);
             GoogleAuthenticationHelper.getListener(this.helper).onFailure();
             GoogleAuthenticationHelper.disconnect(this.helper);
          }

       }
    }

    static class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
       final GoogleAuthenticationHelper helper;

       GoogleConnectionCallbacks(GoogleAuthenticationHelper helper) {
          this.helper = helper;
       }

       /**
        * Any successful connection, including a reconnect, hands off to startTokenFetch.
        */
       public void onConnected(Bundle bundle) {
          GoogleAuthenticationHelper.startTokenFetch(this.helper);
       }

       public void onConnectionSuspended(int cause) {
          // Reconnects the same client; a successful reconnect runs onConnected again and so
          // fetches the token again.
          GoogleAuthenticationHelper.getGoogleApiClient(this.helper).connect();
       }
    }

    static class IgnoringAuthenticationListener implements IAuthenticationListener {
       final GoogleAuthenticationHelper helper;

       IgnoringAuthenticationListener(GoogleAuthenticationHelper helper) {
          this.helper = helper;
       }

       public void onFailure(IAuthenticationListener.Step step) {
       }

       public void onSuccess(IAuthenticationListener.Step step) {
       }
    }

    static class FetchTokenTask extends AsyncTask<Void, Void, String> {
       final GoogleAuthenticationHelper helper;
       final AuthenticationHelper authenticationHelper;

       FetchTokenTask(GoogleAuthenticationHelper helper, AuthenticationHelper authenticationHelper) {
          this.helper = helper;
          this.authenticationHelper = authenticationHelper;
       }

       /**
        * Runs on a background thread, where the blocking getToken may run.
        */
       protected String doInBackground(Void... params) {
          return GoogleAuthenticationHelper.getToken(this.helper);
       }

       protected void onPostExecute(String token) {
          // The dialog is hidden before the token check, so it goes away whether or not a token
          // came back.
          this.authenticationHelper.hideProgressDialog(GoogleAuthenticationHelper.getActivity(this.helper));
          if(token != null) {
             // The token is stored before reportSuccess runs.
             GoogleAuthenticationHelper.setToken(this.helper, token);
             GoogleAuthenticationHelper.reportSuccess(this.helper);
          }

       }

       protected void onPreExecute() {
          // Runs on the main thread before doInBackground, so the dialog shows for the whole
          // fetch.
          this.authenticationHelper.showProgressDialog(GoogleAuthenticationHelper.getActivity(this.helper));
       }
    }
}
