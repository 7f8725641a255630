/*
 * Keeps the app config state in the main settings under the key names in the constants. That state
 * is the cached config response, when and by which app version it was last fetched remotely, its
 * time to live, a first-launch flag, and a few values saved while the config is handled.
 * createProvider hands out a SettingsProvider typed as OptionsSettingsProvider.
 */
package tunein.settings;

/**
 * App config (options) state kept in the main settings.
 */
public class OptionsSettings {
    /**
     * Each name is the stored preference key and is shared by a getter and its setter, so renaming
     * one leaves values already on a device unread.
     */
    private static final String APP_CONFIG_RESPONSE = "appConfigResponse";
    private static final String LAST_FETCHED_REMOTE_APP_CONFIG = "lastFetchedRemoteAppConfig";
    private static final String LAST_FETCHED_REMOTE_VERSION = "lastFetchedRemoteVersion";
    private static final String TTL_DURATION_APP_CONFIG = "ttlDurationAppConfig";
    private static final String FIRST_LAUNCH_IN_OPML_CONFIG = "firstLaunchInOpmlConfig";
    private static final String LAST_NETWORK_CHANGE_APP_CONFIG_FAILED = "lastNetworkChangeAppConfigFailed";
    private static final String LAST_USED_DEEP_LINK = "lastUsedDeepLink";
    private static final String UPSELL_PERSONA = "upsellPersona";

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static OptionsSettingsProvider createProvider() {
        // Builds a new instance on every call.
        return new SettingsProvider();
    }

    public static String getAppConfigResponse() {
        // Null until a response has been stored.
        return settings().readPreference(APP_CONFIG_RESPONSE, (String) null);
    }

    public static void setAppConfigResponse(String response) {
        settings().writePreference(APP_CONFIG_RESPONSE, response);
    }

    public static long getLastFetchedRemoteAppConfig() {
        // 0 until a fetch time has been stored.
        return settings().readPreference(LAST_FETCHED_REMOTE_APP_CONFIG, 0L);
    }

    public static void setLastFetchedRemoteAppConfig(long timestamp) {
        settings().writePreference(LAST_FETCHED_REMOTE_APP_CONFIG, timestamp);
    }

    public static String getLastFetchedRemoteVersion() {
        return settings().readPreference(LAST_FETCHED_REMOTE_VERSION, (String) null);
    }

    public static void setLastFetchedRemoteVersion(String version) {
        settings().writePreference(LAST_FETCHED_REMOTE_VERSION, version);
    }

    public static int getTtlDurationAppConfig() {
        // 0 until a time to live has been stored.
        return settings().readPreference(TTL_DURATION_APP_CONFIG, 0);
    }

    public static void setTtlDurationAppConfig(int seconds) {
        settings().writePreference(TTL_DURATION_APP_CONFIG, seconds);
    }

    public static boolean isFirstLaunchInOpmlConfig() {
        // Defaults to true, so fresh or wiped settings read as a first launch until false is
        // written.
        return settings().readPreference(FIRST_LAUNCH_IN_OPML_CONFIG, true);
    }

    public static void setFirstLaunchInOpmlConfig(boolean firstLaunch) {
        settings().writePreference(FIRST_LAUNCH_IN_OPML_CONFIG, firstLaunch);
    }

    public static void setLastNetworkChangeAppConfigFailed(long timestamp) {
        settings().writePreference(LAST_NETWORK_CHANGE_APP_CONFIG_FAILED, timestamp);
    }

    public static void setLastUsedDeepLink(String deepLink) {
        settings().writePreference(LAST_USED_DEEP_LINK, deepLink);
    }

    public static void setUpsellPersona(String persona) {
        settings().writePreference(UPSELL_PERSONA, persona);
    }
}
