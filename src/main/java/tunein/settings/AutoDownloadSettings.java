package tunein.settings;

/**
 * Auto-download options from the app config, kept in the main settings.
 */
public class AutoDownloadSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static void setAutoDownloadItemToken(String token) {
        settings().writePreference("autodownload.itemToken", token);
    }

    public static void setAutoDownloadFeatureAvailable(boolean available) {
        settings().writePreference("autodownload.featureAvailable", available);
    }

    public static void setAutoDownloadRetryIntervalInSeconds(long seconds) {
        settings().writePreference("autodownload.retryIntervalInSeconds", seconds);
    }

    public static void setAutoDownloadMaxRetryCount(int count) {
        settings().writePreference("autodownload.maxRetryCount", count);
    }

    public static void setAutoDownloadRetainedTopicsPerProgram(int count) {
        settings().writePreference("autodownload.retainedTopicsPerProgram", count);
    }

    /** Whether auto-download also takes programs from the recents. */
    public static void setAutoDownloadIncludeRecents(boolean include) {
        settings().writePreference("autodownload.includeRecents", include);
    }
}
