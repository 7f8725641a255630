/*
 * Checks a sign-up form reached through abstract accessors, posts it as a Bundle to the account
 * creation URL on a background task, and reports the outcome through abstract callbacks.
 * validateAndCreateAccount builds the request and starts AsyncTaskHandler. Its onPreExecute shows
 * a shared progress dialog and registers this helper for the activity's lifecycle events.
 * doInBackground parses the JSON reply and stores the username, guide id, OAuth token and
 * subscription flag in settings. onPostExecute dismisses the dialog and then calls the success,
 * failure or error callback. onPause dismisses and clears the static dialog and unregisters the
 * helper.
 */
package tunein.ui.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tunein.analytics.CrashReporter;
import tunein.authentication.AccountSettings;
import tunein.billing.SubscriptionStatus;
import tunein.controllers.SubscriptionController;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.model.user.OAuthToken;
import tunein.network.Network;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.IActivityLifecycleListener;
import tunein.ui.actvities.TuneInBaseActivity;

public abstract class CreateAccountHelper implements IActivityLifecycleListener {

    /** The tag. */
    private static final String LOG_TAG = LogHelper.getTag(CreateAccountHelper.class);

    /**
     * Static, so one dialog reference is shared by every helper instance; it is set by
     * showProgressDialog and cleared in onPause.
     */
    static ProgressDialog sProgress;
    /**
     * Holds the most recent task started by validateAndCreateAccount; a new call replaces the
     * reference without cancelling the earlier task.
     */
    private AsyncTaskHandler handler;

    public CreateAccountHelper() {
    }

