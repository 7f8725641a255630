/*
 * Listens for the result of an options load. When the state is one of the three failure states, it
 * stores the current time as the last failed app-config request after a network change.
 */
package tunein.library.common;

import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQueryEvents;
import tunein.settings.OptionsSettings;

/**
 * Records the time of a failed app config request after a network change.
 */
class NetworkChangeOptionsListener implements OptionsLoader.OptionsLoaderListener {
    final NetworkChangeReceiver receiver;

    NetworkChangeOptionsListener(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onOptionsLoaded(OptionsQueryEvents.OptionsState currentState) {
        // Any other state, including a successful load, leaves the stored time unchanged.
        if (currentState == OptionsQueryEvents.OptionsState.FAIL ||
                currentState == OptionsQueryEvents.OptionsState.REMOTE_FAIL_LOCAL_CACHE ||
                currentState == OptionsQueryEvents.OptionsState.REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT) {
            OptionsSettings.setLastNetworkChangeAppConfigFailed(System.currentTimeMillis());
        }
    }
}
