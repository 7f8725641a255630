/*
 * Loads the app's remote configuration, falling back to a cached copy or a built-in snapshot, then
 * pushes each option into the app's settings holders and tells an optional listener which source
 * it used. fetch() checks shouldFetchAppConfigRemote, or the force flag, to choose between the
 * network and local data. The remote path looks up the advertising id on a worker thread and posts
 * back through a Handler to issue the request. Each response callback marks the fetch complete
 * before it parses or falls back. processAppConfigResponse flattens an OPML response into a
 * key/value map, which processAndNotify applies through processAppConfig and its helpers before
 * notifying. An optional timeout races the request, and after it fires the listener is dropped so
 * a late response does not notify it again.
 */
package tunein.library.opml;

import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import tunein.ads.AdProviderHelper;
import tunein.ads.LotameSettings;
import tunein.analytics.AnalyticsConstants.CustomDimension;
import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.AnalyticsSettings;
import tunein.analytics.BroadcastEventReporter;
import tunein.analytics.CrashReporter;
import tunein.analytics.GATracker;
import tunein.analytics.metrics.MetricCollectorFactory;
import tunein.analytics.metrics.MetricCollectorHelper;
import tunein.analytics.metrics.MetricCollectorHelper.MetricTimer;
import tunein.base.network.response.ErrorInfo;
import tunein.controllers.TooltipController;
import tunein.fragments.home.HomeFragment;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml.ConfigState;
import tunein.library.opml.OptionsQueryEvents.OptionsState;
import tunein.lifecycle.AppLifecycleEvents;
import tunein.log.LogHelper;
import tunein.model.common.OpmlResponseObject;
import tunein.model.common.OpmlResponseObject.Element;
import tunein.model.common.OpmlResponseObject.Head;
import tunein.model.report.EventReport;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.AppConfigRequestFactory;
import tunein.network.response.OpmlUtil.OpmlResponseObserver;
import tunein.prompts.RatingsManager;
import tunein.settings.AutoDownloadSettings;
import tunein.settings.EchoSettings;
import tunein.settings.OptionsSettings;
import tunein.settings.OptionsSettingsProvider;
import tunein.settings.PlayerSettings;
import tunein.settings.SubscriptionSettings;
import tunein.startupflow.StartupFlowFragmentSequenceManager;
import tunein.startupflow.StartupFlowSettings;
import tunein.unlock.UnlockApi;
import tunein.unlock.UnlockSettings;
import tunein.utils.ABTestSettingsController;
import tunein.utils.TimeoutUtil;

import utility.Utils;

/**
 * Each instance holds one source tag, listener and timeout; fetch() starts the work, and results
 * arrive only through the listener callbacks, never as a return value.
 */
