package tunein.startupflow;

/**
 * Called by StartupFlowInterstitialManager when the welcome interstitial has loaded or failed,
 * was clicked, or was dismissed.
 */
public interface StartupFlowInterstitialManager$SplashScreenInterstitialManagerCallback {
    void handleInterstitialCallback();

    void handleActionInterstitialClicked();

    void handleActionInterstitialDismissed();
}
