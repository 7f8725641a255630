/*
 * Splash-screen runnable whose onRun logs a timeout and hands control to the activity's
 * handleSplashTimeout.
 */
package tunein.startupflow;

import tunein.log.LogHelper;
import tunein.ui.actvities.SplashScreenActivity;

class TimeoutLaunchHomeRunnable extends SplashScreenActivity.SplashActivityRunnable {
    public TimeoutLaunchHomeRunnable(SplashScreenActivity activity) {
        super(activity);
    }

    public void onRun(final SplashScreenActivity activity) {
        LogHelper.d(StartupFlowController.getLogTag(), "SPLASH SCREEN: timed out");
        activity.handleSplashTimeout();
    }
}
