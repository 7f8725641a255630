/*
 * Runs the one-off side effects of a splash-screen start: push registration, the deferred-play
 * flag and a first-launch report to AdsWordsReporter.
 */
package tunein.startupflow;

import tunein.analytics.AdsWordsReporter;
import tunein.library.common.PlaySettings;
import tunein.library.common.TuneIn;
import tunein.library.push.PushNotificationUtility;
import tunein.ui.actvities.SplashScreenActivity;

public class StartupFlowLifecycleEventsManager {
    private static final String LOG_TAG = StartupFlowLifecycleEventsManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private final StartupFlowCallback mStartupFlowCallback;

    public StartupFlowLifecycleEventsManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback) {
        this.mActivity = activity;
        this.mStartupFlowCallback = startupFlowCallback;
    }

    private void reportAdsWordsFirstLaunch() {
        if (this.mStartupFlowCallback.isFirstLaunchAfterInstall()) {
            AdsWordsReporter.reportFirstLaunch(TuneIn.get());
        }
    }

    private void setupDefaultPlaySettings() {
        if (this.mStartupFlowCallback.isFirstLaunchAfterInstall()) {
            PlaySettings.setShouldTryToPlayDeferredItem(true);
        }
    }

    private void setupPushNotification() {
        PushNotificationUtility.handleStartupRegistration();
    }

    public void startLifecycleEvents(boolean usingBranchDeepLink) {
        if (!usingBranchDeepLink) {
            setupPushNotification();
        }
        // The deferred-play flag and the first-launch report both run only on the first launch
        // after install, whatever the deep-link flag says; only push registration depends on that
        // flag.
        setupDefaultPlaySettings();
        reportAdsWordsFirstLaunch();
    }
}
