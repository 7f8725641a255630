/*
 * Collects name, email, password, gender and birth year to create an account, then saves the email
 * and password as a Credential through a SmartLockHelper. onCreateView records step one and
 * inflates the layout. onActivityCreated restores the saved birth year and takes the fragment
 * arguments as prefill data. It then wires the policy links, form fields, CreateAccountHelper,
 * prefill, connection banner and next button. The next button runs startSignUp, which checks
 * connectivity and asks mCreateAccountHelper to create the account. The helper's callbacks either
 * finish the flow through the SmartLockHelper or show errors on the email field and in toasts.
 */
package tunein.fragments.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.AnalyticsConstants.EventLabel;
import tunein.controllers.ConnectionStateViewController;
import tunein.library.R;
import tunein.library.account.SmartLockHelper;
import tunein.library.common.NetworkSettings;
import tunein.ui.actvities.TuneInBaseActivity;
import tunein.ui.helpers.CreateAccountHelper;

import utility.Utils;

/**
 * retryConnection, called through the ConnectionStateViewHost interface, reruns startSignUp.
 */
public class SignUpFragment extends AccountsBaseFragment implements ConnectionStateViewController.ConnectionStateViewHost {

    private EditText mName;
    private EditText mEmail;
    private EditText mPassword;
    private RadioGroup mGenderRadioGroup;
    private EditText mBirthYear;
    /**
     * The fragment arguments, which may be null; fillOutForm does nothing in that case.
     */
    private Bundle mUserData;
    /**
     * Read from the saved state under "birthYear" in onActivityCreated and written back under the
     * same key only when non-empty.
     */
    private String mBirthYearValue; // for activity state persistence
    private ConnectionStateViewController mConnectionStateViewController;
    /**
     * Created in onActivityCreated; validateFields and startSignUp both call through it, so
     * neither may run before that point.
     */
    private CreateAccountHelper mCreateAccountHelper;
    private SmartLockHelper mSmartLockHelper;

    /**
     * The next button is enabled only when the form fields validate.
     */
    public boolean isNextButtonEnabled(){
        // Runs the helper's check with true, so asking whether the button is enabled can also set
        // error text on the form.
        return validateFields();
    }

    public boolean hasNextButton() {
        return true;
    }

    public boolean isContentLoaded() {
        return true;
    }

