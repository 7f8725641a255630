package tunein.startupflow;

import android.content.Intent;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import tunein.log.LogHelper;
import tunein.ui.actvities.SplashScreenActivity;

/**
 * Looks up an app invitation (a bounty) at start. Reached through a bounty deep link, the flow
 * hands over to the invitation's screen; otherwise a found invitation's screen opens over the flow.
 */
public class StartupFlowBountyManager {
    private static final String LOG_TAG = StartupFlowBountyManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private final StartupFlowCallback mStartupFlowCallback;
    private GoogleApiClient mGoogleApiClient;

    public StartupFlowBountyManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback) {
        mActivity = activity;
        mStartupFlowCallback = startupFlowCallback;
    }

    static String getLogTag(StartupFlowBountyManager manager) {
        return LOG_TAG;
    }

    public void checkForInvitation(boolean isBountyDeepLink) {
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addApi(AppInvite.API).build();
        mGoogleApiClient.connect();
        PendingResult<AppInviteInvitationResult> result = AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, mActivity, false);
        if (isBountyDeepLink) {
            result.setResultCallback(new StartupFlowBountyManager$2(this, true, mActivity));
        } else {
            result.setResultCallback(new StartupFlowBountyManager$1(this, mActivity));
        }
    }

    static void handleActivityDestroyed(StartupFlowBountyManager manager) {
        LogHelper.d(LOG_TAG, "splash gone before the invitation arrived");
        manager.mGoogleApiClient.disconnect();
    }

    static void handleInvitationIntent(StartupFlowBountyManager manager, Intent intent) {
        manager.mGoogleApiClient.disconnect();
        manager.mStartupFlowCallback.stopTimers();
        manager.mStartupFlowCallback.launchIntent(intent);
    }
}
