package tunein.library.common;

import android.os.Build;
import android.text.TextUtils;

import tunein.library.BuildConfig;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * App-wide values, most of them from the app config. They are kept in the main settings so every
 * process and every later start sees the last applied config.
 */
public class Globals {
    private static final double DEFAULT_GA_SAMPLE_RATE = 100.0d;
    private static final int NETWORK_TIMEOUT_MS = 20000;

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    /** Request timeout in milliseconds. */
    public static int getNetworkTimeout() {
        return NETWORK_TIMEOUT_MS;
    }

    /** e.g. "tunein.library/1.0 (Linux; Android 15; Pixel)". */
    public static String getUserAgent() {
        return TuneIn.get().getPackageName() + "/" + TuneIn.getAppVersionName()
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static boolean isDev() {
        return BuildConfig.DEBUG;
    }

    public static boolean isNielsenEnabled() {
        return settings().readPreference("nielsen.enabled", false);
    }

    public static void setNeilsenEnabled(boolean enabled) {
        settings().writePreference("nielsen.enabled", enabled);
    }

    public static void setAbTestIds(String ids) {
        settings().writePreference("abtest.ids", ids);
    }

    public static void setVoiceSearch(boolean enabled) {
        settings().writePreference("voicesearch.enabled", enabled);
    }

    /** The receiver application the cast devices launch: the "chromecast.castId" setting, else the build's. */
    public static String getCastIdFromPreferenceKey() {
        return settings().readPreference("chromecast.castId", BuildConfig.CAST_ID);
    }

    /** The config's switch for the cast button; on until a config turns it off. */
    public static boolean isChromeCastEnabled() {
        return settings().readPreference("chromecast.enabled", true);
    }

    public static void setChromeCastEnabled(boolean enabled) {
        settings().writePreference("chromecast.enabled", enabled);
    }

    public static String getAbTestIds() {
        return settings().readPreference("abtest.ids", (String) null);
    }

    public static String getPersona() {
        return settings().readPreference("ads.persona", (String) null);
    }

    public static void setPersona(String persona) {
        settings().writePreference("ads.persona", persona);
    }

    public static boolean isBannerAdsEnabled() {
        return settings().readPreference("bannerads.enabled", false);
    }

    public static void setBannerAdsEnabled(boolean enabled) {
        settings().writePreference("bannerads.enabled", enabled);
    }

    public static void setAudioAdsEnabled(boolean enabled) {
        settings().writePreference("audioads.enabled", enabled);
    }

    public static boolean isAudioAdsEnabled() {
        return settings().readPreference("audioads.enabled", false);
    }

    /** Whether anything was ever tuned on this install; the first tune plays without a preroll. */
    public static boolean hasUserTuned() {
        return settings().readPreference("user.tuned", false);
    }

    public static void setUserTuned() {
        settings().writePreference("user.tuned", true);
    }

    public static void setAudioAdsInterval(int seconds) {
        settings().writePreference("audioads.interval", seconds);
    }

    public static boolean isPowerSaveEnabled() {
        return settings().readPreference("powersave.enabled", false);
    }

    public static void setPowerSaveEnabled(boolean enabled) {
        settings().writePreference("powersave.enabled", enabled);
    }

    public static void setAdConfigJsonRemote(String json) {
        settings().writePreference("ads.config.json.remote", json);
    }

    public static void setAdsTargetOverrideStations(String stations) {
        settings().writePreference("ads.targetoverride.stations", stations);
    }

    public static void accountRequired(boolean required) {
        settings().writePreference("account.required", required);
    }

    public static void twitterAllowed(boolean allowed) {
        settings().writePreference("twitter.enabled", allowed);
    }

    public static void fbAllowed(boolean allowed) {
        settings().writePreference("facebook.enabled", allowed);
    }

    public static boolean isCrashReporting() {
        return settings().readPreference("crashlytics.enabled", false);
    }

    /** Largest service reply read, in bytes. */
    public static int getMaxServiceResponseSize() {
        return 1024 * 1024;
    }

    /** When the app first ran (ms since the epoch), 0 if unknown. */
    public static long getAppCreationDate() {
        return settings().readPreference("app.creationDate", 0L);
    }

    public static void setAppCreateDate(long date) {
        settings().writePreference("app.creationDate", date);
    }

    public static void enableCrashReporting(boolean enabled) {
        settings().writePreference("crashlytics.enabled", enabled);
    }

    public static void setRecordingEnabled(boolean enabled) {
        settings().writePreference("recording.enabled", enabled);
    }

    public static void setAutoPlayOnProfile(boolean autoPlay) {
        settings().writePreference("profile.autoplay", autoPlay);
    }

    public static void setNowPlayingWhyAdsEnabled(boolean enabled) {
        settings().writePreference("nowplaying.whyadsbutton.enabled", enabled);
    }

    public static void setShowPremiumInDrawer(boolean show) {
        settings().writePreference("drawer.premiumupsell.enabled", show);
    }

    public static boolean isStreamCacheEnabled() {
        return settings().readPreference("api.tune.streamcaching.enabled", false);
    }

    public static void setStreamCacheEnabled(boolean enabled) {
        settings().writePreference("api.tune.streamcaching.enabled", enabled);
    }

    public static boolean isAdsWordsReportingAllowed() {
        return settings().readPreference("adwords.enabled", false);
    }

    public static void setAdsWordsReportingAllowed(boolean allowed) {
        settings().writePreference("adwords.enabled", allowed);
    }

    public static String getAdsWordsConversionValue() {
        return settings().readPreference("adwords.conversion", (String) null);
    }

    public static void setAdsWordsConversionValue(String value) {
        settings().writePreference("adwords.conversion", value);
    }

    /** The raw config value; getGaTrackerSampleRate parses it. */
    public static void setGaTrackerSampleRate(String sampleRate) {
        settings().writePreference("analytics.ga.samplingRate", sampleRate);
    }

    /** Percentage of users tracked; 100 when the stored value is missing or not a number. */
    public static double getGaTrackerSampleRate() {
        String value = settings().readPreference("analytics.ga.samplingRate", (String) null);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_GA_SAMPLE_RATE;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return DEFAULT_GA_SAMPLE_RATE;
        }
    }

