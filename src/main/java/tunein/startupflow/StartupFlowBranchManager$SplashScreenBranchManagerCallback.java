package tunein.startupflow;

/**
 * Called by StartupFlowBranchManager when the Branch step has ended (or timed out).
 */
public interface StartupFlowBranchManager$SplashScreenBranchManagerCallback {
    void maybeStartOptionsQuery();
}
