/*
 * Settings row that shows a sign-in or sign-out button depending on whether a username is stored,
 * and runs the sign-out flow. Sign-out shows a progress dialog kept in a static field, then a
 * worker thread unlinks any third-party account and, from every unlink outcome, calls
 * completeSignOut. That logs the account out and posts the result to a Handler made on the calling
 * thread: success wipes stored data and settings while keeping the app creation date and
 * crash-reporting flag, then builds a SmartLockHelper whose callback closes the dialog and
 * finishes the settings activity; failure shows an error popup.
 */
package tunein.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.branch.referral.Branch;

import tunein.authentication.AccountSettings;
import tunein.authentication.IAuthenticationListener;
import tunein.base.views.ThemedAlertDialog;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.library.account.Account;
import tunein.library.account.SmartLockHelper;
import tunein.library.account.SmartLockHelper.SmartLockCallback;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.R;
import tunein.library.opml.OptionsLoader;
import tunein.lifecycle.UserLifecycleEvents;
import tunein.model.common.ClearAllFMData;
import tunein.model.common.ThirdPartyAccountInfo;
import tunein.ui.actvities.RegWallController;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.ui.actvities.TuneInSettings;

import utility.Utils;

public class LogoutPreference extends Preference {

    /**
     * Static so that closeDialog, called from callbacks created inside logout, can reach the
     * dialog; each logout call replaces the previous one.
     */
    private static ProgressDialog sDialog;

    public LogoutPreference(Context context) {
        super(context);
    }

    public LogoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void closeDialog() {
        // IllegalArgumentException from dismiss is swallowed so a late close does not crash the
        // sign-out callbacks.
        try {
            if (sDialog != null && sDialog.isShowing())
                sDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Ignored.
        }
    }

    final void fireUsernameChange() {
        // Broadcast with action updateUsername so receivers registered for it can react once the
        // account data has been wiped.
        Intent intent = new Intent("updateUsername");
        TuneIn.get().sendBroadcast(intent);
    }