public class OptionsQuery {
    /**
     * Not a key in the server's options string: processAppConfigResponse inserts the ads outline's
     * config under this key, and processAdConfig reads it back from the same map.
     */
    static final String APP_CONFIG_AD_CONFIG_JSON_REMOTE = "adconfigjsonremote";
    private static final String CONFIGURATION_KEY = "configuration";
    /**
     * Also a synthetic map key, filled from the unlock outline's config and read by
     * processUnlockConfig.
     */
    static final String APP_CONFIG_UNLOCK_INFO = "config.unlock";
    /**
     * Built-in fallback response for the free build, parsed by fetchAppConfigDefaultSnapshot when
     * no usable cache exists; it has one top-level outline keyed "configuration" whose options
     * field is a pipe-separated key=value list.
     */
    private static final String APP_CONFIG_DEFAULT_SNAPSHOT_FREE = " { \"head\": {\t\"status\": \"200\"}, \"body\": [\n { \"element\" : \"outline\", \n\"text\" : \"An update is available\", \n\"versioncheck\" : \"false\", \n\"options\" : \"bannerads.enabled=True|audioads.enabled=True|audioads.interval=300|ads.welcome.enabled=True|ads.welcome.duration=15|ads.welcome.timeout=2|report.listen.interval=1800|twitter.enabled=true|facebook.enabled=true|comscore.enabled=true|crashlytics.enabled=true|facebook.signUp.enabled=True|googlePlus.signUp.enabled=True|feed.url=http://feed.beltadex.com|openmic.url=https://broadcaster.beltadex.com|feed.idleTimeout=600|feed.singleTile.rotationFrequency=4|feed.multiTile.rotationFrequency=5|feed.multiTile.cycleDuration=28|feed.multiTile.rotationSchedule=4,8,12,16,20,24,28|fm.url=https://api.radiotime.com|fm.feed.enableSearch=False|fm.feed.refreshFrequency=32|fm.echo.counter.refreshFrequency=60|fm.echo.thread.refreshFrequency=10|echo.shareEnabled=false|profile.autoplay=False|account.startupFlow=LS,B|account.startup.done=False|recording.enabled=False|apptentive.enabled=False|chromeCast.enabled=True|nowPlaying.url=https://feed.beltadex.com|logging.sumo.enabled=False|settings.streamQuality.enabled=False|nielsen.enabled=\", \n\"key\" : \"configuration\" }\n] }";
    /**
     * Pro-build counterpart of the free snapshot, picked when isProVersion() is true; it differs
     * in the option values it carries.
     */
    private static final String APP_CONFIG_DEFAULT_SNAPSHOT_PRO = " { \"head\": {\t\"status\": \"200\"}, \"body\": [\n { \"element\" : \"outline\", \n\"text\" : \"An update is available\", \n\"versioncheck\" : \"false\", \n\"options\" : \"bannerads.enabled=False|audioads.enabled=False|audioads.interval=300|ads.welcome.enabled=False|report.listen.interval=1800|twitter.enabled=true|facebook.enabled=true|comscore.enabled=true|crashlytics.enabled=true|facebook.signUp.enabled=True|googlePlus.signUp.enabled=True|feed.url=http://feed.beltadex.com|openmic.url=https://broadcaster.beltadex.com|feed.idleTimeout=600|feed.singleTile.rotationFrequency=4|feed.multiTile.rotationFrequency=5|feed.multiTile.cycleDuration=28|feed.multiTile.rotationSchedule=4,8,12,16,20,24,28|fm.url=https://api.radiotime.com|fm.feed.enableSearch=False|fm.feed.refreshFrequency=32|fm.echo.counter.refreshFrequency=60|fm.echo.thread.refreshFrequency=10|echo.shareEnabled=false|profile.autoplay=False|account.startupFlow=LS,B|account.startup.done=False|recording.enabled=True|apptentive.enabled=False|chromeCast.enabled=True|nowplaying.swipeForRelated.enabled=False|nowPlaying.url=https://feed.beltadex.com|logging.sumo.enabled=False|settings.streamQuality.enabled=False|nielsen.enabled=\", \n\"key\" : \"configuration\" }\n] }";
    private static final String APP_CONFIG_FIELD_SUBSEQUENT_STARTUP_FLOW = "account.subsequentstartupflow";
    private static final String APP_CONFIG_FIELD_STARTUP_FLOW = "account.startupflow";
    private static final String APP_CONFIG_FIELD_REG_WALL_TYPE = "account.registrationwall";
    private static final String APP_CONFIG_RATINGS_PROMPT_VALUE = "ratings.prompt.value";
    private static final String APP_CONFIG_RATINGS_PROMPT_ENABLED = "ratings.prompt.enabled";
    private static final String APP_CONFIG_UPSELL_LAUNCH_TEMPLATE = "upsellscreen.launch.template";
    private static final String APP_CONFIG_SHOW_UPSELL_ON_AD_CLOSE = "upsellscreen.showonadclose";
    private static final String APP_CONFIG_SHOW_UPSELL_ON_LAUNCH = "upsellscreen.showonlaunch";
    private static final String APP_CONFIG_FIELD_ECHO_STREAM_POLL_INTERVAL = "fm.echo.thread.refreshfrequency";
    private static final String APP_CONFIG_FIELD_ECHO_POLL_INTERVAL = "fm.echo.counter.refreshfrequency";
    private static final String APP_CONFIG_TOP_RIGHT_ECHO_ENABLED = "nowplaying.topright.comment";
    private static final String APP_CONFIG_REFRESH_HOME_ENABLED = "home.refreshenabled";
    private static final String APP_CONFIG_ECHO_SHARE_ENABLED = "echo.shareenabled";
    private static final String APP_CONFIG_FIELD_AUTO_PLAY = "profile.autoplay";
    private static final String APP_CONFIG_POWER_SAVE_ENABLED = "powersave.enabled";
    private static final String APP_CONFIG_AUDIO_ADS_ENABLED = "audioads.enabled";
    private static final String APP_CONFIG_AUDIO_UAP99_ENABLED = "audio.uap99.enabled";
    private static final String APP_CONFIG_AUDIO_ADS_INTERVAL = "audioads.interval";
    private static final String APP_CONFIG_BANNER_ADS_ENABLED = "bannerads.enabled";
    private static final String APP_CONFIG_RECORDING_ENABLED = "recording.enabled";
    private static final String APP_CONFIG_LOTAME_NETWORK_ID = "lotame.networkid";
    private static final String APP_CONFIG_LOTAME_PUBLISHER_ID = "lotame.publisherid";
    private static final String APP_CONFIG_LOTAME_ENABLED = "lotame.enabled";
    private static final String APP_CONFIG_ADS_TARGET_OVERRIDE_STATIONS = "ads.targetoverride.stations";
    private static final String APP_CONFIG_PERSONA = "ads.persona";
    private static final String APP_CONFIG_STREAM_CACHE_ENABLED = "api.tune.streamcaching.enabled";
    private static final String APP_CONFIG_NOW_PLAYING_WHY_ADS_ENABLED = "nowplaying.whyadsbutton.enabled";
    private static final String APP_CONFIG_WELCOME_TARGETING_NAME = "ads.welcome.targetingname";
    private static final String APP_CONFIG_WELCOME_INTERSTITIAL_DURATION = "ads.welcome.duration";
    private static final String APP_CONFIG_WELCOME_INTERSTITIAL_ENABLED = "ads.welcome.enabled";
    private static final String APP_CONFIG_SUBSCRIPTIONS_ENABLED = "subscription.enabled";
    /**
     * A timeout of zero disables the timer, because fetchAppConfigRemote starts one only for
     * values strictly greater than this, so negative values also mean no timeout.
     */
    public static final int TIMEOUT_NONE = 0;
    private static final int DEFAULT_ECHO_COUNT_POLL_TIME = 60;
    private static final boolean DEBUG = false;
    private static final int DEFAULT_ECHO_STREAM_POLL_TIME = 10;
    private static final String APP_CONFIG_REPORT_BASE_URL = "report.url";
    private static final String APP_CONFIG_PREMIUM_IN_DRAWER = "drawer.premiumupsell.enabled";
    private static final String APP_CONFIG_AUTO_DOWNLOAD_ENABLED = "autodownload.enabled";
    private static final String APP_CONFIG_AUTO_DOWNLOAD_ITEM_TOKEN = "itemtoken.autodownload";
    private static final String APP_CONFIG_AUTO_DOWNLOAD_RETAINED_TOPICS_PER_PROGRAM = "autodownload.retainedtopicsperprogram.count";
    private static final String APP_CONFIG_AUTO_DOWNLOAD_RETRY_MAX_COUNT = "autodownload.retry.maxcount";
    private static final String APP_CONFIG_AUTO_DOWNLOAD_RETRY_INVERVAL = "autodownload.retry.intervalinseconds";
    private static final String APP_CONFIG_ENABLE_SKIP_PREROLLS = "ads.audio.enableskippreroll";
    private static final String APP_CONFIG_SHOW_POST_SUBSCRIBE_REGWALL = "subscription.loginflow.enabled";
    private static final int DEFAULT_WELCOME_INTERSTITIAL_DURATION = 15;
    private static final String APP_CONFIG_SUBSEQUENT_LAUNCH_TOOLTIP = "subsequentlaunch.tooltip";
    private static final String LOG_TAG = OptionsQuery.class.getSimpleName();
    /**
     * Optional receiver of the outcome; may be null from construction, and onTimeout sets it to
     * null so that only the fallback result reaches it.
     */
    private OptionsQueryEvents mListener;
    private final String mSourceTag;
    private final boolean mForceRemoteQuery;
    /**
     * Set by every remote outcome, success, error or exception, so onTimeout can tell whether a
     * response already arrived and skip its own fallback.
     */
    private boolean mRemoteFetchComplete;
    private final int mTimeoutMs;
    /**
     * Created only when a positive timeout is given, so it stays null otherwise and
     * markRemoteFetchComplete must check for null before cancelling.
     */
    private TimeoutUtil mTimeoutTracker;

    /**
     * Uses no listener, no timeout and no forced network fetch, so config is still applied to
     * settings but nobody is told the outcome.
     */
    public OptionsQuery(String sourceTag) {
        this(sourceTag, null);
    }

    public OptionsQuery(String sourceTag, OptionsQueryEvents listener) {
        this(sourceTag, listener, TIMEOUT_NONE, false);
    }

    /**
     * The source tag is sent in the config request URL and appears in the debug event label built
     * by reportErrors.
     */
    public OptionsQuery(String sourceTag, OptionsQueryEvents listener, int timeoutMs, boolean forceRemoteQuery) {
        mSourceTag = sourceTag;
        mListener = listener;
        mForceRemoteQuery = forceRemoteQuery;
        mTimeoutMs = timeoutMs;
    }

    /**
     * Serializes the whole response, including the ads and unlock outlines, so a later
     * fetchAppConfigLocalCache replays it through the same parser and rebuilds the same map; the
     * fetch time and app version are stored with it.
     */
    static void cacheRemoteResponse(OpmlResponseObject remoteResponse) {
        OptionsSettings.setAppConfigResponse(new GsonBuilder().create().toJson(remoteResponse));
        OptionsSettings.setLastFetchedRemoteAppConfig(getTimestampNow());
        OptionsSettings.setLastFetchedRemoteVersion(TuneIn.getAppVersionName());
    }

