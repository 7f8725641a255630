/*
 * Static getters and setters over the main settings store, one fixed string key per value: item
 * tokens for each way playback can start, the report URL, the metrics reporting flag and interval,
 * and whether comScore is allowed. The getters shown return null for a token or URL never written
 * and false for the metrics flag.
 */
package tunein.analytics;

import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * Analytics values from the app config, kept in the main settings.
 */
public class AnalyticsSettings {

    /**
     * Looked up on every call rather than held in a field, so each read and write goes to whatever
     * store SettingsFactory returns at that moment.
     */
    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static void setItemTokenAutoRestart(String token) {
        settings().writePreference("itemtoken.autorestart", token);
    }

    public static String getItemTokenAutoRestart() {
        // The cast makes the call resolve to the String overload of readPreference, with null as
        // the default when no token was stored.
        return settings().readPreference("itemtoken.autorestart", (String) null);
    }

    public static void setItemTokenRecents(String token) {
        settings().writePreference("itemtoken.recents", token);
    }

    public static String getItemTokenRecents() {
        return settings().readPreference("itemtoken.recents", (String) null);
    }

    public static void setItemTokenManualRestart(String token) {
        settings().writePreference("itemtoken.manualrestart", token);
    }

    public static void setItemTokenDeepLink(String token) {
        settings().writePreference("itemtoken.deeplink", token);
    }

    public static void setItemTokenInstallReferral(String token) {
        settings().writePreference("itemtoken.installreferral", token);
    }

    public static void setItemTokenWidget(String token) {
        settings().writePreference("itemtoken.widget", token);
    }

    public static String getItemTokenWidget() {
        return settings().readPreference("itemtoken.widget", (String) null);
    }

    public static void setItemTokenAlarm(String token) {
        settings().writePreference("itemtoken.alarm", token);
    }

    public static void setItemTokenFavorites(String token) {
        settings().writePreference("itemtoken.favorites", token);
    }

    public static void setItemTokenRelated(String token) {
        settings().writePreference("itemtoken.related", token);
    }

    public static void setItemTokenDownload(String token) {
        settings().writePreference("itemtoken.download", token);
    }

    /** The report URL as the config gave it. */
    public static String getReportBaseUrlRaw() {
        // Shares the "report.url" key with setReportBaseUrl, so this returns the last URL written
        // there unchanged.
        return settings().readPreference("report.url", (String) null);
    }

    public static void setReportBaseUrl(String url) {
        settings().writePreference("report.url", url);
    }

    public static boolean isMetricsReportingEnabled() {
        // Defaults to false, so MetricConsolidationService.flush discards consolidated metrics
        // without reporting them until the config has turned this on.
        return settings().readPreference("analytics.metrics.enabled", false);
    }

    public static void setMetricsReportingEnabled(boolean enabled) {
        settings().writePreference("analytics.metrics.enabled", enabled);
    }

    public static void setMetricsReportingIntervalSeconds(int seconds) {
        settings().writePreference("analytics.metrics.interval", seconds);
    }

    public static void setComScoreAllowed(boolean allowed) {
        settings().writePreference("comscore.enabled", allowed);
    }
}
