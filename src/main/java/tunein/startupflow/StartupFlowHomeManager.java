/*
 * Builds and launches the intent that leaves the splash screen for home, stopping the startup
 * timers first so none fire after the hand-off.
 */
package tunein.startupflow;

import android.content.Intent;

import tunein.intents.IntentFactory;
import tunein.log.LogHelper;
import tunein.ui.actvities.SplashScreenActivity;

public class StartupFlowHomeManager {
    private static final String LOG_TAG = StartupFlowHomeManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private final StartupFlowCallback mStartupFlowCallback;

    public StartupFlowHomeManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback) {
        this.mActivity = activity;
        this.mStartupFlowCallback = startupFlowCallback;
    }

    public void showHome() {
        LogHelper.d(LOG_TAG, "SplashScreenActivity: starting Home activity...");
        this.mStartupFlowCallback.stopTimers();
        Intent startIntent = new IntentFactory().buildHomeIntent(this.mActivity, true);
        startIntent.putExtra("from_splash_screen", true);
        Intent currentIntent = this.mActivity.getIntent();
        // Extras and data are copied only when the splash intent has extras, so an intent with a
        // data URI but no extras keeps the home intent's own data; copied extras can overwrite
        // "from_splash_screen".
        if (!(currentIntent == null || currentIntent.getExtras() == null)) {
            startIntent.putExtras(currentIntent);
            startIntent.setData(currentIntent.getData());
        }
        this.mStartupFlowCallback.launchIntent(startIntent);
    }
}
