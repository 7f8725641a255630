/*
 * Asks the server to email a password reset on a background AsyncTask and reports the result
 * through two abstract callbacks. sendForgotPassword shows a progress dialog and registers for the
 * activity's lifecycle events. emailPwd fetches and parses the reply off the main thread.
 * onPostExecute dismisses the dialog, then either shows a toast and calls
 * passwordEmailedSuccessfully or calls errorOccured with a message. onPause dismisses and clears
 * the dialog and unregisters.
 */
package tunein.ui.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.library.common.Globals;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.Network;
import tunein.network.NetworkBuffer;
import tunein.ui.actvities.IActivityLifecycleListener;
import tunein.ui.actvities.TuneInBaseActivity;

import utility.Utils;

public abstract class ForgotPasswordHelper implements IActivityLifecycleListener {

    private static final String LOG_TAG = ForgotPasswordHelper.class.getSimpleName();

    /**
     * Set only by showProgressDialog and cleared in onPause; unlike the sign-up helper's dialog it
     * belongs to each instance.
     */
    ProgressDialog mProgress;

    private void dismissProgressDialog(Context context) {
        if (!(context instanceof TuneInBaseActivity) || ((TuneInBaseActivity) context).isActivityDestroyed()) {
            return;
        }
        try {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            // Do nothing.
        }
    }

    /**
     * Returns null on success, and otherwise a non-empty message. An empty reply, bad JSON, a
     * missing fault field, or a non-200 status with an empty fault gives "defaultError". For
     * example, status "500" with fault "Unknown email" returns "Unknown email".
     */
    private String emailPwd(String email) {
        // this is a blocking call and must be made in async task only
        final String url = Opml.getForgotPwdUrl(email);
        NetworkBuffer nb = Network.readData(url, Globals.getNetworkTimeout(), Globals.getMaxServiceResponseSize(), true, null);
        String result = null;
        if (nb != null) {
            result = nb.toString();
        }
        try {
            if (TextUtils.isEmpty(result)) {
                return "defaultError";
            }
            final JSONObject rootObj = new JSONObject(result);

            final JSONObject head = rootObj.getJSONObject("head");
            final String status = head.getString("status");

            if (status.equalsIgnoreCase("200")) {
                return null;
            } else if (!TextUtils.isEmpty(head.getString("fault"))) {
                return head.getString("fault");
            }

        } catch (final JSONException e) {
            LogHelper.d(LOG_TAG, "Error occured in emailing password");
        }
        return "defaultError";
    }

    private void showProgressDialog(Context context) {
        if (!(context instanceof TuneInBaseActivity) || ((TuneInBaseActivity) context).isActivityDestroyed()) {
            return;
        }
        // Indeterminate spinner with no title, shown only for an activity that is still alive.
        mProgress = ProgressDialog.show(context, null, context.getString(R.string.str_please_wait), true);
        final TuneInBaseActivity baseAct = (TuneInBaseActivity) context;
        baseAct.subscribeToActivityLifecycleEvents(this);
    }

    public void sendForgotPassword(String emailAddress1, Activity activity) {
        final Activity context = activity;
        new AsyncTask<String, Void, String>() {
            String email;

            @Override
            protected String doInBackground(String... params) {
                email = Utils.emptyIfNull(params[0]).trim();
                return emailPwd(email);
            }

            @Override
            protected void onPostExecute(String result) {
                dismissProgressDialog(context);
                // emailPwd never returns an empty string, so this branch means the null success
                // result.
                if (TextUtils.isEmpty(result)) {
                    if (context != null) {
                        Toast.makeText(context, context.getString(R.string.forgot_password_sent), Toast.LENGTH_LONG).show();
                    }
                    passwordEmailedSuccessfully();
                } else {
                    errorOccured(result);
                }

            }

            @Override
            protected void onPreExecute() {
                showProgressDialog(context);
            }

        }.execute(new String[] {emailAddress1});
    }

    public abstract void errorOccured(String result);

    public abstract void passwordEmailedSuccessfully();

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
     * Dismisses and nulls the dialog and unsubscribes this helper; act must be a
     * TuneInBaseActivity or the cast throws.
     */
    @Override
    public void onPause(Activity act) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = null;
        ((TuneInBaseActivity) act).unsubscribeToActivityLifecycleEvents(this);
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }
}