    public String getTitle() {
        return this.getActivity().getString(R.string.signup_step_1_0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start savedInstanceState is null and the field keeps its default of null.
        if (savedInstanceState != null) mBirthYearValue = savedInstanceState.getString("birthYear");

        // keep the passed-in user data for prefilling the form
        mUserData = getArguments();

        // The setup steps below run in order: the form fields must be bound before the helper
        // reads them and before fillOutForm writes into them.
        View rootView = getView();

        // set up terms of service and privacy policy
        this.setupTermsAndConditions(rootView);

        // setup our main form fields
        this.setupSignupForm(rootView);

        // create helper
        this.setupCreateAccountHelper();

        // fill out form with the passed-in user data if it exists
        this.fillOutForm(rootView);

        // connection state handling
        View connectionBanner = rootView.findViewById(R.id.connection_not_found_message_banner);
        // Built with this fragment as host and the banner view; startSignUp reports connection
        // start or failure to it.
        mConnectionStateViewController = new ConnectionStateViewController.Builder(this)
            .noConnectionMessageBanner(connectionBanner)
            .build();

        // next button
        View nextBtn = rootView.findViewById(R.id.signup_next_button);
        // The click itself checks no field state and hands straight off to startSignUp.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignUp();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.trackEvent(EventCategory.SIGNUP, EventAction.CREATE, EventLabel.STEP1);

        setBackground();

        // Shows the keyboard on entry and resizes the window so the form stays visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SmartLockHelper once it exists, without checking requestCode;
        // the superclass always receives it afterwards.
        if (mSmartLockHelper != null) {
            mSmartLockHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupTermsAndConditions(View rootView) {
        // Each policy link opens a fixed address through Utils.launchUrl using the current
        // activity.
        TextView termsOfService = (TextView)rootView.findViewById(R.id.terms_of_use);
        termsOfService.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.launchUrl(getActivity(), "http://beltadex.com/policies/");
                }
            }
        );
        TextView privacyPolicy = (TextView)rootView.findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.launchUrl(getActivity(), "http://beltadex.com/policies/privacy/");
                    }
                }
        );
    }

    private void setupSignupForm(View rootView) {
        // fields
        mName = (EditText)rootView.findViewById(R.id.full_name);
        mEmail = (EditText)rootView.findViewById(R.id.username);
        mPassword = (EditText)rootView.findViewById(R.id.password);
        mGenderRadioGroup = (RadioGroup)rootView.findViewById(R.id.radioGender);
        mBirthYear = (EditText)rootView.findViewById(R.id.birth_year);

        // clear focus, then bring up the soft keyboard for the email field
        mEmail.clearFocus();
        Utils.showKeyboard(mEmail, true);

        // add field listeners to update the next button as the fields are filled out
        addTextWatcher(mName);
        addTextWatcher(mEmail);
        addTextWatcher(mPassword);
        addTextWatcher(mBirthYear);

        // Email check
        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) { // lost focus
                    boolean emailInvalid;

                    Editable editEmail = mEmail.getText();

                    // An empty field is skipped, so any error set earlier stays on it.
                    if (!TextUtils.isEmpty(editEmail)) {
                        String email = editEmail.toString();

                        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                        Matcher emailMatcher = emailPattern.matcher(email);
                        emailInvalid = !emailMatcher.matches();

                        if (emailInvalid) {
                            mEmail.setError(view.getContext().getResources().getString(R.string.signup_enter_valid_email));
                        } else {
                            mEmail.setError(null);
                        }
                    }
                }
            }
        });

    }

    /**
     * Shared CreateAccountHelper
     */
    private void setupCreateAccountHelper() {
        // Gives the shared helper live access to this fragment's views and routes its outcome
        // callbacks back into this fragment.
        mCreateAccountHelper = new CreateAccountHelper() {

            @Override
            public EditText getTextName() {
                return mName;
            }

            @Override
            public EditText getTextEmail() {
                return mEmail;
            }

            @Override
            public EditText getTextPassword() {
                return mPassword;
            }

            @Override
            public String getBirthYear() {
                // Returned as typed, without trimming or a numeric check.
                return mBirthYear.getText().toString();
            }

            @Override
            public String getGender() {
                // Male maps to "m" and female to "f". With nothing checked the id is -1, so null
                // is returned.
                int checkedId = mGenderRadioGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.radioMale) {
                    return "m";
                }
                if (checkedId == R.id.radioFemale) {
                    return "f";
                }
                return null;
            }

            @Override
            public Context getContext() {
                // Returns null once the fragment is detached, and signupFailure tests for that.
                return getActivity();
            }

            @Override
            public void showErrorMsgHelper(int id_str) {}

            @Override
            public void showErrorMsgHelper() {}

            @Override
            public TextView getTextCode() {
                return null;
            }

            @Override
            public void errorOccurredHelper() {
                // Delegates to errorOccurred, which shows a generic error toast on the UI thread.
                errorOccurred();
            }

            @Override
            public void signupSuccess() {
                trackEvent(EventCategory.SIGNUP, EventAction.CREATE, EventLabel.COMPLETE);

                // When detached, the credential step is skipped and the flow completes directly.
                if (getActivity() != null) {
                    String emailString = getTextEmail().getText().toString().trim(); // For purposes of abstraction, this can be an email OR a username
                    // Both the email and the password are trimmed before being stored in the
                    // Credential.
                    String passwordString = getTextPassword().getText().toString().trim();
                    Credential credential = new Credential.Builder(emailString).setPassword(passwordString).build();
                    TuneInBaseActivity baseActivity = (TuneInBaseActivity) getActivity();
                    SmartLockHelper.SmartLockCallback callback = new SmartLockHelper.SmartLockCallback() {
                        @Override
                        public void onComplete(boolean result) {
                            completeAccountsFlow();
                        }
                    };
                    // Stored for onActivityResult and onDestroy. The callback ignores its boolean
                    // and always calls completeAccountsFlow.
                    mSmartLockHelper = new SmartLockHelper(baseActivity, 923, credential, callback, false);
                } else {
                    completeAccountsFlow();
                }
            }

            @Override
            public void signupFailure(final String reason) {
                if (!TextUtils.isEmpty(reason) && getContext() != null ) {
                    String error = reason;
                    // Locale.US keeps the lowercasing independent of the device language.
                    if (reason.toLowerCase(Locale.US).contains("email")) {
                        // A filled-in email field means the address itself was rejected
                        if (!TextUtils.isEmpty(mEmail.getText().toString())){
                            error = getContext().getResources().getString(R.string.signup_email_taken);
                        }
                        mEmail.setError(error);
                    }
                    Toast toast = Toast.makeText(getContext(), reason, Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
            }
        };
    }

    /**
     * Prefills the form from the fragment arguments, if any.
     */
    private void fillOutForm(View rootView) {
        // Each value is applied only when present and non-empty, so fields the arguments lack keep
        // whatever they already hold.
        if (mUserData != null) {
            // name
            String name = mUserData.getString("name");
            if (!TextUtils.isEmpty(name)) {
                mName.setText(name);
            }

            // email
            String email = mUserData.getString("email");
            if (!TextUtils.isEmpty(email)) {
                mEmail.setText(email);
            }

            // gender
            String gender = mUserData.getString("gender");
            if (!TextUtils.isEmpty(gender)) {
                // Any gender value other than "m" or "f" leaves the radio group untouched.
                if ("m".equals(gender)) {
                    ((RadioButton)rootView.findViewById(R.id.radioMale)).setChecked(true);
                } else if ("f".equals(gender)) {
                    ((RadioButton)rootView.findViewById(R.id.radioFemale)).setChecked(true);
                }
            }

            // birth year
            String birthYear = mUserData.getString("birthYear");
            // Only four-character values other than "0000" are used; for example, "1985" is filled
            // in, while "85" and "0000" are skipped.
            if (!TextUtils.isEmpty(birthYear)
                && birthYear.length() == 4
                && !"0000".equals(birthYear)) {
                mBirthYear.setText(birthYear);
            }
        }
    }

    /**
     * Used by isNextButtonEnabled.
     */
    private boolean validateFields() {
        // calling this will also show the error text fields on the layout
        return mCreateAccountHelper.validateAndCreateAccount(true);
    }

    private void startSignUp() {
        // Without a connection the controller is told with error id 0 and no account request is
        // made.
        if (!NetworkSettings.haveInternet()) {
            mConnectionStateViewController.onConnectionFail(0);
            return;
        } else {
            mConnectionStateViewController.onConnectionStart();
        }

        // Passes false, unlike validateFields, which passes true for the same call.
        mCreateAccountHelper.validateAndCreateAccount(false);
    }

    @Override
    public void retryConnection(int errorId) {
        // errorId is ignored; the retry repeats the connectivity check first.
        this.startSignUp();
    }

    @Override
    public void onDestroy() {
        // A helper exists only after a successful signup while attached.
        if (mSmartLockHelper != null) {
            mSmartLockHelper.destroy();
        }
        super.onDestroy();
    }

    private void errorOccurred() {
        // Captured as final for the Runnable. runOnUiThread runs it at once on the UI thread, or
        // otherwise posts it there.
        final Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, getString(R.string.signup_generic_error), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty or null birth year is not written, so a later restore leaves mBirthYearValue
        // null.
        if (outState != null && !TextUtils.isEmpty(mBirthYearValue)) outState.putString("birthYear", mBirthYearValue);
    }
}
