/*
 * Runs the startup options query for the splash screen and reports its completion.
 * maybeStartOptionsQuery starts the refresh only when no result is recorded yet, and
 * onOptionsLoaded records one and notifies the splash callback. The flag goes into saved state, so
 * a recreated activity that restores it does not query again.
 */
package tunein.startupflow;

import android.os.Bundle;

import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQueryEvents;
import tunein.log.LogHelper;
import tunein.ui.actvities.SplashScreenActivity;

public class StartupFlowOptionsQueryManager implements OptionsLoader.OptionsLoaderListener {
    private static final String LOG_TAG = StartupFlowOptionsQueryManager.class.getSimpleName();
    private final SplashScreenActivity mActivity;
    private boolean mReceivedOptionsQueryCallback = false;
    private final SplashScreenOptionsQueryManagerCallback mSplashScreenOptionsQueryManagerCallback;
    private final StartupFlowCallback mStartupFlowCallback;

    public StartupFlowOptionsQueryManager(SplashScreenActivity activity, StartupFlowCallback startupFlowCallback, SplashScreenOptionsQueryManagerCallback splashScreenOptionsQueryManagerCallback) {
        this.mActivity = activity;
        this.mStartupFlowCallback = startupFlowCallback;
        this.mSplashScreenOptionsQueryManagerCallback = splashScreenOptionsQueryManagerCallback;
    }

    private void startOptionsQuery() {
        LogHelper.d(LOG_TAG, this + ".startOptionsQuery()");
        // Registers this object as the loader's listener under the "splashScreen" tag; onDestroy
        // removes that same listener.
        OptionsLoader.getInstance().refreshConfig(false, "splashScreen", 6000, this);
    }

    public boolean hasReceivedOptionsQueryCallback() {
        return this.mReceivedOptionsQueryCallback;
    }

    public void maybeStartOptionsQuery() {
        // Guards against repeat queries, for example after the flag was restored to true from
        // saved state.
        if (!this.mReceivedOptionsQueryCallback) {
            startOptionsQuery();
        }
    }

    public void onDestroy() {
        OptionsLoader.getInstance().removeListener(this);
    }

    public void onOptionsLoaded(OptionsQueryEvents.OptionsState optionsState) {
        LogHelper.d(LOG_TAG, "SplashScreenActivity.onOptionsLoaded(" + optionsState + ")");
        // Any reported state counts as received, whatever optionsState holds, and this ends the
        // splash screen's wait for options.
        this.mReceivedOptionsQueryCallback = true;
        this.mSplashScreenOptionsQueryManagerCallback.handleOptionsQueryLoadedCallback();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("receivedOptionsCallback", this.mReceivedOptionsQueryCallback);
    }

    public void setReceivedOptionsQueryCallback(boolean receivedOptionsQueryCallback) {
        this.mReceivedOptionsQueryCallback = receivedOptionsQueryCallback;
    }

    /**
     * Called by StartupFlowOptionsQueryManager when the options query has ended.
     */
    public interface SplashScreenOptionsQueryManagerCallback {
        void handleOptionsQueryLoadedCallback();
    }
}
