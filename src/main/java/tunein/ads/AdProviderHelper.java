package tunein.ads;

/**
 * Holds the ad configuration the app config delivers.
 */
public class AdProviderHelper {
    private static AdProviderHelper sInstance;

    private String mAdConfigJson;

    public static synchronized AdProviderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdProviderHelper();
        }
        return sInstance;
    }

    /** The JSON of the config's "ads" outline; null when the config has none. */
    public synchronized void applyConfig(String adConfigJson) {
        mAdConfigJson = adConfigJson;
    }
}
