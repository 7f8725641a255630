/*
 * Runs a username/password sign-in and applies its result to the app's settings. signIn trims both
 * fields, hides the keyboard, shows a progress dialog, keeps the activity and handler, and asks
 * AuthenticationHelper to verify the account with this object as listener. onAuthResultLoaded
 * posts the success or failure work to that handler, dismisses the progress dialog and then clears
 * the activity and handler. The progress and error dialogs are static, so every instance shares
 * them. onPause dismisses both and unsubscribes from the lifecycle events that showProgressDialog
 * subscribed to.
 */
package tunein.ui.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.authentication.AccountSettings;
import tunein.authentication.AuthResult;
import tunein.authentication.AuthenticationHelper;
import tunein.base.views.ThemedAlertDialog;
import tunein.billing.SubscriptionStatus;
import tunein.library.common.TuneIn;
import tunein.lifecycle.UserLifecycleEvents;
import tunein.network.NetworkRequestExecutor;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.IActivityLifecycleListener;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.unlock.UnlockApi$UnlockInfo;
import tunein.unlock.UnlockSettings;

import utility.Utils;

/**
 * Shared sign-in behavior; subclasses supply the credential fields and the result callbacks.
 */
public abstract class SigninHelper implements AuthenticationHelper.SignInListener, IActivityLifecycleListener {
    private String mPassword;

    private Handler mHandler;
    private Activity mContext;
    private static ThemedAlertDialog sErrorDialog;
    private static ProgressDialog sProgress = null;

    public abstract String getUserName();

    public abstract String getPassword();

    public abstract EditText getUserNameView();

    public abstract EditText getPasswordView();

    public abstract void loginSuccess();

    public abstract void loginFailed();

    private void dismissProgressDialog(Context context) {
        // Dismissing only while the activity is alive avoids touching a dialog whose window is
        // gone; an IllegalArgumentException from dismiss is swallowed.
        if (context instanceof TuneInBaseActivity
                && !((TuneInBaseActivity) context).isActivityDestroyed()) {
            try {
                if (sProgress != null && sProgress.isShowing()) {
                    sProgress.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // Suppress IllegalArgumentException
            }
        }
    }

    private void showProgressDialog(Context context) {
        if (context instanceof TuneInBaseActivity
                && !((TuneInBaseActivity) context).isActivityDestroyed()) {
            // The dialog is indeterminate and has no title. Subscribing here lets onPause tear the
            // dialogs down when the activity pauses.
            sProgress = ProgressDialog.show(context, null, context.getString(R.string.str_please_wait), true);
            ((TuneInBaseActivity) context).subscribeToActivityLifecycleEvents(this);
        }
    }

    private void verifyAccount(final String username, final String password) {
        AuthenticationHelper.verifyAccount(username, password, this);
    }

    /**
     * The result is posted through the handler so the follow-up work runs on the handler's thread.
     */
    @Override
    public void onAuthResultLoaded(final AuthResult result) {
        // A result that arrives with no pending signIn, or after an earlier result already cleared
        // the context and handler, is dropped.
        if (mContext != null && mHandler != null) {
            if (result.isSuccess()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the handler's thread and stores the user info before the
                        // subscription and unlock state that depend on the same result.
                        AccountSettings.setUserInfo(result.getInfo());
                        SubscriptionStatus status = result.getInfo().getSubscriptionStatus();
                        // A missing subscription status counts as not subscribed.
                        boolean subscribed = status != null && status.isSubscribed();
                        SubscriptionSettings.setIsSubscribedPlatform(subscribed);
                        UnlockApi$UnlockInfo unlockInfo = result.getUnlockInfo();
                        if (unlockInfo != null) {
                            UnlockSettings.updateUnlockInfo(unlockInfo);
                        }
                        // The network cache is cleared so later requests are not answered with
                        // responses cached before sign-in.
                        NetworkRequestExecutor.getInstance(TuneIn.get()).clearCache();
                        UserLifecycleEvents.INSTANCE.onUserSignedIn(TuneIn.get());
                        Intent intent = new Intent("updateUsername");
                        TuneIn.get().sendBroadcast(intent);
                        // The subclass callback comes last, after settings, events and the
                        // "updateUsername" broadcast are done.
                        loginSuccess();
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mContext is cleared right after this runnable is posted, so here it
                        // usually falls back to the app's current activity.
                        if (mContext == null) {
                            mContext = TuneIn.get().getCurrentActivity();
                        }

                        if (mContext == null || (mContext instanceof TuneInBaseActivity && ((TuneInBaseActivity) mContext).isActivityDestroyed())) {
                            return;
                        }

                        sErrorDialog = new ThemedAlertDialog(mContext);
                        // An empty or null fault code shows the generic error; any fault code
                        // shows the sign-in-failed message.
                        if (TextUtils.isEmpty(result.getFaultCode())) {
                            sErrorDialog.setMessage(mContext.getString(R.string.error_generic));
                        } else {
                            sErrorDialog.setMessage(mContext.getString(R.string.signin_failed));
                        }
                        sErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        sErrorDialog.setCancelable(true);
                        sErrorDialog.show();
                        loginFailed();
                    }
                });
            }
            // This runs right after posting, not after the posted work, so the progress dialog
            // closes before the success or error handling runs.
            dismissProgressDialog(mContext);
            mContext = null;
            mHandler = null;
        }
    }

    public void onCreate(Activity activity) { }

    public void onStart(Activity activity) { }

    public void onResume(Activity activity) { }

    public void onPause(Activity activity) {
        if (sProgress != null && sProgress.isShowing()) {
            sProgress.dismiss();
        }
        if (sErrorDialog != null && sErrorDialog.isShowing()) {
            sErrorDialog.dismiss();
        }
        sProgress = null;
        sErrorDialog = null;

        // The cast holds because showProgressDialog subscribes only when the context is a
        // TuneInBaseActivity.
        TuneInBaseActivity tuneInBaseActivity = (TuneInBaseActivity) activity;
        tuneInBaseActivity.unsubscribeToActivityLifecycleEvents(this);
    }

    public void onStop(Activity activity) { }

    public void onDestroy(Activity activity) {
    }

    public void signIn(Activity context, Handler h) {
        // A null value becomes empty and whitespace is trimmed, so "  bob " is sent as "bob".
        final String username = Utils.emptyIfNull(getUserName()).trim();
        final String password = Utils.emptyIfNull(getPassword()).trim();
        Utils.showKeyboard(getUserNameView(), false);
        Utils.showKeyboard(getPasswordView(), false);
        showProgressDialog(context);
        mPassword = password;
        mContext = context;
        mHandler = h;
        // Verification is started only after the context and handler are stored, so
        // onAuthResultLoaded can find them when the result arrives.
        verifyAccount(username, password);
    }
}