    /**
     * Builds the config URL from the first-launch flag, the advertising id, any stored install
     * referrer and the source tag, then sends it through the shared request executor.
     */
    private void doFetchAppConfigRemote(String advId) {
        final String referrer = TuneIn.readPreference("campaign_install_referrer_key");
        final boolean firstFetch = OptionsSettings.isFirstLaunchInOpmlConfig();
        String url = Opml.getOptionsUrl(firstFetch, advId, referrer, mSourceTag);

        NetworkRequestExecutor executor = NetworkRequestExecutor.getInstance(TuneIn.get());
        executor.executeRequest(new AppConfigRequestFactory().buildRequest(url, firstFetch), new OpmlResponseObserver() {
            public void onOpmlResponseSuccess(OpmlResponseObject response) {
                // Marks completion before parsing so a timeout that fires while the response is
                // being processed does not start a second, local fallback.
                OptionsQuery.this.markRemoteFetchComplete();
                try {
                    Map<String, String> map = new HashMap<>();
                    // A fresh map is filled only when the response yields a non-empty options
                    // string; a false return means the payload is unusable and control moves to
                    // the local fallback.
                    if (OptionsQuery.processAppConfigResponse(map, response)) {
                        // The first-launch flag and the stored referrer are cleared only after a
                        // parsable response, so both keep being sent until one remote fetch
                        // succeeds.
                        if (OptionsSettings.isFirstLaunchInOpmlConfig()) {
                            OptionsSettings.setFirstLaunchInOpmlConfig(false);
                        }
                        if (!TextUtils.isEmpty(referrer)) {
                            TuneIn.writePreference("campaign_install_referrer_key", "");
                        }
                        // The cache is written before settings are applied, so even if processing
                        // throws below, the next local fetch can use this response.
                        OptionsQuery.cacheRemoteResponse(response);
                        OptionsQuery.this.processAndNotify(map, OptionsState.REMOTE, null);
                        return;
                    }
                    OptionsQuery.this.handleRemoteFetchFailure("parseFailure");
                } catch (Exception e) {
                    LogHelper.e(OptionsQuery.LOG_TAG, "Error fetching remote config", e);
                    CrashReporter.logException(e);
                    OptionsQuery.this.notifyOptionsFailed(e.toString());
                }
            }

            public void onOpmlResponseError(OpmlResponseObject error) {
                // Both error callbacks mark completion first and then fall back to the cache or
                // snapshot, passing the server or network error text as the fail reason.
                OptionsQuery.this.markRemoteFetchComplete();
                OptionsQuery.this.handleRemoteFetchFailure(error.getErrorMessage());
            }

            public void onResponseError(ErrorInfo errorInfo) {
                OptionsQuery.this.markRemoteFetchComplete();
                OptionsQuery.this.handleRemoteFetchFailure(errorInfo.getErrorMessage());
            }
        });
    }

    /**
     * Forcing skips the freshness check entirely; otherwise the network is used only when the
     * cache is missing, expired or from another app version.
     */
    private void fetchAppConfig() {
        boolean doRemote = false;
        if (mForceRemoteQuery || shouldFetchAppConfigRemote()) {
            doRemote = true;
        }
        if (doRemote) {
            fetchAppConfigRemote();
        } else {
            fetchAppConfigLocal(false, null);
        }
    }

    /**
     * Prefers the cached response, then the built-in snapshot, and fails only when both give
     * nothing; the flag chooses the state, so a cache hit after a remote failure is
     * REMOTE_FAIL_LOCAL_CACHE rather than LOCAL_CACHE.
     */
    private void fetchAppConfigLocal(boolean wasFromRemoteFail, String failReason) {
        Map<String, String> options = new HashMap<>();
        // The cache parser may leave entries in the map even when it returns false, and the
        // snapshot parser then adds its entries to that same map.
        boolean hadCache = fetchAppConfigLocalCache(options);
        if (!(hadCache && !options.isEmpty())) {
            boolean hadDefault = fetchAppConfigDefaultSnapshot(options);
            if (hadDefault && !options.isEmpty()) {
                OptionsState optionsState = OptionsState.DEFAULT_SNAPSHOT;
                if (wasFromRemoteFail) {
                    optionsState = OptionsState.REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT;
                }
                processAndNotify(options, optionsState, failReason);
            } else if (wasFromRemoteFail) {
                notifyOptionsFailed(failReason);
            } else {
                notifyOptionsFailed("noValidOptions");
            }
        } else if (wasFromRemoteFail) {
            processAndNotify(options, OptionsState.REMOTE_FAIL_LOCAL_CACHE, failReason);
        } else {
            // On a plain local fetch failReason is null, so any later report concatenates the
            // literal text "null" into its label.
            processAndNotify(options, OptionsState.LOCAL_CACHE, failReason);
        }
    }

