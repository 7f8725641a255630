/*
 * Drives the registration wall. Each button has its own small listener that forwards to a static
 * helper on the fragment. The helpers swap in the next account screen through the host's
 * IAccountsActivityInterface, switch from the intro to the create-account panel, or start a
 * third-party sign-in through the host's controller, whose outcomes a RegWallThirdPartyObserver
 * tracks and acts on. A SmartLockHelper is created once in onStart, gets forwarded activity
 * results, and is destroyed in onDestroy. The Google path first needs the GET_ACCOUNTS permission,
 * whose answer returns through onGetAccountsPermissionResult.
 */
package tunein.fragments.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import tunein.analytics.AnalyticsConstants;
import tunein.authentication.IAuthenticationListener;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.library.R;
import tunein.library.account.SmartLockHelper;
import tunein.library.common.TuneIn;
import tunein.model.common.Platform;
import tunein.model.common.ThirdPartyAccountInfo;
import tunein.network.NetworkRequestExecutor;
import tunein.ui.actvities.RegWallActivity;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * The registration wall: sign in, sign up (by e-mail, Facebook or Google), forgot password, or
 * leave. On first start a credential saved in Smart Lock may sign the user in at once.
 */
public class RegWallFragment extends AccountsBaseFragment {
    /**
     * Null until the first onStart and kept across later starts, so at most one helper exists per
     * fragment instance; the null checks in onActivityResult and onDestroy cover the time before
     * it exists.
     */
    private SmartLockHelper mSmartLockHelper;
    /**
     * The intro and the create-account options are two panels of one layout; showCreateAccount
     * hides the first and shows the second, and nothing in this class switches them back.
     */
    private View mIntro;
    private View mCreateAccount;

    /**
     * This screen has no next button, so the base class's toggling never reads this value.
     */
    public boolean isNextButtonEnabled() {
        return false;
    }

    public boolean hasNextButton() {
        return false;
    }

    public boolean isContentLoaded() {
        return true;
    }

