package tunein.ads;

/**
 * Holds the ad configuration the app config delivers. The application makes the one instance.
 */
public class AdProviderHelper {
    private String mAdConfigJson;

    /** The JSON of the config's "ads" outline; null when the config has none. */
    public synchronized void applyConfig(String adConfigJson) {
        mAdConfigJson = adConfigJson;
    }
}
