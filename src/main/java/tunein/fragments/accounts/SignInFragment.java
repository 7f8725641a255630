/*
 * Lets a user sign in with a username and password, then hands the credential to a SmartLockHelper
 * before finishing the accounts flow. onCreateView records the start event, raises the keyboard
 * and inflates the layout. onActivityCreated then binds the two fields, the forgot-password link,
 * the connection banner controller and the sign-in button. A click validates the fields, checks
 * connectivity and passes an anonymous SigninHelper to signIn. On success the helper's callback
 * calls completeAccountsFlow, and onActivityResult and onDestroy reach the SmartLockHelper only
 * once a success has created it.
 */
package tunein.fragments.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.credentials.Credential;

import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.AnalyticsConstants.EventLabel;
import tunein.controllers.ConnectionStateViewController;
import tunein.library.R;
import tunein.library.account.SmartLockHelper;
import tunein.library.common.NetworkSettings;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.ui.helpers.SigninHelper;

/**
 * Acts as the ConnectionStateViewHost of its own controller; retryConnection restarts the whole
 * sign-in attempt.
 */
public class SignInFragment extends AccountsBaseFragment implements ConnectionStateViewController.ConnectionStateViewHost {

    /**
     * Both fields stay null until onActivityCreated runs, so validateFields and
     * isNextButtonEnabled must not be called before then.
     */
    private EditText mUsername;
    private EditText mPassword;
    private ConnectionStateViewController mConnectionStateViewController;
    /**
     * Null until a login succeeds while the fragment is attached; onActivityResult and onDestroy
     * check for null before using it.
     */
    private SmartLockHelper mSmartLockHelper;

    /**
     * True only when both trimmed fields are non-empty; for example, a password of three spaces
     * gives false.
     */
    public boolean isNextButtonEnabled() {
        return validateFields();
    }

    public boolean hasNextButton() {
        return true;
    }

    public boolean isContentLoaded() {
        return true;
    }

    public String getTitle() {
        return getActivity().getString(R.string.signup_this_string_takes_a_while_to_load_so_lets_start_it_at_the_top);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();

        // set up forgot password button
        rootView.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                // Navigation happens only when the hosting activity implements
                // IAccountsActivityInterface; in any other activity the click does nothing.
                if (IAccountsActivityInterface.class.isAssignableFrom(activity.getClass())) {
                    IAccountsActivityInterface accountsActivity = (IAccountsActivityInterface)activity;
                    accountsActivity.showNextFragment(new ForgotPasswordFragment());
                }
            }
        });

        // set up username/password edittexts
        mUsername = (EditText) rootView.findViewById(R.id.username);
        mPassword = (EditText) rootView.findViewById(R.id.password);
        this.addTextWatcher(mUsername);
        this.addTextWatcher(mPassword);

        // connection state handling
        View connectionBanner = rootView.findViewById(R.id.connection_not_found_message_banner);
        // Built with this fragment as host; startSignIn reports connection start or failure to it,
        // and it shows the banner view passed here.
        mConnectionStateViewController = new ConnectionStateViewController.Builder(this)
                .noConnectionMessageBanner(connectionBanner)
                .build();

        // sign in button
        View signInBtn = rootView.findViewById(R.id.sign_in_button);
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on a disabled button is ignored, and the fields are checked again so
                // blank input never reaches startSignIn.
                if (view.isEnabled()) {
                    if (!validateFields()) {
                        return;
                    }
                    startSignIn();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.trackEvent(EventCategory.SIGNUP,
                EventAction.LOGIN,
                EventLabel.START);

        setBackground();

        // Shows the keyboard on entry and resizes the window so the form stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    private void startSignIn() {
        // Without a connection the controller is told with error id 0 and no request is made;
        // otherwise it is told the attempt has started.
        if (!NetworkSettings.haveInternet()) {
            mConnectionStateViewController.onConnectionFail(0);
            return;
        } else {
            mConnectionStateViewController.onConnectionStart();
        }

        // The helper reads the fields at the moment it calls these getters, so edits made before
        // signIn are picked up.
        SigninHelper sh = new SigninHelper() {
            @Override
            public EditText getUserNameView() {
                return mUsername;
            }

            @Override
            public EditText getPasswordView() {
                return mPassword;
            }

            @Override
            public String getUserName() {
                return mUsername.getText().toString();
            }

            @Override
            public String getPassword() {
                return mPassword.getText().toString();
            }

            @Override
            public void loginSuccess() {
                trackEvent(EventCategory.SIGNUP,
                        EventAction.LOGIN,
                        EventLabel.COMPLETE);

                // If the fragment is already detached, no credential is built and the flow
                // finishes at once.
                if (getActivity() != null) {
                    // The username is trimmed as in validateFields; the password is kept exactly as
                    // entered, so the saved password matches the one that signed in.
                    String emailString = mUsername.getText().toString().trim(); // For purposes of abstraction, this can be an email OR a username
                    String passwordString = mPassword.getText().toString();
                    Credential credential = new Credential.Builder(emailString).setPassword(passwordString).build();
                    TuneInBaseActivity baseActivity = (TuneInBaseActivity) getActivity();
                    SmartLockHelper.SmartLockCallback callback = new SmartLockHelper.SmartLockCallback() {
                        @Override
                        public void onComplete(boolean result) {
                            completeAccountsFlow();
                        }
                    };
                    // The reference is kept so results and destruction can be forwarded. The
                    // callback ignores its boolean and always calls completeAccountsFlow.
                    mSmartLockHelper = new SmartLockHelper(baseActivity, 923, credential, callback, false);
                } else {
                    completeAccountsFlow();
                }
            }

            @Override
            public void loginFailed() {
                // leaving in place, so we can always have an onFailure callback, if we need it.
            }
        };

        // new Handler() binds to the looper of the thread that calls startSignIn.
        sh.signIn(getActivity(), new Handler());
    }

    @Override
    public void retryConnection(int errorId) {
        // errorId is ignored; the retry repeats the connectivity check before signing in again.
        startSignIn();
    }

    @Override
    public void onDestroy() {
        if (mSmartLockHelper != null) {
            mSmartLockHelper.destroy();
        }
        super.onDestroy();
    }

    private boolean validateFields() {
        String username = mUsername.getText().toString().trim();
        // The password is trimmed only for this emptiness test; the value sent comes from
        // getPassword, which does not trim.
        String password = mPassword.getText().toString().trim();

        if (username.equals("") || password.equals("")) {
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on without checking requestCode, and only once a helper exists.
        if (mSmartLockHelper != null) {
            mSmartLockHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
