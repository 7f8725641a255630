package tunein.fragments.accounts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import tunein.analytics.AnalyticsConstants;
import tunein.authentication.IAuthenticationListener;
import tunein.controllers.ThirdPartyAuthenticationController;
import tunein.library.common.TuneIn;
import tunein.model.common.Platform;
import tunein.model.common.ThirdPartyAccountInfo;
import tunein.network.NetworkRequestExecutor;

/**
 * Reports third-party sign-in outcomes from the registration wall, tracking analytics only for
 * Google and Facebook.
 */
class RegWallThirdPartyObserver extends ThirdPartyAuthenticationController.ThirdPartyConnectEventObserver
{

    final RegWallFragment fragment;
    final Platform platform;

    RegWallThirdPartyObserver(RegWallFragment regwallfragment, ThirdPartyAuthenticationController thirdpartyauthenticationcontroller, Platform platform1) {
        super(thirdpartyauthenticationcontroller);
        fragment = regwallfragment;
        platform = platform1;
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
        Toast.makeText(TuneIn.get(), 2131362025, 1).show();
    }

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
        Toast.makeText(TuneIn.get(), 2131362373, 1).show();
    }

    protected void onTuneInLoginViaThirdPartyPlatformSuccess(IAuthenticationListener.Step currentstep) {
        if(platform == Platform.Google)
            RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.LOGIN_GOOGLE, AnalyticsConstants.EventLabel.COMPLETE);
        else
        if(platform == Platform.Facebook)
            RegWallFragment.trackAnalytics(fragment, AnalyticsConstants.EventCategory.SIGNUP, AnalyticsConstants.EventAction.LOGIN_FACEBOOK, AnalyticsConstants.EventLabel.COMPLETE);
        // Cleared before finishing so later requests are not answered from responses cached before
        // login.
        NetworkRequestExecutor.getInstance(TuneIn.get()).clearCache();
        RegWallFragment.finishSignUp(fragment);
    }
}