    /**
     * process JSON
     */
    public class AsyncTaskHandler extends AsyncTask<Object, Object, String> {


        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(Object... params) {
            // params must be the URL string followed by the Bundle, in that order, as
            // validateAndCreateAccount passes them; other types throw ClassCastException.
            String url = (String) params[0];
            Bundle data = (Bundle) params[1];
            // Result contract read by onPostExecute: null or "" leads to errorOccurredHelper,
            // "success" leads to signupSuccess if a username is stored, and any other string is a
            // server fault passed to signupFailure.
            if (TextUtils.isEmpty(url) || data == null) {
                return null;
            }

            try {
                // Blocking network call, which is why this method runs on the task's background
                // thread.
                String postData = Network.postAccountData(url, data);
                if (TextUtils.isEmpty(postData)) {
                    return "";
                }

                JSONObject rootObj = new JSONObject(postData);

                final JSONObject head = rootObj.getJSONObject("head");
                final String status = head.getString("status");
                // A 400 status returns the head's fault text, which then goes to signupFailure
                // unless it happens to be empty.
                if (status.equalsIgnoreCase("400")) {
                    return head.getString("fault");
                }

                if (status.equalsIgnoreCase("200")) {
                    // This is the email address, because validateAndCreateAccount stores the email
                    // under "username".
                    final String userName = data.getString("username");

                    AccountSettings.setUsername(userName);
                    // getJSONArray throws JSONException when "body" is missing or not an array;
                    // that is caught below and returns null, after the username has already been
                    // saved.
                    JSONArray bodyArray = rootObj.getJSONArray("body");
                    if (bodyArray != null) {
                        JSONObject body;
                        // Body entries are applied in order, so when several carry the same field
                        // the last non-empty one is what stays stored.
                        for (int iIndex = 0; iIndex < bodyArray.length(); iIndex++) {
                            body = bodyArray.getJSONObject(iIndex);
                            if (body == null) {
                                continue;
                            }
                            // Missing or empty values are skipped, so an earlier stored value is
                            // not replaced with a blank.
                            String val = body.optString("guide_id", "");
                            if (!TextUtils.isEmpty(val)) {
                                AccountSettings.setGuideId(val);
                            }

                            val = body.optString("access_token");
                            if (!TextUtils.isEmpty(val)) {
                                // expires_in is read as a string and turned into an absolute
                                // expiry by OAuthToken.getExpirationFromOffset; refresh_token is
                                // stored as given, possibly empty.
                                OAuthToken token = new OAuthToken(
                                    val,
                                    body.optString("refresh_token"),
                                    OAuthToken.getExpirationFromOffset(body.optString("expires_in")));
                                AccountSettings.setOAuthToken(token);
                            }

                            if (body.has("Subscription")) {
                                // Its own catch keeps a malformed subscription block from failing
                                // the sign-up; the error is only reported and the loop goes on.
                                try {
                                    JSONObject subscriptionObj = body.getJSONObject("Subscription");
                                    if (subscriptionObj != null) {
                                        SubscriptionStatus myStatus = new SubscriptionStatus();
                                        myStatus.from(subscriptionObj.getString("SubscriptionStatus"));
                                        SubscriptionSettings.setIsSubscribedPlatform(myStatus.isSubscribed());
                                    }
                                }
                                catch (JSONException ex) {
                                    CrashReporter.logException("Error parsing subscription info", ex);
                                }
                            }
                        }
                        return "success";
                    }
                } else {
                    // Any status other than "400" or "200" is an error, and null sends
                    // onPostExecute to errorOccurredHelper.
                    return null;
                }
            }
            catch (JSONException e) {
                LogHelper.e(LOG_TAG, "CREATEACCOUNT: error in creating account", e);
                // The null result makes onPostExecute report the error.
                return null;
            }

            return "success";
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before branching, so the dialog closes on every outcome.
            dismissProgressDialog(getContext());
            if (TextUtils.isEmpty(result))
            {
                errorOccurredHelper();
            } else if (!TextUtils.isEmpty(result)) {
                final String userName = AccountSettings.getUsername();
                // "success" alone is not enough; the username saved in doInBackground must also be
                // non-empty, otherwise "success" itself is passed to signupFailure.
                if ((result.equalsIgnoreCase("success")) && !TextUtils.isEmpty(userName)) {
                    SubscriptionController.updateToken(TuneIn.get(), true);

                    signupSuccess();
                }
                else {
                    signupFailure(result);
                }
                   
                
            }
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so the dialog is up for the
            // whole request.
            showProgressDialog(getContext());
            super.onPreExecute();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onProgressUpdate(Progress[])
         */
        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Does nothing unless the context is a TuneInBaseActivity that is not destroyed; an
     * IllegalArgumentException from dismiss is swallowed.
     */
    private void dismissProgressDialog(Context context) {
        if (!(context instanceof TuneInBaseActivity) || ((TuneInBaseActivity) context).isActivityDestroyed()) {
            return;
        }
        try {
            if (sProgress != null && sProgress.isShowing()) {
                sProgress.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            // Do nothing.
        }
    }

    private void showProgressDialog(Context context) {
        if (!(context instanceof TuneInBaseActivity) || ((TuneInBaseActivity) context).isActivityDestroyed()) {
            return;
        }
        // Indeterminate spinner with no title; the reference goes into the static field so onPause
        // and dismissProgressDialog can reach it.
        sProgress = ProgressDialog.show(context, null, context.getString(R.string.signup_creating_account), true);
        final TuneInBaseActivity baseAct = (TuneInBaseActivity) context;
        // Registering here is what lets onPause close the dialog; onPause unregisters again, so
        // each show subscribes anew.
        baseAct.subscribeToActivityLifecycleEvents(this);
    }

    /**
     * Returns false after showing an error message when input is invalid, and true when it is
     * valid. The request is started only when cache is false, so passing true validates without
     * sending anything.
     */
    public boolean validateAndCreateAccount(boolean cache) {
        Bundle data = new Bundle();
        String password = getTextPassword().getText().toString();

        final EditText emailEditText = getTextEmail();
        String email = emailEditText.getText().toString();
        String year = getBirthYear();
        String code = null;
        // The code and name fields may be absent; a missing code is simply not sent, while a
        // missing name fails the check below.
        if (getTextCode() != null) {
            code = getTextCode().getText().toString();
        }
        String name = null;
        final EditText nameEditText = getTextName();
        if (nameEditText != null) {
            name = nameEditText.getText().toString();
        }
        String gender = getGender();

        // The birth year must be exactly four characters and not "0000": "1985" passes, while "85"
        // or "0000" fail. It is not checked to be numeric.
        if (year == null || year.length() != 4 || "0000".equals(year)) {
            showErrorMsgHelper(R.string.signup_invalid_birth_year);
            return false;
        }

        // These entries go in before the field checks, but the bundle is dropped whenever
        // validation fails.
        data.putString("birth", year);
        data.putBoolean("fbConnect", false);
        if (TextUtils.isEmpty(password) ||
            TextUtils.isEmpty(email) ||
            TextUtils.isEmpty(name) ||
            TextUtils.isEmpty(year) ||
            !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showErrorMsgHelper();
            return false;
        }

        // Clears any error marker shown earlier on the email field, now that it is valid.
        emailEditText.setError(null);

        final String url = Opml.getAccountCreationUrl();
        data.putString("username", email);
        data.putString("password", password);
        data.putString("firstName", name);

        data.putBoolean("optInMail", true);

        if (!TextUtils.isEmpty(gender)) {
            data.putString("gender", gender);
        }
        if (!TextUtils.isEmpty(code)) {
            data.putString("code", code);
        }

        if (!cache) {
            handler = new AsyncTaskHandler();
            handler.execute(url, data);
        }
        return true;
    }

    /**
     * getContext is also used to show and dismiss the progress dialog; both steps are skipped
     * unless it returns a TuneInBaseActivity that is not destroyed.
     */
    public abstract Context getContext();
    public abstract EditText getTextEmail();
    public abstract EditText getTextPassword();
    public abstract EditText getTextName();
    public abstract String getBirthYear();
    public abstract String getGender();
    public abstract TextView getTextCode();
    public abstract void showErrorMsgHelper();
    public abstract void showErrorMsgHelper(int messageId);
    public abstract void signupSuccess();
    public abstract void signupFailure(String result);
    public abstract void errorOccurredHelper();

    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    /**
     * Dismisses and nulls the shared dialog and unsubscribes this helper; act must be a
     * TuneInBaseActivity or the cast throws.
     */
    @Override
    public void onPause(Activity act) {
        if (sProgress != null && sProgress.isShowing()) {
            sProgress.dismiss();
        }
        sProgress = null;
        ((TuneInBaseActivity)act).unsubscribeToActivityLifecycleEvents(this);
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }
}
