package tunein.startupflow;

/**
 * Called by StartupFlowOptionsQueryManager when the options query has ended.
 */
public interface StartupFlowOptionsQueryManager$SplashScreenOptionsQueryManagerCallback {
    void handleOptionsQueryLoadedCallback();
}