    private void fetchAppConfigRemote() {
        LogHelper.d(LOG_TAG, "fetchAppConfigRemote: start");
        // The timer starts before the advertising id lookup, so the lookup time counts against the
        // timeout budget.
        if (mTimeoutMs > TIMEOUT_NONE) {
            this.mTimeoutTracker = new TimeoutUtil();
            this.mTimeoutTracker.startTimeoutCheck(mTimeoutMs, new Runnable() {
                @Override
                public void run() {
                    OptionsQuery.this.onTimeout();
                }
            });
        }

        // A Handler created without a Looper argument binds to the calling thread's Looper, so
        // fetch() must run on a thread that has one, and the request is issued back on that
        // thread.
        final Handler handler = new Handler();
        // Times only the advertising id lookup; it is stopped on the worker thread once the id, or
        // null, is back.
        final MetricTimer adIdTimer = MetricCollectorHelper.createShortTimer(MetricCollectorFactory.create(), "ext.load", "adId", null);
        // The advertising id lookup blocks, so it runs off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String adId = OptionsQuery.getAdvertiserId();
                adIdTimer.stop();
                // Exceptions thrown while building or sending the request are caught here on the
                // Handler's thread; they mark the fetch complete so a pending timeout stays
                // silent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OptionsQuery.this.doFetchAppConfigRemote(adId);
                        } catch (Exception e) {
                            OptionsQuery.this.markRemoteFetchComplete();
                            LogHelper.e(OptionsQuery.LOG_TAG, "Error fetching remote config", e);
                            CrashReporter.logException(e);
                            OptionsQuery.this.notifyOptionsFailed(e.toString());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the advertising id, or null when the lookup fails, when no info is returned or when
     * the user has limited ad tracking; in every case the same value is also stored through
     * setAdId.
     */
    private static String getAdvertiserId() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            try {
                // This call blocks and throws when called on the main thread or when Play services
                // is unavailable, which is why the broad Throwable catch below only logs and
                // carries on with null info.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(TuneIn.get());
            } catch (Throwable error) {
                LogHelper.d(LOG_TAG, "Error getting ad id", error);
            }

            // No id is used when the user limits ad tracking
            String advId = null;
            if (adInfo != null) {
                if (!adInfo.isLimitAdTrackingEnabled()) {
                    advId = adInfo.getId();
                }
            }

            TuneIn.setAdId(advId);
            return advId;
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "Error fetching ad id", e);
            return null;
        }
    }

    private static long getTimestampNow() {
        return System.currentTimeMillis();
    }

    /**
     * Every remote failure, whether parse failure, server error, network error or timeout, is
     * routed through the local fallback with its reason string.
     */
    private void handleRemoteFetchFailure(String failReason) {
        fetchAppConfigLocal(true, failReason);
    }

    /**
     * Copies every override entry into the map, replacing any value parsed from the server, so
     * partner overrides always win over the fetched options.
     */
    private static void joinWithPartnerSettingsOverride(Map<String, String> optionsMap) {
        Map<String, String> override = ABTestSettingsController.getAllPartnerSettingsOverride();
        if (override != null && !override.isEmpty()) {
            for (String key : override.keySet()) {
                optionsMap.put(key, override.get(key));
            }
        }
    }

    /**
     * Cancelling the tracker stops the timer, and the flag covers a timer that has already fired;
     * both are needed because onTimeout checks only the flag.
     */
    private void markRemoteFetchComplete() {
        mRemoteFetchComplete = true;
        if (mTimeoutTracker != null) {
            mTimeoutTracker.cancel();
        }
    }

    /**
     * Config state and debug reporting happen even when no listener is attached, so the global
     * config state always reflects the latest outcome.
     */
    private void notifyOptionsAvailable(Map<String, String> opmlResponse, OptionsState state, String failReason) {
        setupConfigStateTracking(state, failReason);
        if (mListener == null) {
            LogHelper.d(LOG_TAG, "notifyOptionsAvailable: not notifying");
            return;
        }
        LogHelper.d(LOG_TAG, "notifyOptionsAvailable: calling %s", state);
        mListener.onOptionsAvailable(opmlResponse, state);
    }

    /**
     * Records ConfigState.NONE and a "fail" debug event before calling the listener, if any.
     */
    private void notifyOptionsFailed(String failReason) {
        setupConfigStateTracking(OptionsState.FAIL, failReason);
        if (mListener == null) {
            return;
        }
        mListener.onOptionsFailed();
    }

    /**
     * Acts only if no response has arrived: it falls back locally, notifying the current listener
     * once, then drops the listener and tracker so a late response still updates settings but
     * notifies nobody.
     */
    private void onTimeout() {
        if (!mRemoteFetchComplete) {
            LogHelper.d(LOG_TAG, "Timeout triggered");
            handleRemoteFetchFailure("timeout");
            mListener = null;
            mTimeoutTracker = null;
        }
    }

    /**
     * Returns the default for a missing, empty or non-numeric value; for example "abc" with
     * default 900 logs the parse error and yields 900.
     */
    private static int parseInt(Map<String, String> optionsMap, String key, int defaultValue) {
        String value = optionsMap.get(key);
        int ret = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                CrashReporter.logException(e);
            }
        }
        return ret;
    }

    /**
     * Hands the raw ads config JSON, or null when none was parsed, to the ad provider helper, but
     * only when the app has one.
     */
    private void processAdConfig(Map<String, String> optionsMap) {
        AdProviderHelper helper = TuneIn.get().getAdProviderHelper();
        if (helper != null) {
            helper.applyConfig(optionsMap.get(APP_CONFIG_AD_CONFIG_JSON_REMOTE));
        }
    }

    /**
     * The item tokens and report URL are stored as given, so a missing key stores null; the
     * boolean flags become false when absent, and a missing or bad metrics interval becomes 900.
     */
    private void processAnalyticsConfigs(Map<String, String> optionsMap) {
        AnalyticsSettings.setItemTokenAutoRestart(optionsMap.get("itemtoken.autorestart"));
        AnalyticsSettings.setItemTokenRecents(optionsMap.get("itemtoken.recents"));
        AnalyticsSettings.setItemTokenManualRestart(optionsMap.get("itemtoken.manualrestart"));
        AnalyticsSettings.setItemTokenDeepLink(optionsMap.get("itemtoken.deeplink"));
        AnalyticsSettings.setItemTokenInstallReferral(optionsMap.get("itemtoken.installreferral"));
        AnalyticsSettings.setItemTokenWidget(optionsMap.get("itemtoken.widget"));
        AnalyticsSettings.setItemTokenAlarm(optionsMap.get("itemtoken.alarm"));
        AnalyticsSettings.setItemTokenFavorites(optionsMap.get("itemtoken.favorites"));
        AnalyticsSettings.setItemTokenRelated(optionsMap.get("itemtoken.related"));
        AnalyticsSettings.setItemTokenDownload(optionsMap.get("itemtoken.download"));
        AnalyticsSettings.setReportBaseUrl(optionsMap.get(APP_CONFIG_REPORT_BASE_URL));
        AnalyticsSettings.setMetricsReportingEnabled(Boolean.parseBoolean(optionsMap.get("analytics.metrics.enabled")));
        AnalyticsSettings.setMetricsReportingIntervalSeconds(parseInt(optionsMap, "analytics.metrics.interval", 900));
        AnalyticsSettings.setComScoreAllowed(Boolean.parseBoolean(optionsMap.get("comscore.enabled")));
    }

    /**
     * Settings are applied before the listener hears about the options, so listener code can read
     * the updated settings holders.
     */
    private void processAndNotify(Map<String, String> opmlResponse, OptionsState state, String failReason) {
        processAppConfig(opmlResponse, state);
        notifyOptionsAvailable(opmlResponse, state, failReason);
    }

    /**
     * Two kinds of update are mixed here: guarded keys keep their previous value when absent or
     * empty, while keys passed straight to Boolean.parseBoolean are reset to false when absent,
     * because parseBoolean(null) is false.
     */
    private void processAppConfig(Map<String, String> optionsMap, OptionsState source) {
        if (optionsMap != null) {
            String voiceSearchEnabledStr = optionsMap.get("voicesearch.enabled");
            String accountRequiredStr = optionsMap.get("account.required");
            String twitterAllowedStr = optionsMap.get("twitter.enabled");
            String fbAllowedStr = optionsMap.get("facebook.enabled");
            String crashReportingStr = optionsMap.get("crashlytics.enabled");
            String chromecastEnabled = optionsMap.get("chromecast.enabled");
            String adwordsEnabled = optionsMap.get("adwords.enabled");
            String adwordsConversion = optionsMap.get("adwords.conversion");
            String gaTrackerSampleRate = optionsMap.get("analytics.ga.samplingrate");
            String nowPlayingNewEnabled = optionsMap.get("nowplaying.new.enabled");
            String enableRegistrationWall = optionsMap.get(APP_CONFIG_FIELD_REG_WALL_TYPE);
            String startupFlow = optionsMap.get(APP_CONFIG_FIELD_STARTUP_FLOW);
            String subsequentStartupFlow = optionsMap.get(APP_CONFIG_FIELD_SUBSEQUENT_STARTUP_FLOW);
            
            if (Globals.isDev()) {
                LogHelper.d(StartupFlowFragmentSequenceManager.DEBUG_TAG, "AppConfig startupFlow = " + startupFlow);
                LogHelper.d(StartupFlowFragmentSequenceManager.DEBUG_TAG, "AppConfig subsequentStartupFlow = " + subsequentStartupFlow);
            }
            String refreshFrequencyStr = optionsMap.get("fm.feed.refreshfrequency");
            String baseUrl = optionsMap.get("fm.url");
            String recordingEnabled = optionsMap.get(APP_CONFIG_RECORDING_ENABLED);
            String abTestIdsStr = optionsMap.get("abtest.ids");
            String autoPlay = optionsMap.get(APP_CONFIG_FIELD_AUTO_PLAY);
            String nowPlayingUrl = optionsMap.get("nowplaying.url");
            String nowPlayingWhyAdsEnabled = optionsMap.get(APP_CONFIG_NOW_PLAYING_WHY_ADS_ENABLED);
            String personaStr = optionsMap.get(APP_CONFIG_PERSONA);
            String showPremiumInDrawer = optionsMap.get(APP_CONFIG_PREMIUM_IN_DRAWER);
            String nielsenEnabled = optionsMap.get("nielsen.enabled");
            String streamCacheEnabled = optionsMap.get(APP_CONFIG_STREAM_CACHE_ENABLED);
            String ratingsPromptEnabledStr = optionsMap.get(APP_CONFIG_RATINGS_PROMPT_ENABLED);
            String ratingsPromptValueStr = optionsMap.get(APP_CONFIG_RATINGS_PROMPT_VALUE);
            String adConfigJsonRemoteStr = optionsMap.get(APP_CONFIG_AD_CONFIG_JSON_REMOTE);
            String overrideStationsStr = optionsMap.get(APP_CONFIG_ADS_TARGET_OVERRIDE_STATIONS);
            String lotameEnabled = optionsMap.get(APP_CONFIG_LOTAME_ENABLED);
            String lotamePublisherId = optionsMap.get(APP_CONFIG_LOTAME_PUBLISHER_ID);
            String lotameNetworkId = optionsMap.get(APP_CONFIG_LOTAME_NETWORK_ID);
            String bannerAdsEnabledStr = optionsMap.get(APP_CONFIG_BANNER_ADS_ENABLED);
            String audioAdsEnabledStr = optionsMap.get(APP_CONFIG_AUDIO_ADS_ENABLED);
            String audioAdsInterval = optionsMap.get(APP_CONFIG_AUDIO_ADS_INTERVAL);
            String powerSaveEnabledStr = optionsMap.get(APP_CONFIG_POWER_SAVE_ENABLED);
            String refreshHomeEnabledStr = optionsMap.get(APP_CONFIG_REFRESH_HOME_ENABLED);
            String subsequentLaunchTooltip = optionsMap.get(APP_CONFIG_SUBSEQUENT_LAUNCH_TOOLTIP);
            String showRegwallPostSubscription = optionsMap.get(APP_CONFIG_SHOW_POST_SUBSCRIBE_REGWALL);
            String uap99Enabled = optionsMap.get(APP_CONFIG_AUDIO_UAP99_ENABLED);
            String useTopRightEcho = optionsMap.get(APP_CONFIG_TOP_RIGHT_ECHO_ENABLED);
            String skipPrerolls = optionsMap.get(APP_CONFIG_ENABLE_SKIP_PREROLLS);
            String autoDownloadToken = optionsMap.get(APP_CONFIG_AUTO_DOWNLOAD_ITEM_TOKEN);
            String autoDownloadEnabled = optionsMap.get(APP_CONFIG_AUTO_DOWNLOAD_ENABLED);
            String autoDownloadRetryInterval = optionsMap.get(APP_CONFIG_AUTO_DOWNLOAD_RETRY_INVERVAL);
            String autoDownloadRetryMaxCount = optionsMap.get(APP_CONFIG_AUTO_DOWNLOAD_RETRY_MAX_COUNT);
            String autoDownloadRetainedTopics = optionsMap.get(APP_CONFIG_AUTO_DOWNLOAD_RETAINED_TOPICS_PER_PROGRAM);

            // Boolean.parseBoolean ignores case, so "True" from the snapshot reads as true, and
            // any other text such as "yes" reads as false.
            if(!TextUtils.isEmpty(nowPlayingNewEnabled)){
                PlayerSettings.setUsePlayerActivityV2(Boolean.parseBoolean(nowPlayingNewEnabled));
            }

            if(!TextUtils.isEmpty(useTopRightEcho)){
                PlayerSettings.setUseEchoButtonTopRight(Boolean.parseBoolean(useTopRightEcho));
            }

            if (!TextUtils.isEmpty(subsequentLaunchTooltip)) {
                TooltipController.setShowTooltipView(subsequentLaunchTooltip);
            }
            if (!TextUtils.isEmpty(refreshHomeEnabledStr)) {
                HomeFragment.setRefreshEnabled(Boolean.parseBoolean(refreshHomeEnabledStr));
            }
            if (!TextUtils.isEmpty(ratingsPromptEnabledStr)) {
                RatingsManager.getInstance().setRatingsPromptConfigEnabled(Boolean.parseBoolean(ratingsPromptEnabledStr));
            }
            if (!TextUtils.isEmpty(ratingsPromptValueStr)) {
                RatingsManager.getInstance().setRatingsPromptValue(ratingsPromptValueStr);
            }
            if (!TextUtils.isEmpty(nielsenEnabled)) {
                Globals.setNeilsenEnabled(Boolean.parseBoolean(nielsenEnabled));
            }
            if (!TextUtils.isEmpty(abTestIdsStr)) {
                Globals.setAbTestIds(abTestIdsStr);
            }
            if (!TextUtils.isEmpty(voiceSearchEnabledStr)) {
                Globals.setVoiceSearch(Boolean.parseBoolean(voiceSearchEnabledStr));
            }
            if (!TextUtils.isEmpty(chromecastEnabled)) {
                Globals.setChromeCastEnabled(Boolean.parseBoolean(chromecastEnabled));
            }
            if (!TextUtils.isEmpty(personaStr)) {
                Globals.setPersona(personaStr);
            }
            if (!TextUtils.isEmpty(bannerAdsEnabledStr)) {
                Globals.setBannerAdsEnabled(Boolean.parseBoolean(bannerAdsEnabledStr));
            }
            if (!TextUtils.isEmpty(audioAdsEnabledStr)) {
                Globals.setAudioAdsEnabled(Boolean.parseBoolean(audioAdsEnabledStr));
            }
            if (!TextUtils.isEmpty(audioAdsInterval)) {
                Globals.setAudioAdsInterval(Integer.valueOf(audioAdsInterval));
            }
            if (!TextUtils.isEmpty(powerSaveEnabledStr)) {
                Globals.setPowerSaveEnabled(Boolean.parseBoolean(powerSaveEnabledStr));
            }
            if (!TextUtils.isEmpty(adConfigJsonRemoteStr)) {
                Globals.setAdConfigJsonRemote(adConfigJsonRemoteStr);
            }
            if (!TextUtils.isEmpty(overrideStationsStr)) {
                // All whitespace is stripped from the station list, so "a, b" is stored as "a,b".
                Globals.setAdsTargetOverrideStations(overrideStationsStr.replaceAll("\\s+", ""));
            }
            // This flag is always written, false when absent, and turning it off also clears the
            // stored audiences; the publisher and network ids are kept unless new ones arrive.
            boolean isLotameEnabled = Boolean.parseBoolean(lotameEnabled);
            LotameSettings.setEnabled(isLotameEnabled);
            if (!isLotameEnabled) {
                LotameSettings.setAudiences(null);
            }
            if (!TextUtils.isEmpty(lotamePublisherId)) {
                LotameSettings.setPublisherId(lotamePublisherId);
            }
            if (!TextUtils.isEmpty(lotameNetworkId)) {
                LotameSettings.setNetworkId(lotameNetworkId);
            }
            // This group of flags is unconditional, so a config that omits one of these keys turns
            // that feature off rather than leaving it alone.
            Globals.accountRequired(Boolean.parseBoolean(accountRequiredStr));
            Globals.twitterAllowed(Boolean.parseBoolean(twitterAllowedStr));
            Globals.fbAllowed(Boolean.parseBoolean(fbAllowedStr));
            Globals.enableCrashReporting(Boolean.parseBoolean(crashReportingStr));
            Globals.setRecordingEnabled(Boolean.parseBoolean(recordingEnabled));
            Globals.setAutoPlayOnProfile(Boolean.parseBoolean(autoPlay));
            Globals.setNowPlayingWhyAdsEnabled(Boolean.parseBoolean(nowPlayingWhyAdsEnabled));
            Globals.setShowPremiumInDrawer(Boolean.parseBoolean(showPremiumInDrawer));
            Globals.setStreamCacheEnabled(Boolean.parseBoolean(streamCacheEnabled));
            Globals.setAdsWordsReportingAllowed(Boolean.parseBoolean(adwordsEnabled));
            Globals.setAdsWordsConversionValue(adwordsConversion);
            Globals.setGaTrackerSampleRate(gaTrackerSampleRate);
            // The tracker gets the rate read back through the getter rather than the raw string,
            // so it receives whatever that getter derives from a missing or odd value.
            GATracker.getInstance().setSampleRate(Globals.getGaTrackerSampleRate());

            if (!TextUtils.isEmpty(enableRegistrationWall)) {
                Globals.setRegWallType(enableRegistrationWall);
            }

            if (!TextUtils.isEmpty(startupFlow)) {
                StartupFlowFragmentSequenceManager.getInstance().setStartupFlowFragmentSequence(startupFlow);
            }

            if (!TextUtils.isEmpty(subsequentStartupFlow)) {
                StartupFlowFragmentSequenceManager.getInstance().setSubsequentStartupFlowFragmentSequence(subsequentStartupFlow);
            }

            if (!TextUtils.isEmpty(refreshFrequencyStr)) {
                Globals.setFMFeedRefreshFrequency(Integer.valueOf(refreshFrequencyStr));
            }
            if (!TextUtils.isEmpty(baseUrl)) {
                Globals.setFMBaseURL(baseUrl);
            }
            if (!TextUtils.isEmpty(nowPlayingUrl)) {
                Globals.setNowPlayingUrl(nowPlayingUrl);
            }
            // The same A/B test ids stored above are also attached to analytics as a custom
            // dimension, only when present.
            if (!TextUtils.isEmpty(abTestIdsStr)) {
                GATracker.getInstance().addDimension(CustomDimension.AB_TEST_ID, abTestIdsStr);
            }
            if (!TextUtils.isEmpty(showRegwallPostSubscription)) {
                SubscriptionSettings.setShowRegwallPostSubscription(Boolean.parseBoolean(showRegwallPostSubscription));
            }
            if (!TextUtils.isEmpty(skipPrerolls)) {
                PlayerSettings.setSkippablePrerollsEnabled(Boolean.parseBoolean(skipPrerolls));
            }
            if (!TextUtils.isEmpty(autoDownloadToken)) {
                AutoDownloadSettings.setAutoDownloadItemToken(autoDownloadToken);
            }
            // Feature availability is reset to false when the key is absent; the token, retry and
            // retention values below keep their previous settings in that case.
            AutoDownloadSettings.setAutoDownloadFeatureAvailable(Boolean.parseBoolean(autoDownloadEnabled));
            if (!TextUtils.isEmpty(autoDownloadRetryInterval)) {
                AutoDownloadSettings.setAutoDownloadRetryIntervalInSeconds(Long.parseLong(autoDownloadRetryInterval));
            }
            if (!TextUtils.isEmpty(autoDownloadRetryMaxCount)) {
                AutoDownloadSettings.setAutoDownloadMaxRetryCount(Integer.parseInt(autoDownloadRetryMaxCount));
            }
            if (!TextUtils.isEmpty(autoDownloadRetainedTopics)) {
                AutoDownloadSettings.setAutoDownloadRetainedTopicsPerProgram(Integer.parseInt(autoDownloadRetainedTopics));
            }
            // Always written, so the flag is false unless the config enables it.
            PlayerSettings.setEosFlushEnabled(Boolean.parseBoolean(uap99Enabled));
            // The grouped helpers run after the flat settings, and the configuration-updated event
            // fires last, so observers of that event see every setting already applied.
            processWelcomeInterstitialConfigs(optionsMap);
            processListeningTimeReporting(optionsMap);
            processSubscriptionConfigs(optionsMap, source);
            processEchoConfigs(optionsMap);
            processPlayerConfigs(optionsMap);
            processAnalyticsConfigs(optionsMap);
            processAdConfig(optionsMap);
            processUnlockConfig(optionsMap);
            AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
        }
    }

    /**
     * Fills optionsMap and returns true only when the response is not an error, has a body and has
     * a non-empty options string that parses; the head's ttl is stored even when parsing fails
     * afterwards.
     */
    static boolean processAppConfigResponse(Map<String, String> optionsMap, OpmlResponseObject responseObject) {
        if (responseObject.isError()) {
            return false;
        }
        Head head = responseObject.head;
        // A numeric ttl is saved; a non-numeric one is logged and the stored ttl is left
        // unchanged.
        if (!TextUtils.isEmpty(head.ttl)) {
            try {
                OptionsSettings.setTtlDurationAppConfig(Integer.parseInt(head.ttl));
            } catch (NumberFormatException e) {
                CrashReporter.logException(e);
            }
        }
        if (responseObject.body == null) {
            return false;
        }
        String options = null;
        String adConfig = null;
        String unlockInfo = null;

        // Options may sit at the top level or inside the autoupdate outline; ads and unlock configs are nested outlines
        Element[] arr = responseObject.body;
        int len = arr.length;
        int i = 0;
        while (i < len) {
            Element element = arr[i];
            // Every outline in the body is visited, so when several carry options the last match
            // wins; in the nested lists only the first matching child is taken.
            if (element.element.equals("outline")) {
                if (element.key.equals(CONFIGURATION_KEY)) {
                    options = element.options;
                } else if (element.key.equals("autoupdate")) {
                    Element[] innerArr = element.children;
                    int innerLen = innerArr.length;
                    int j = 0;
                    while (j < innerLen) {
                        Element innerElement = innerArr[j];
                        if (innerElement.element.equals("outline") && innerElement.key.equals(CONFIGURATION_KEY)) {
                            options = innerElement.options;
                            break;
                        }
                        j++;
                    }
                } else if (element.key.equals("ads")) {
                    Element[] innerArr = element.children;
                    int innerLen = innerArr.length;
                    int j = 0;
                    while (j < innerLen) {
                        Element innerElement = innerArr[j];
                        // The ads and unlock children are matched by their text field, not by key,
                        // unlike the configuration child.
                        if (innerElement.element.equals("outline") && innerElement.text.equals("ads")) {
                            adConfig = innerElement.config;
                            break;
                        }
                        j++;
                    }
                } else if (element.key.equals("unlock")) {
                    Element[] innerArr = element.children;
                    int innerLen = innerArr.length;
                    int j = 0;
                    while (j < innerLen) {
                        Element innerElement = innerArr[j];
                        if (innerElement.element.equals("outline") && innerElement.text.equals("unlock")) {
                            unlockInfo = innerElement.config;
                            break;
                        }
                        j++;
                    }
                }
            }
            i++;
        }

        // Without an options string the whole response is rejected, even when ads or unlock
        // configs were found.
        if (TextUtils.isEmpty(options)) {
            return false;
        }
        // The synthetic ads and unlock keys are added to the parsed map before it is merged, so
        // they override any option of the same name from the options string.
        Map<String, String> parsedConfig = Utils.parseConfiguration(options);
        if (parsedConfig == null) {
            return false;
        }
        if (!TextUtils.isEmpty(adConfig)) {
            parsedConfig.put(APP_CONFIG_AD_CONFIG_JSON_REMOTE, adConfig);
        }
        if (!TextUtils.isEmpty(unlockInfo)) {
            parsedConfig.put(APP_CONFIG_UNLOCK_INFO, unlockInfo);
        }
        // putAll adds to whatever the caller's map already holds and overwrites matching keys,
        // then partner overrides are applied on top.
        optionsMap.putAll(parsedConfig);
        joinWithPartnerSettingsOverride(optionsMap);
        return true;
    }

    /**
     * Each interval falls back to a fixed default when its key is missing or empty: 10 for the
     * stream poll and 60 for the count poll.
     */
    private void processEchoConfigs(Map<String, String> optionsMap) {
        String shareEnabledStr = optionsMap.get(APP_CONFIG_ECHO_SHARE_ENABLED);
        if (!TextUtils.isEmpty(shareEnabledStr)) {
            EchoSettings.setEchoShareEnabled(Boolean.parseBoolean(shareEnabledStr));
        }
        String echoThreadPollingStr = optionsMap.get(APP_CONFIG_FIELD_ECHO_STREAM_POLL_INTERVAL);
        int echoThreadPollingInterval = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(echoThreadPollingStr)) {
            try {
                echoThreadPollingInterval = Integer.parseInt(echoThreadPollingStr);
            } catch (NumberFormatException e) {
                // an unparsable value leaves the interval at Integer.MAX_VALUE
            }
        } else {
            echoThreadPollingInterval = DEFAULT_ECHO_STREAM_POLL_TIME;
        }
        EchoSettings.setEchoStreamPollingInterval(echoThreadPollingInterval);
        String echoPollingStr = optionsMap.get(APP_CONFIG_FIELD_ECHO_POLL_INTERVAL);
        int echoPollingInterval = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(echoPollingStr)) {
            try {
                echoPollingInterval = Integer.parseInt(echoPollingStr);
            } catch (NumberFormatException e2) {
                // an unparsable value leaves the interval at Integer.MAX_VALUE
            }
        } else {
            echoPollingInterval = DEFAULT_ECHO_COUNT_POLL_TIME;
        }
        EchoSettings.setEchoCountPollingInterval(echoPollingInterval);
    }

    /**
     * Missing, empty or non-numeric values all give 1800; for example "900" sets 900, while "abc"
     * logs the error and sets 1800.
     */
    private void processListeningTimeReporting(Map<String, String> optionsMap) {
        long listenTimeReportingInteval = 1800;
        String str = optionsMap.get("report.listen.interval");
        long reportingInterval = listenTimeReportingInteval;
        if (!TextUtils.isEmpty(str)) {
            try {
                reportingInterval = Long.parseLong(str);
            } catch (NumberFormatException e) {
                CrashReporter.logException(e);
                reportingInterval = listenTimeReportingInteval;
            }
        }
        Globals.setListenTimeReportingInterval(reportingInterval);
    }

    /**
     * Both player defaults change only when their keys are present; a non-numeric buffer size is
     * logged and the previous value stays.
     */
    private void processPlayerConfigs(Map<String, String> optionsMap) {
        String autoRestartDefaultStr = optionsMap.get("player.autorestartplayerdefault");
        if (!TextUtils.isEmpty(autoRestartDefaultStr)) {
            PlayerSettings.setAutoRestartPlayerDefault(Boolean.parseBoolean(autoRestartDefaultStr));
        }
        String defaultSizeStr = optionsMap.get("player.buffersizesecondsdefault");
        if (!TextUtils.isEmpty(defaultSizeStr)) {
            try {
                PlayerSettings.setBufferSizeSecondsDefault(Integer.parseInt(defaultSizeStr));
            } catch (NumberFormatException e) {
                CrashReporter.logException("Error parsing player.buffersizesecondsdefault", e);
            }
        }
    }

    /**
     * The two upsell flags are always written, false when absent; templates, URL, SKUs and the
     * enabled flag change only when supplied.
     */
    private void processSubscriptionConfigs(Map<String, String> optionsMap, OptionsState source) {
        String skuString = optionsMap.get("subscription.product");
        String skuSubscriptionSecondary = optionsMap.get("subscription.product.secondary");
        String skuSubscriptionTertiary = optionsMap.get("subscription.product.tertiary");
        String skuSubscriptionYearly = optionsMap.get("subscription.product.yearly");
        String subscriptionStatus = optionsMap.get("subscription.status");
        String upsellScreenTemplate = optionsMap.get("upsellscreen.template");
        String upsellURL = optionsMap.get("upsellscreen.url");
        String showUpsellOnAdClose = optionsMap.get(APP_CONFIG_SHOW_UPSELL_ON_AD_CLOSE);
        String showUpsellOnLaunch = optionsMap.get(APP_CONFIG_SHOW_UPSELL_ON_LAUNCH);
        String upsellLaunchTemplate = optionsMap.get(APP_CONFIG_UPSELL_LAUNCH_TEMPLATE);
        String subscriptionsEnabled = optionsMap.get(APP_CONFIG_SUBSCRIPTIONS_ENABLED);
        SubscriptionSettings.setShowUpsellOnAdClose(Boolean.parseBoolean(showUpsellOnAdClose));
        SubscriptionSettings.setShowUpsellOnLaunch(Boolean.parseBoolean(showUpsellOnLaunch));
        if (!TextUtils.isEmpty(upsellLaunchTemplate)) {
            SubscriptionSettings.setUpsellLaunchTemplate(upsellLaunchTemplate);
        }
        if (!TextUtils.isEmpty(upsellURL)) {
            SubscriptionSettings.setUpsellUrl(upsellURL);
        }
        if (!TextUtils.isEmpty(upsellScreenTemplate)) {
            SubscriptionSettings.setUpsellTemplate(upsellScreenTemplate);
        }
        // All four SKUs are written together as soon as any one is present, so the others are
        // passed as null or empty.
        if (!TextUtils.isEmpty(skuString) || !TextUtils.isEmpty(skuSubscriptionSecondary) || !TextUtils.isEmpty(skuSubscriptionTertiary) || !TextUtils.isEmpty(skuSubscriptionYearly)) {
            SubscriptionSettings.setSkus(TuneIn.get(), skuString, skuSubscriptionSecondary, skuSubscriptionTertiary, skuSubscriptionYearly);
        }
        if (!TextUtils.isEmpty(subscriptionsEnabled)) {
            SubscriptionSettings.setSubscriptionsEnabled(Boolean.parseBoolean(subscriptionsEnabled));
        }
        // Only a fresh server response updates the subscribed status, so cached or snapshot data
        // never changes it; "Active" must match exactly, and any other value or a missing key
        // records false.
        if (source == OptionsState.REMOTE) {
            SubscriptionSettings.setIsSubscribedPlatform("Active".equals(subscriptionStatus));
        }
    }

    /**
     * The unlock flag is always written, false when absent; a parse error in the unlock info is
     * logged and the stored info stays as it was.
     */
    private void processUnlockConfig(Map<String, String> optionsMap) {
        UnlockSettings.setUnlockEnabled(Boolean.parseBoolean(optionsMap.get("ads.unlock.enabled")));
        String unlockInfoStr = optionsMap.get(APP_CONFIG_UNLOCK_INFO);
        if (!TextUtils.isEmpty(unlockInfoStr)) {
            try {
                UnlockSettings.updateUnlockInfo(UnlockApi.parseUnlockInfo(unlockInfoStr));
            } catch (Exception e) {
                CrashReporter.logException("Failed to parse unlock info from config:" + unlockInfoStr, e);
            }
        }
    }

    /**
     * A missing enabled flag turns the welcome interstitial off, a missing duration resets it to
     * 15, and the targeting name is stored even when null.
     */
    private void processWelcomeInterstitialConfigs(Map<String, String> optionsMap) {
        String welcomeInterstitialEnabled = optionsMap.get(APP_CONFIG_WELCOME_INTERSTITIAL_ENABLED);
        String welcomeInterstitialDuration = optionsMap.get(APP_CONFIG_WELCOME_INTERSTITIAL_DURATION);
        String welcomeInterstitialName = optionsMap.get(APP_CONFIG_WELCOME_TARGETING_NAME);
        if (!TextUtils.isEmpty(welcomeInterstitialEnabled)) {
            StartupFlowSettings.setWelcomeInterstitialEnabledConfig(Boolean.parseBoolean(welcomeInterstitialEnabled));
        } else {
            StartupFlowSettings.setWelcomeInterstitialEnabledConfig(false);
        }

        if (!TextUtils.isEmpty(welcomeInterstitialDuration)) {
            StartupFlowSettings.setWelcomeInterstitialDurationConfig(Integer.parseInt(welcomeInterstitialDuration));
        } else {
            StartupFlowSettings.setWelcomeInterstitialDurationConfig(DEFAULT_WELCOME_INTERSTITIAL_DURATION);
        }
        StartupFlowSettings.setWelcomeInterstitialTargetingNameConfig(welcomeInterstitialName);
    }

    /**
     * Builds a label "state.sourceTag.reason" only for degraded outcomes; for example
     * REMOTE_FAIL_LOCAL_CACHE with tag "startup" and reason "timeout" gives
     * "cache.startup.timeout", while LOCAL_CACHE and REMOTE report nothing.
     */
    private void reportErrors(OptionsState state, String failReason) {
        String optionsState = null;
        switch (state) {
            case DEFAULT_SNAPSHOT:
            case REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT:
                optionsState = "default";
                break;
            case FAIL:
                optionsState = "fail";
                break;
            case REMOTE_FAIL_LOCAL_CACHE:
                optionsState = "cache";
                break;
        }

        if (optionsState != null) {
            EventReport eventReport = EventReport.create(EventCategory.DEBUG, EventAction.CONFIG_ERROR, optionsState + "." + mSourceTag + "." + failReason);
            new BroadcastEventReporter().reportEvent(eventReport);
        }
    }

    /**
     * Maps each options state to the global config state: snapshot states to DEFAULT, cache and
     * remote states to REMOTE, FAIL to NONE; any other state throws.
     */
    private void setupConfigStateTracking(OptionsState state, String failReason) {
        switch (state) {
            case DEFAULT_SNAPSHOT:
            case REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT:
                Opml.setConfigState(ConfigState.DEFAULT);
                break;
            case LOCAL_CACHE:
            case REMOTE:
            case REMOTE_FAIL_LOCAL_CACHE:
                Opml.setConfigState(ConfigState.REMOTE);
                break;
            case FAIL:
                Opml.setConfigState(ConfigState.NONE);
                break;
            default:
                throw new RuntimeException("Unexpected state: " + state);
        }
        reportErrors(state, failReason);
    }

    /**
     * Returns true when there was no earlier fetch, the ttl is zero or negative, the ttl has
     * elapsed, or the app version differs from the one last fetched; it takes a provider and
     * explicit time so it can run without global settings.
     */
    static boolean shouldFetchAppConfigRemote(OptionsSettingsProvider provider, String appVersion, long currTimestamp) {
        long lastFetchedRemoteTime = provider.getLastFetchedRemoteTime();
        if (lastFetchedRemoteTime <= 0) {
            LogHelper.d(LOG_TAG, "shouldFetchAppConfigRemote: no last fetched");
            return true;
        }
        long ttlDuration = provider.getRemoteTtlSeconds();
        if (ttlDuration <= 0) {
            LogHelper.d(LOG_TAG, "shouldFetchAppConfigRemote: no ttl duration secs");
            return true;
        } else if (currTimestamp - lastFetchedRemoteTime >= ttlDuration * 1000) {
            return true;
        } else {
            String lastFetchedVersion = provider.getLastFetchedRemoteVersion();
            // An empty stored version also forces a fetch, so a cache without version info is
            // treated as stale.
            if (TextUtils.isEmpty(lastFetchedVersion) || !lastFetchedVersion.equals(appVersion)) {
                LogHelper.d(LOG_TAG, "shouldFetchAppConfigRemote: version change %s -> %s", lastFetchedVersion, appVersion);
                return true;
            }
            return false;
        }
    }

    /**
     * Only exceptions thrown synchronously are caught here; failures of the asynchronous request
     * reach the listener through the response callbacks instead.
     */
    public void fetch() {
        try {
            fetchAppConfig();
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "Config fetch failed", e);
            CrashReporter.logException(e);
            notifyOptionsFailed(e.toString());
        }
    }

    /**
     * Parses the snapshot through the same path as a server response, so the partner overrides are
     * merged in and the snapshot's head ttl is stored too.
     */
    public boolean fetchAppConfigDefaultSnapshot(Map<String, String> optionsMap) {
        OpmlResponseObject fallbackData = (OpmlResponseObject) new GsonBuilder().create().fromJson(TuneIn.get().isProVersion() ? APP_CONFIG_DEFAULT_SNAPSHOT_PRO : APP_CONFIG_DEFAULT_SNAPSHOT_FREE, OpmlResponseObject.class);
        return processAppConfigResponse(optionsMap, fallbackData);
    }

    /**
     * Returns false without touching the map when nothing is cached; otherwise the result is
     * exactly that of re-parsing the stored response.
     */
    public boolean fetchAppConfigLocalCache(Map<String, String> optionsMap) {
        String config = OptionsSettings.getAppConfigResponse();
        if (!TextUtils.isEmpty(config)) {
            return processAppConfigResponse(optionsMap, (OpmlResponseObject) new GsonBuilder().create().fromJson(config, OpmlResponseObject.class));
        }
        return false;
    }

    /**
     * Reads the stored settings, current app version and wall-clock time, then delegates to the
     * testable overload.
     */
    public boolean shouldFetchAppConfigRemote() {
        return shouldFetchAppConfigRemote(OptionsSettings.createProvider(), TuneIn.getAppVersionName(), getTimestampNow());
    }
}
