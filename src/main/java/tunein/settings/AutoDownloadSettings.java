/*
 * Each method reads or writes one key of the main settings, and a getter for a key never written
 * returns the default written in that getter. The config-driven setters (item token, availability,
 * retry interval, maximum retries, retained topics) sit beside the user switch, the
 * include-recents option and the retry bookkeeping. Writes go through apply, so a getter called
 * right after its setter in the same process already sees the new value.
 */
package tunein.settings;

/**
 * Auto-download options from the app config, kept in the main settings.
 */
public class AutoDownloadSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    /**
     * Stored under autodownload.itemToken, a key separate from the one that getAutoDownloadToken
     * and setAutoDownloadToken use.
     */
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

    public static boolean isAutoDownloadFeatureAvailable() {
        return settings().readPreference("autodownload.featureAvailable", false);
    }

    public static boolean isAutoDownloadEnabled() {
        return settings().readPreference("autodownload.enabled", false);
    }

    public static void setAutoDownloadEnabled(boolean enabled) {
        settings().writePreference("autodownload.enabled", enabled);
    }

    public static boolean getAutoDownloadIncludeRecents() {
        return settings().readPreference("autodownload.includeRecents", false);
    }

    public static void setAutoDownloadIncludeRecents(boolean includeRecents) {
        settings().writePreference("autodownload.includeRecents", includeRecents);
    }

    public static long getAutoDownloadRetryIntervalInSeconds() {
        // 60 seconds until the config stores an interval.
        return settings().readPreference("autodownload.retryIntervalInSeconds", 60L);
    }

    public static int getAutoDownloadMaxRetryCount() {
        // 3 until the config stores a maximum.
        return settings().readPreference("autodownload.maxRetryCount", 3);
    }

    public static int getAutoDownloadRetryCount() {
        // 0 until a count has been written.
        return settings().readPreference("autodownload.retryCount", 0);
    }

    public static void setAutoDownloadRetryCount(int count) {
        settings().writePreference("autodownload.retryCount", count);
    }

    public static String getAutoDownloadToken() {
        // Returns null until a token is stored; the cast keeps the String overload of
        // readPreference explicit.
        return settings().readPreference("autodownload.token", (String) null);
    }

    public static void setAutoDownloadToken(String token) {
        settings().writePreference("autodownload.token", token);
    }

    /**
     * True while no check is scheduled and one should be made; false once retries are given up.
     */
    public static boolean getCheckAutoDownloadNotScheduled() {
        // Defaults to false, so before any write no check reads as pending.
        return settings().readPreference("autodownload.checkNotScheduled", false);
    }

    public static void setCheckAutoDownloadNotScheduled(boolean check) {
        settings().writePreference("autodownload.checkNotScheduled", check);
    }
}