    /**
     * The fragment must be attached, since the title is read through getActivity().
     */
    public String getTitle() {
        return getActivity().getString(R.string.sign_in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setBackground();
        View view = inflater.inflate(R.layout.fragment_regwall, container, false);
        mIntro = view.findViewById(R.id.regwall_intro);
        mCreateAccount = view.findViewById(R.id.regwall_create_account_options);
        // Every clickable view gets its own listener; regwall_login and regwall_login_alt both
        // lead to the same login screen.
        view.findViewById(R.id.regwall_finish).setOnClickListener(new RegWallFinishClickListener(this));
        view.findViewById(R.id.regwall_login).setOnClickListener(new RegWallLoginClickListener(this));
        view.findViewById(R.id.regwall_login_alt).setOnClickListener(new RegWallLoginAltClickListener(this));
        view.findViewById(R.id.regwall_forgot_password).setOnClickListener(new RegWallForgotPasswordClickListener(this));
        view.findViewById(R.id.regwall_facebook).setOnClickListener(new RegWallFacebookClickListener(this));
        view.findViewById(R.id.regwall_google).setOnClickListener(new RegWallGoogleClickListener(this));
        view.findViewById(R.id.regwall_skip).setOnClickListener(new RegWallSkipClickListener(this));
        view.findViewById(R.id.regwall_create_account).setOnClickListener(new RegWallCreateAccountClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mSmartLockHelper == null) {
            // The host is cast to TuneInBaseActivity, so this fragment needs such a host. Its
            // callback finishes the flow when it reports a saved password.
            mSmartLockHelper = new SmartLockHelper((TuneInBaseActivity) getActivity(), 922, null, new RegWallSmartLockCallback(this), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the helper before the base class handles it; before onStart
        // has created the helper, results go only to the base class.
        if (mSmartLockHelper != null) {
            mSmartLockHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the helper only if onStart ever created it.
        if (mSmartLockHelper != null) {
            mSmartLockHelper.destroy();
        }
        super.onDestroy();
    }

    /** The answer to the GET_ACCOUNTS request made by the Google button. */
    public void onGetAccountsPermissionResult(boolean granted) {
        // A denied permission leaves the wall unchanged, with no analytics event and no message.
        if (granted) {
            signInWithPlatform(this, Platform.Google);
        }
    }

    static void finishSignUp(RegWallFragment fragment) {
        // Goes through the base class, which sets RESULT_OK and finishes the host unless the host
        // is missing or already finishing.
        fragment.completeAccountsFlow();
    }

    static void openSignUp(RegWallFragment fragment) {
        showNext(fragment, new SignUpFragment());
    }

    static void openLogin(RegWallFragment fragment) {
        showNext(fragment, new SignInFragment());
    }

    static void openForgotPassword(RegWallFragment fragment) {
        showNext(fragment, new ForgotPasswordFragment());
    }

    /** Swaps the intro for the ways to create an account. */
    static void showCreateAccount(RegWallFragment fragment) {
        // Relies on onCreateView having looked up both panels; repeated calls just set the same
        // visibilities again.
        fragment.mIntro.setVisibility(View.GONE);
        fragment.mCreateAccount.setVisibility(View.VISIBLE);
    }

    static void signInWithPlatform(RegWallFragment fragment, Platform platform) {
        // When detached it returns before any tracking or sign-in, so no START event is recorded.
        // The cast needs a TuneInBaseActivity host.
        TuneInBaseActivity activity = (TuneInBaseActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        // START is tracked before sign-in begins. Any platform other than Google is recorded as
        // CREATE_FACEBOOK; for example, Platform.Facebook gives CREATE_FACEBOOK.
        trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, platform == Platform.Google
                ? AnalyticsConstants.EventAction.CREATE_GOOGLE : AnalyticsConstants.EventAction.CREATE_FACEBOOK,
                AnalyticsConstants.EventLabel.START);
        ThirdPartyAuthenticationController controller = activity.getThirdPartyAuthenticationController();
        // The observer captures the controller and the platform, so its later callbacks can pick
        // the Google or Facebook events.
        controller.signIn(platform, new RegWallThirdPartyObserver(fragment, controller, platform));
    }

    static void trackAnalytics(RegWallFragment fragment, AnalyticsConstants.EventCategory category,
                               AnalyticsConstants.EventAction action, AnalyticsConstants.EventLabel label) {
        fragment.trackEvent(category, action, label);
    }

    /**
     * Lets the observer read the host at callback time rather than at the time sign-in started.
     */
    static FragmentActivity getFragmentActivity(RegWallFragment fragment) {
        return fragment.getActivity();
    }

    /** The host that can ask for a runtime permission, or null. */
    static RegWallActivity getPermissionActivity(RegWallFragment fragment) {
        Activity activity = fragment.getActivity();
        // Null for any other host type; the Google listener then does nothing.
        return activity instanceof RegWallActivity ? (RegWallActivity) activity : null;
    }

    /**
     * When the host cannot switch screens, nothing happens and the click has no visible effect.
     */
    private static void showNext(RegWallFragment fragment, AccountsBaseFragment next) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IAccountsActivityInterface) {
            ((IAccountsActivityInterface) activity).showNextFragment(next);
        }
    }

    static class RegWallSmartLockCallback
            implements SmartLockHelper.SmartLockCallback {

        final RegWallFragment fragment;

        RegWallSmartLockCallback(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Sign-up finishes only when the password was saved. Otherwise the fragment stays as it is.
         */
        public void onComplete(boolean passwordSaved) {
            if(passwordSaved)
                RegWallFragment.finishSignUp(fragment);
        }
    }

    static class RegWallFinishClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallFinishClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Finishes sign-up at once, the same step RegWallSmartLockCallback takes after a saved
         * password.
         */
        public void onClick(View v) {
            RegWallFragment.finishSignUp(fragment);
        }
    }

    static class RegWallLoginClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallLoginClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Opens login. RegWallLoginAltClickListener does the same from a second view.
         */
        public void onClick(View v) {
            RegWallFragment.openLogin(fragment);
        }
    }

    static class RegWallLoginAltClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallLoginAltClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * A second entry point to login, identical in effect to RegWallLoginClickListener.
         */
        public void onClick(View v) {
            RegWallFragment.openLogin(fragment);
        }
    }

