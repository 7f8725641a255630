/*
 * Asks Google Play services for an app invitation that opened the app and hands the pending result
 * to one of two callbacks. For a bounty deep link, the deep-link callback reads the invitation
 * intent even when the status is not a success. It then disconnects the client, stops the splash
 * timeout and passes the intent to the flow's launchIntent. Otherwise the plain callback only
 * starts the invitation's screen, and only on a success. Both static handlers use the client that
 * checkForInvitation created, so that call must come first.
 */
package tunein.startupflow;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import tunein.activities.BaseInjectableActivity;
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
    /**
     * Created anew by each checkForInvitation call and read by the static handlers, which
     * disconnect it. It is null before the first call.
     */
    private GoogleApiClient mGoogleApiClient;

    public StartupFlowBountyManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback) {
        mActivity = activity;
        mStartupFlowCallback = startupFlowCallback;
    }

    static String getLogTag(StartupFlowBountyManager manager) {
        return LOG_TAG;
    }

    public void checkForInvitation(boolean isBountyDeepLink) {
        // connect() returns at once, and getInvitation is called with the client straight after
        // it. The result comes later through the PendingResult's callback.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addApi(AppInvite.API).build();
        mGoogleApiClient.connect();
        // The false argument tells the API not to start the invitation's deep link itself, so the
        // callbacks below decide what opens.
        PendingResult<AppInviteInvitationResult> result = AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, mActivity, false);
        if (isBountyDeepLink) {
            // The flag is always passed as true here, so in this callback a failed status never
            // stops the intent from being read.
            result.setResultCallback(new BountyDeepLinkInvitationCallback(this, true, mActivity));
        } else {
            result.setResultCallback(new InvitationCallback(this, mActivity));
        }
    }

    static void handleActivityDestroyed(StartupFlowBountyManager manager) {
        LogHelper.d(LOG_TAG, "splash gone before the invitation arrived");
        manager.mGoogleApiClient.disconnect();
    }

    static void handleInvitationIntent(StartupFlowBountyManager manager, Intent intent) {
        // The client is disconnected and the splash timeout stopped before launchIntent, so the
        // timeout cannot send the flow home after the invitation screen is chosen.
        manager.mGoogleApiClient.disconnect();
        manager.mStartupFlowCallback.stopTimers();
        manager.mStartupFlowCallback.launchIntent(intent);
    }

    static class InvitationCallback implements ResultCallback<AppInviteInvitationResult> {
        final StartupFlowBountyManager bountyManager;
        final BaseInjectableActivity activity;

        InvitationCallback(StartupFlowBountyManager bountyManager, BaseInjectableActivity activity) {
            this.bountyManager = bountyManager;
            this.activity = activity;
        }

        public void onResult(@NonNull AppInviteInvitationResult appInviteInvitationResult) {
            boolean isSuccessful = appInviteInvitationResult.getStatus().isSuccess();
            LogHelper.i(StartupFlowBountyManager.getLogTag(this.bountyManager), "⇢ AppInviteInviteResult = " + isSuccessful, false);
            if (isSuccessful) {
                Intent result = appInviteInvitationResult.getInvitationIntent();
                // Unlike the deep-link callback, a found intent here is started over the splash
                // without stopping the timeout or disconnecting, so the startup flow keeps running
                // underneath. A null intent does nothing.
                if (this.activity.isDestroyedCompat()) {
                    StartupFlowBountyManager.handleActivityDestroyed(this.bountyManager);
                } else if (result != null) {
                    this.activity.startActivity(result);
                }
            }
        }
    }

    static class BountyDeepLinkInvitationCallback implements ResultCallback<AppInviteInvitationResult> {
        final StartupFlowBountyManager bountyManager;
        final BaseInjectableActivity activity;
        final boolean isBountyDeepLink;

        BountyDeepLinkInvitationCallback(StartupFlowBountyManager bountyManager, boolean isBountyDeepLink, BaseInjectableActivity activity) {
            this.bountyManager = bountyManager;
            this.isBountyDeepLink = isBountyDeepLink;
            this.activity = activity;
        }

        public void onResult(@NonNull AppInviteInvitationResult appInviteInvitationResult) {
            boolean isSuccessful = appInviteInvitationResult.getStatus().isSuccess();
            LogHelper.i(StartupFlowBountyManager.getLogTag(this.bountyManager), "⇢ AppInviteInviteResult = " + isSuccessful, false);
            // With isBountyDeepLink true, a failed lookup still calls getInvitationIntent. If that
            // returns null, nothing happens here and the rest of the flow or the splash timeout
            // decides.
            if (isSuccessful || this.isBountyDeepLink) {
                Intent result = appInviteInvitationResult.getInvitationIntent();
                if (this.activity.isDestroyedCompat()) {
                    StartupFlowBountyManager.handleActivityDestroyed(this.bountyManager);
                } else if (result != null) {
                    StartupFlowBountyManager.handleInvitationIntent(this.bountyManager, result);
                }
            }
        }
    }
}