    public static void setRegWallType(String type) {
        settings().writePreference("account.registrationwall", type);
    }

    public static void setFMFeedRefreshFrequency(int frequency) {
        settings().writePreference("fm.feed.refreshfrequency", frequency);
    }

    public static String getFMBaseURL() {
        return settings().readPreference("fm.url", (String) null);
    }

    public static void setFMBaseURL(String url) {
        settings().writePreference("fm.url", url);
    }

    public static String getNowPlayingUrl() {
        return settings().readPreference("nowplaying.url", (String) null);
    }

    public static void setNowPlayingUrl(String url) {
        settings().writePreference("nowplaying.url", url);
    }

    /** Seconds; the config's default until a config is read. */
    public static long getListenTimeReportingInterval() {
        return settings().readPreference("report.listen.interval", 1800L);
    }

    public static void setListenTimeReportingInterval(long seconds) {
        settings().writePreference("report.listen.interval", seconds);
    }

    /** Stream buffer in seconds; the config's default until the user picks one. */
    public static int getBufferSize() {
        return settings().readPreference("player.bufferSize", settings().readPreference("player.bufferSizeSecondsDefault", 600));
    }

    public static void setBufferSize(int seconds) {
        settings().writePreference("player.bufferSize", seconds);
    }

    public static int getBufferSizeBeforePlayInSec() {
        return settings().readPreference("player.bufferBeforePlay", 5);
    }

    public static void setBufferSizeBeforePlay(int seconds) {
        settings().writePreference("player.bufferBeforePlay", seconds);
    }

    /** 0 low bandwidth, 1 high bandwidth, 2 auto. */
    public static int getPreferredStream() {
        return settings().readPreference("player.preferredStream", 2);
    }

    public static void setPreferredSteam(int stream) {
        settings().writePreference("player.preferredStream", stream);
    }

    /** The playback screen's switch (key preference_auto_restart), else the config's default. */
    public static boolean shouldAutoRestartPlayer() {
        return settings().readPreference("preference_auto_restart", settings().readPreference("player.autoRestartPlayerDefault", false));
    }

    /** The playback screen's switch (key preference_pause_instead). */
    public static boolean shouldPauseInsteadOfDucking() {
        return settings().readPreference("preference_pause_instead", false);
    }

    /** Shows the developer preferences in a build that is not a dev build. */
    public static boolean getEnableDevPrefs() {
        return settings().readPreference("dev.enablePrefs", false);
    }

    public static void setEnableDevPrefs(boolean enabled) {
        settings().writePreference("dev.enablePrefs", enabled);
    }

    /** Read by SubscriptionSettings.canSubscribe(true). */
    public static void setOverrideCanSubscribe(boolean override) {
        settings().writePreference("dev.overrideCanSubscribe", override);
    }

    public static void setAlwaysSendPrerollRequest(boolean always) {
        settings().writePreference("dev.alwaysSendPrerollRequest", always);
    }

    public static void setAdsDebugReportingEnabled(boolean enabled) {
        settings().writePreference("dev.adsDebugReporting", enabled);
    }

    public static boolean isAdsDebugReportingEnabled() {
        return settings().readPreference("dev.adsDebugReporting", false);
    }

    public static void setUseQAGA(boolean use) {
        settings().writePreference("dev.useQAGA", use);
    }

    /** Whether the config lets this app record. */
    public static boolean canRecord() {
        return settings().readPreference("recording.enabled", false);
    }

    /** The size in pixels logos are shown at. */
    public static int getLogoSize() {
        return settings().readPreference("logo.size", 145);
    }

    /** Keeps the size (dp) a widget's host gave it. */
    public static void recordWidgetSize(int appWidgetId, int width, int height) {
        settings().writePreference("widget.width." + appWidgetId, width);
        settings().writePreference("widget.height." + appWidgetId, height);
    }

    /** The width (dp) of a cell of the widget's host; 0 while the host hasn't told it. */
    public static int getWidgetHostCellWidth(int appWidgetId) {
        return settings().readPreference("widget.cellWidth." + appWidgetId, 0);
    }

    /** The height (dp) of a cell of the widget's host; 0 while the host hasn't told it. */
    public static int getWidgetHostCellHeight(int appWidgetId) {
        return settings().readPreference("widget.cellHeight." + appWidgetId, 0);
    }
}