    static class RegWallForgotPasswordClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallForgotPasswordClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Opens the forgot-password screen for this fragment on click.
         */
        public void onClick(View v) {
            RegWallFragment.openForgotPassword(fragment);
        }
    }

    static class RegWallFacebookClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallFacebookClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Starts Facebook sign-in with no runtime permission check, unlike the Google button.
         */
        public void onClick(View v) {
            RegWallFragment.signInWithPlatform(fragment, Platform.Facebook);
        }
    }

    static class RegWallGoogleClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallGoogleClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Does nothing without a permission activity. Sign-in starts only when GET_ACCOUNTS is already
         * granted (0). Otherwise the permission is requested with code 401 and this click ends there.
         */
        public void onClick(View v) {
            if(RegWallFragment.getPermissionActivity(fragment) != null)
                if(ContextCompat.checkSelfPermission(RegWallFragment.getPermissionActivity(fragment), "android.permission.GET_ACCOUNTS") == 0)
                    RegWallFragment.signInWithPlatform(fragment, Platform.Google);
                else
                    RegWallFragment.getPermissionActivity(fragment).checkAndRequestPermission("android.permission.GET_ACCOUNTS", 401, true);
        }
    }

    /**
     * Reports third-party sign-in outcomes from the registration wall, tracking analytics only for
     * Google and Facebook.
     */
    static class RegWallThirdPartyObserver extends ThirdPartyAuthenticationController.ThirdPartyConnectEventObserver
    {

        /**
         * The fragment whose host the callbacks reach when they fire.
         */
        final RegWallFragment fragment;
        /**
         * The platform fixed at click time, which decides which analytics action each outcome
         * reports.
         */
        final Platform platform;

        RegWallThirdPartyObserver(RegWallFragment regwallfragment, ThirdPartyAuthenticationController thirdpartyauthenticationcontroller, Platform platform) {
            super(thirdpartyauthenticationcontroller);
            fragment = regwallfragment;
            this.platform = platform;
        }

        /**
         * Other platforms skip tracking, but the long error toast always shows.
         */
        protected void onError() {
            if(platform == Platform.Google)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.CREATE_GOOGLE, AnalyticsConstants.EventLabel.SDK_ERROR);
            else
            if(platform == Platform.Facebook)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.CREATE_FACEBOOK, AnalyticsConstants.EventLabel.SDK_ERROR);
            // Shown with the application context from TuneIn.get(), so the toast does not depend
            // on the fragment still being attached.
            Toast.makeText(TuneIn.get(), R.string.error_generic, Toast.LENGTH_LONG).show();
        }

        /**
         * Records the same SDK_ERROR events as onError, for Google or Facebook, before any screen
         * change or toast.
         */
        protected void onTuneInLoginViaThirdPartyFailureFailure(IAuthenticationListener.Step nextstep, ThirdPartyAccountInfo account, int httpstatuscode) {
            if(platform == Platform.Google)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.CREATE_GOOGLE, AnalyticsConstants.EventLabel.SDK_ERROR);
            else
            if(platform == Platform.Facebook)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.CREATE_FACEBOOK, AnalyticsConstants.EventLabel.SDK_ERROR);
            // A missing or finishing activity ends handling here, so no toast appears.
            FragmentActivity activity = RegWallFragment.getFragmentActivity(fragment);
            if(activity == null || activity.isFinishing())
                return;
            // Switches to sign-up, prefilled from the account bundle when one is given. The toast
            // still shows if the activity cannot switch fragments.
            if(IAccountsActivityInterface.class.isAssignableFrom(activity.getClass()))
            {
                Fragment nextFragment = new SignUpFragment();
                if(account != null)
                    nextFragment.setArguments(account.getBundle());
                ((IAccountsActivityInterface)activity).showNextFragment(nextFragment);
            }
            Toast.makeText(TuneIn.get(), R.string.signup_no_account_for_platform, Toast.LENGTH_LONG).show();
        }

        protected void onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step currentstep) {
            // Success is recorded as a LOGIN action with the COMPLETE label under the SIGNUP
            // category. Other platforms are not tracked but still finish below.
            if(platform == Platform.Google)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.LOGIN_GOOGLE, AnalyticsConstants.EventLabel.COMPLETE);
            else
            if(platform == Platform.Facebook)
                RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.LOGIN_FACEBOOK, AnalyticsConstants.EventLabel.COMPLETE);
            // Cleared before finishing so later requests are not answered from responses cached before
            // login.
            NetworkRequestExecutor.getInstance(TuneIn.get()).clearCache();
            // Ends the accounts flow with RESULT_OK through completeAccountsFlow, provided the
            // host is still there and not finishing.
            RegWallFragment.finishSignUp(fragment);
        }
    }

    static class RegWallSkipClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallSkipClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Skip shows create-account rather than finishing sign-up.
         */
        public void onClick(View v) {
            RegWallFragment.showCreateAccount(fragment);
        }
    }

    static class RegWallCreateAccountClickListener
            implements android.view.View.OnClickListener {

        final RegWallFragment fragment;

        RegWallCreateAccountClickListener(RegWallFragment regwallfragment) {
            fragment = regwallfragment;

        }

        /**
         * Opens sign-up directly, unlike the skip button, which shows create-account instead.
         */
        public void onClick(View v) {
            RegWallFragment.openSignUp(fragment);
        }
    }
}
