package tunein.startupflow;

import android.content.Intent;

/**
 * What the startup managers need from the flow that runs them.
 */
public interface StartupFlowCallback {
    /** True until the first launch after install has handed over to home. */
    boolean isFirstLaunchAfterInstall();

    /** Stops the splash timeout. */
    void stopTimers();

    /** Starts the next screen and ends the splash. */
    void launchIntent(Intent intent);
}