    /**
     * Held as a field so the helper stays referenced after the posted Runnable that creates it has
     * finished.
     */
    SmartLockHelper mSmartLockHelper;
    private void logout(final Context context) {
        // Indeterminate dialog; it stays up until the SmartLock callback or the failure branch
        // calls closeDialog.
        sDialog = ProgressDialog.show(
                context,
                null,
                context.getString(R.string.signing_out),
                true );

        // The Handler binds to the looper of the thread calling logout, which is the UI thread
        // when logout comes from the confirmation button, so posted Runnables run there and not on
        // the worker.
        final android.os.Handler handler = new android.os.Handler();

        final Account account = new Account(TuneIn.get());
        new Thread("Account logout thread") {
            void completeSignOut() {

                // Precondition: the preference's context must be an Activity, as the cast
                // requires.
                final Activity ownerActivity = ((Activity) getContext());

                // The logout call runs on whichever thread invoked completeSignOut; its boolean
                // result alone picks the success or failure branch.
                if (account.logoutAccount()) {

                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Keep these values across the settings wipe
                                    long appCreationDate = Globals.getAppCreationDate();
                                    boolean crashReporting = Globals.isCrashReporting();
                                    Branch.getInstance(TuneIn.get().getApplicationContext()).logout();
                                    ownerActivity.getContentResolver().delete(new ClearAllFMData().getContentUri(), null, null);
                                    // Main settings are wiped here, so the two values saved above
                                    // are written back right after, and the OPML first-launch flag
                                    // is forced to false.
                                    SettingsFactory.deleteMainSettings();
                                    fireUsernameChange();
                                    Globals.setAppCreateDate(appCreationDate);
                                    OptionsSettings.setFirstLaunchInOpmlConfig(false);
                                    Globals.enableCrashReporting(crashReporting);
                                    UserLifecycleEvents.INSTANCE.onUserSignedOut(TuneIn.get());
                                    // Requested only after the wipe and the restores, so the
                                    // refresh runs against the restored values.
                                    OptionsLoader.getInstance().refreshConfig(true, "signout");
                                    // This cast needs the narrower TuneInBaseActivity type,
                                    // stricter than the Activity cast at the top of
                                    // completeSignOut.
                                    TuneInBaseActivity baseActivity = (TuneInBaseActivity) getContext();
                                    // The progress dialog closes and the settings activity finishes
                                    // only in this callback.
                                    mSmartLockHelper = new SmartLockHelper(baseActivity, 924, null, new SmartLockCallback() {
                                        @Override
                                        public void onComplete(boolean success) {
                                            closeDialog();
                                            // notifyChanged makes the preference rebind, so
                                            // onBindView reruns and picks its label from the
                                            // current username.
                                            notifyChanged();
                                            // Only the settings screen closes with its result;
                                            // the home's Settings tab stays open.
                                            if (ownerActivity instanceof TuneInSettings && !ownerActivity.isFinishing()) {
                                                ownerActivity.setResult(Activity.RESULT_OK);
                                                ownerActivity.finish();
                                            }
                                        }
                                    }, false);
                                }
                            }
                    );
                } else {
                    // The error popup is posted to the handler's thread because it builds and
                    // shows views, which this worker thread does not do.
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Do not allow the sign out to complete.
                                    ThemedAlertDialog errorPopUp = new ThemedAlertDialog(context);
                                    errorPopUp.setMessage(context.getString(R.string.sign_out_fail_message));
                                    errorPopUp.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Just dismiss, nothing else to do here...
                                        }
                                    });
                                    errorPopUp.setCancelable(true);
                                    errorPopUp.show();
                                }
                            }
                    );
                    // Runs on the worker thread straight away, so the progress dialog can close
                    // before the posted popup appears.
                    closeDialog();
                }
            }

            @Override
            public void run() {

                // Without a TuneInBaseActivity behind the context the thread ends here and no
                // logout call is made.
                TuneInBaseActivity activity = Utils.getTuneInBaseActivityFromContext(context);

                if(activity == null)
                {
                    return;
                }
                    ThirdPartyAuthenticationController thirdPartyAuthenticationController = activity.getThirdPartyAuthenticationController();

                    // All three unlink outcomes, error, success and failure, lead to
                    // completeSignOut, so local sign-out goes ahead whether or not unlinking
                    // worked.
                    if (thirdPartyAuthenticationController != null) {
                        thirdPartyAuthenticationController.unlinkAccount(
                                new ThirdPartyAuthenticationController.ThirdPartyConnectEventObserver(thirdPartyAuthenticationController) {

                                    @Override
                                    protected void onError() {
                                        completeSignOut();
                                    }

                                    @Override
                                    protected void onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step step) {
                                        completeSignOut();
                                    }

                                    @Override
                                    protected void onTuneInLoginViaThirdPartyFailureFailure(IAuthenticationListener.Step step, ThirdPartyAccountInfo thirdPartyAccountInfo, int statusCode) {

                                        completeSignOut();
                                    }
                                }
                        );
                    }
            }
        }.start();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        TextView logoutTv = (TextView) view.findViewById(R.id.logout_button);
        // The inflated layout may lack the button; then the row is bound with no label and no
        // click handling.
        if (logoutTv == null) {
            return;
        }

        // Label follows the stored username: non-empty shows sign out, empty or missing shows sign
        // in.
        if (!TextUtils.isEmpty(AccountSettings.getUsername())) {
            logoutTv.setText(getContext().getString(R.string.sign_out));
        } else {
            logoutTv.setText(getContext().getString(R.string.sign_in));
        }


        logoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If account is empty, just sign in
                if (TextUtils.isEmpty(AccountSettings.getUsername())) {
                    // The sign-in path uses the preference's context and does nothing when it is
                    // null or its activity is finishing.
                    final Activity context = (Activity) getContext();
                    if (context == null || context.isFinishing()) {
                        return;
                    }
                    RegWallController.getInstance().showRegWallForResult(context);
                } else {
                    // The sign-out path asks for confirmation first; only the positive button
                    // starts logout, and the negative button only closes the dialog.
                    final Context context = v.getContext();
                    ThemedAlertDialog d = new ThemedAlertDialog(context);
                    d.setMessage(context.getString(R.string.sign_out_confirmation));
                    d.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout(context);
                        }
                    });
                    d.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    d.show();
                }
            }
        });
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // The base view is discarded and the settings_divider_logout layout is used instead, which
        // onBindView searches for logout_button; attach is false so the parent adds the view
        // itself.
        return ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_divider_logout, parent, false);
    }

}
