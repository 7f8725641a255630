package tunein.ads;

/**
 * Holds the ad configuration the app config delivers. The application makes the one instance.
 */
public class AdProviderHelper {
    /** Sent within the app when the ads-debug developer setting changes. */
    public static final String ACTION_AD_DEBUG_REPORTING_CHANGED = "tunein.ads.AD_DEBUG_REPORTING_CHANGED";

    private String mAdConfigJson;

    /** The JSON of the config's "ads" outline; null when the config has none. */
    public synchronized void applyConfig(String adConfigJson) {
        mAdConfigJson = adConfigJson;
    }
}
