package tunein.fragments.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tunein.analytics.AnalyticsConstants;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.library.R;
import tunein.library.account.SmartLockHelper;
import tunein.model.common.Platform;
import tunein.ui.actvities.RegWallActivity;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * The registration wall: sign in, sign up (by e-mail, Facebook or Google), forgot password, or
 * leave. On first start a credential saved in Smart Lock may sign the user in at once.
 */
public class RegWallFragment extends AccountsBaseFragment {
    private SmartLockHelper mSmartLockHelper;
    private View mIntro;
    private View mCreateAccount;

    public boolean isNextButtonEnabled() {
        return false;
    }

    public boolean hasNextButton() {
        return false;
    }

    public boolean isContentLoaded() {
        return true;
    }

    public String getTitle() {
        return getActivity().getString(R.string.sign_in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setBackground();
        View view = inflater.inflate(R.layout.fragment_regwall, container, false);
        mIntro = view.findViewById(R.id.regwall_intro);
        mCreateAccount = view.findViewById(R.id.regwall_create_account_options);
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
            mSmartLockHelper = new SmartLockHelper((TuneInBaseActivity) getActivity(), 922, null, new RegWallSmartLockCallback(this), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSmartLockHelper != null) {
            mSmartLockHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (mSmartLockHelper != null) {
            mSmartLockHelper.destroy();
        }
        super.onDestroy();
    }

    /** The answer to the GET_ACCOUNTS request made by the Google button. */
    public void onGetAccountsPermissionResult(boolean granted) {
        if (granted) {
            signInWithPlatform(this, Platform.Google);
        }
    }

    static void finishSignUp(RegWallFragment fragment) {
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
        fragment.mIntro.setVisibility(View.GONE);
        fragment.mCreateAccount.setVisibility(View.VISIBLE);
    }

    static void signInWithPlatform(RegWallFragment fragment, Platform platform) {
        TuneInBaseActivity activity = (TuneInBaseActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, platform == Platform.Google
                ? AnalyticsConstants.EventAction.CREATE_GOOGLE : AnalyticsConstants.EventAction.CREATE_FACEBOOK,
                AnalyticsConstants.EventLabel.START);
        ThirdPartyAuthenticationController controller = activity.getThirdPartyAuthenticationController();
        controller.signIn(platform, new RegWallThirdPartyObserver(fragment, controller, platform));
    }

    static void trackAnalytics(RegWallFragment fragment, AnalyticsConstants.EventCategory category,
                               AnalyticsConstants.EventAction action, AnalyticsConstants.EventLabel label) {
        fragment.trackEvent(category, action, label);
    }

    static FragmentActivity getFragmentActivity(RegWallFragment fragment) {
        return fragment.getActivity();
    }

    /** The host that can ask for a runtime permission, or null. */
    static RegWallActivity getPermissionActivity(RegWallFragment fragment) {
        Activity activity = fragment.getActivity();
        return activity instanceof RegWallActivity ? (RegWallActivity) activity : null;
    }

    private static void showNext(RegWallFragment fragment, AccountsBaseFragment next) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IAccountsActivityInterface) {
            ((IAccountsActivityInterface) activity).showNextFragment(next);
        }
    }
}
