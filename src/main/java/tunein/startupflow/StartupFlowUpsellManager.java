/*
 * Decides during the splash-screen startup flow whether to launch a subscription upsell, and
 * records whether one is showing. maybeShowUpsell reads SubscriptionSettings, launches the upsell
 * through the UpsellController built from the activity, and stamps the launch time. When it
 * declines, it reports a fixed reason string. The showing flag is shared by maybeShowUpsell,
 * setUpsellShowing and onSaveInstanceState.
 */
package tunein.startupflow;

import android.os.Bundle;
import android.support.annotation.VisibleForTesting;

import tunein.controllers.SubscriptionController;
import tunein.controllers.UpsellController;
import tunein.log.LogHelper;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.SplashScreenActivity;

public class StartupFlowUpsellManager {

    @VisibleForTesting
    UpsellController mUpsellController;

    @VisibleForTesting
    static String KEY_UPSELL_SHOWING = "upsellShowing";

    private static final String LOG_TAG = StartupFlowUpsellManager.class.getSimpleName();
    /**
     * Starts false; holds the outcome of the last maybeShowUpsell unless setUpsellShowing
     * overrides it.
     */
    private boolean mUpsellShowing;
    private final SplashScreenActivity mActivity;
    private final StartupFlowCallback mStartupFlowCallback;

    public StartupFlowUpsellManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback) {
        mUpsellShowing = false;
        mActivity = activity;
        mStartupFlowCallback = startupFlowCallback;
        
        mUpsellController = new UpsellController(mActivity);
    }

    public boolean isUpsellShowing() {
        return mUpsellShowing;
    }

    /**
     * Checks if the Upsell screen should be launched for the user and launches it.
     * @return True if the upsell screen is launched. False otherwise.
     */
    public boolean maybeShowUpsell() {
        final boolean showUpsellOnLaunch = SubscriptionSettings.showUpsellOnLaunch();
        final boolean isSubscribed = SubscriptionSettings.isSubscribed();
        if (showUpsellOnLaunch && !isSubscribed) {
            // Reached only when the launch setting is on and the user is not subscribed; a false
            // result is only logged, with no failure report.
            if (SubscriptionSettings.canSubscribe(true)) {
                final long currentTime = System.currentTimeMillis();
                // Milliseconds since the last recorded launch, compared with 86400000 (24 hours).
                // For example, a last launch at 1,000,000 and now 50,000,000 give 49,000,000,
                // which is under the limit, so the upsell is skipped.
                final long timeElapsed = currentTime - SubscriptionSettings.getLastUpsellLaunchTimestamp();
                // Show the upsell at most once per 24 hours
                if (timeElapsed < 86400000L) {
                    reportSubscriptionFailureForLessThan24Hours();
                    mUpsellShowing = false;
                } else {
                    LogHelper.d(LOG_TAG, "maybeShowUpsell(): launching upsell...");
                    mUpsellController.launchUpsellForResult(mActivity,
                            "firstload",
                            SubscriptionSettings.getUpsellLaunchTemplate());
                    // Stamped with the same currentTime used for the comparison, so any call
                    // within the next 24 hours takes the throttled branch.
                    SubscriptionSettings.setLastUpsellLaunchTimestamp(currentTime);

                    mUpsellShowing = true;
                }
            } else {
                LogHelper.d(LOG_TAG, "maybeShowUpsell(): not showing upsell b/c canSubscribe is FALSE");
                mUpsellShowing = false;
            }
        } else {
            LogHelper.d(LOG_TAG, "maybeShowUpsell(): platform says don't show upsell or its already subscribed not linked yet");
            mUpsellShowing = false;
            // The branches are exclusive, so if the launch setting is off and the user is also
            // subscribed, only the showOnLaunch reason is reported.
            if (!showUpsellOnLaunch) {
                reportSubscriptionFailureForShowOnLaunch();
            } else if (isSubscribed) {
                reportSubscriptionFailureOnSubscriptionStatus();
            }
        }

        return mUpsellShowing;
    }

    public void setUpsellShowing(boolean upsellShowing) {
        mUpsellShowing = upsellShowing;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved so the flag can be restored after the activity is recreated.
        outState.putBoolean(KEY_UPSELL_SHOWING, isUpsellShowing());
    }

    public void reportSubscriptionFailureForLessThan24Hours() {
        LogHelper.d(LOG_TAG, "maybeShowUpsell(): already shown upsell in the last 24 hours");
        SubscriptionController.reportSubscriptionFailure("upsellScreen.24hours.true");
    }

    public void reportSubscriptionFailureForShowOnLaunch() {
        SubscriptionController.reportSubscriptionFailure("upsellScreen.showOnLaunch.false");
    }

    public void reportSubscriptionFailureOnSubscriptionStatus() {
        SubscriptionController.reportSubscriptionFailure("platformSubscriptionStatus.true");
    }

    /**
     * Like the reporters above, each sends one fixed reason string; this one and the next are
     * never reached from maybeShowUpsell.
     */
    public void reportSubscriptionFailureOnSplashTimeout() {
        SubscriptionController.reportSubscriptionFailure("upsellScreen.splashTimeout.true");
    }

    public void reportSubscriptionFailureOnInterstitialLaunch() {
        SubscriptionController.reportSubscriptionFailure("upsellScreen.welcomestitial.true");
    }
}
