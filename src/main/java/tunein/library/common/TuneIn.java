package tunein.library.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

import com.beltadex.tuneinadsdkv2.AdContext;
import com.beltadex.tuneinadsdkv2.AdProvider;

import tunein.ads.AdProviderHelper;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.library.BuildConfig;
import tunein.log.LogHelper;
import tunein.nowplaying.NowPlayingAppContext;
import tunein.offline.OfflineImageCache;
import tunein.recordings.ScheduledRecordingManager;
import tunein.settings.SettingsFactory;

/**
 * The application. get() is set before anything else runs in onCreate; then the UI process or a
 * service process (one whose name has a ":suffix") is set up.
 */
public class TuneIn extends Application {
    private static final String LOG_TAG = TuneIn.class.getSimpleName();
    private static TuneIn sInstance;
    private static volatile String sAdId;
    private AdProviderHelper mAdProviderHelper;
    private final ScheduledRecordingManager mScheduledRecordingManager = new ScheduledRecordingManager();
    private AdContext mInterstitialAdContext;
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    private NowPlayingAppContext mNowPlayingAppContext;
    private final SleepTimerManager mSleepTimerManager = new SleepTimerManager();

    public static TuneIn get() {
        return sInstance;
    }

    public ScheduledRecordingManager getScheduledRecordingManager() {
        return mScheduledRecordingManager;
    }

    /**
     * The activity last resumed, or null once it has paused.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        // Cookies the service sets are kept for the app's later requests.
        CookieHandler.setDefault(new CookieManager());
        String processName = getCurrentProcessName();
        LogHelper.d(LOG_TAG, "onCreate: process %s", processName);
        OfflineImageCache.setProcessName(processName);
        if (processName != null && processName.contains(":")) {
            TuneInServiceProcessInit.init(this);
        } else {
            mAdProviderHelper = new AdProviderHelper(this);
            TuneInPlayerProcessInit.init(this);
        }
    }

    private String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The versionName from the manifest, or "" if the package can't be read.
     */
    public static String getAppVersionName() {
        try {
            TuneIn app = get();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Made at the start of the UI process; null in a service process, which callers handle.
     */
    public AdProviderHelper getAdProviderHelper() {
        return mAdProviderHelper;
    }

    /**
     * The app's one ad provider; null in a service process, which has no ad helper.
     */
    public AdProvider getAdProvider() {
        return mAdProviderHelper == null ? null : mAdProviderHelper.getAdProvider();
    }

    /** Hands the status of the item being tuned to the ad provider, for its targeting. */
    public void updateAudioStatusForAdProvider(AudioStatus audioStatus) {
        if (mAdProviderHelper != null) {
            mAdProviderHelper.onUpdateAudioStatus(audioStatus);
        }
    }

    /**
     * The screen an ad impression is reported for: the one that last named itself, else the
     * resumed activity, or null.
     */
    public String getCurrentAdScreenName() {
        if (mAdProviderHelper != null && mAdProviderHelper.getAdScreenName() != null) {
            return mAdProviderHelper.getAdScreenName();
        }
        Activity activity = getCurrentActivity();
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /** What plays, as the player outputs show it; made on first use. */
    public NowPlayingAppContext getNowPlayingAppContext() {
        if (mNowPlayingAppContext == null) {
            mNowPlayingAppContext = new NowPlayingAppContext(this);
        }
        return mNowPlayingAppContext;
    }

    /** Keeps the context of the interstitial the user clicked, while its page opens. */
    public void storeInterstitialAdContext(AdContext adContext) {
        mInterstitialAdContext = adContext;
    }

    public SleepTimerManager getSleepTimerManager() {
        return mSleepTimerManager;
    }

    public String getPartnerId() {
        return BuildConfig.PARTNER_ID;
    }

    public String getCastPartnerKey() {
        return BuildConfig.CAST_PARTNER_KEY;
    }

    public boolean isProVersion() {
        return BuildConfig.IS_PRO;
    }

    public static void setAdId(String adId) {
        sAdId = adId;
    }

    /** The advertising id, once the device has given it; else null. */
    public static String getAdId() {
        return sAdId;
    }

    /**
     * A main setting as a string; "" when it was never written.
     */
    public static String readPreference(String key) {
        return SettingsFactory.getMainSettings().readPreference(key, "");
    }

    public static String readPreference(int keyResId) {
        return readPreference(get().getString(keyResId));
    }

    public static boolean readPreference(int keyResId, boolean defaultValue) {
        return SettingsFactory.getMainSettings().readPreference(get().getString(keyResId), defaultValue);
    }

    public static int readPreference(int keyResId, int defaultValue) {
        return SettingsFactory.getMainSettings().readPreference(get().getString(keyResId), defaultValue);
    }

    public static void writePreference(String key, String value) {
        SettingsFactory.getMainSettings().writePreference(key, value);
    }

    public static void writePreference(String key, long value) {
        SettingsFactory.getMainSettings().writePreference(key, value);
    }

    public static void writePreference(int keyResId, String value) {
        writePreference(get().getString(keyResId), value);
    }

    public static void writePreference(int keyResId, boolean value) {
        SettingsFactory.getMainSettings().writePreference(get().getString(keyResId), value);
    }

    public static void writePreference(int keyResId, int value) {
        SettingsFactory.getMainSettings().writePreference(get().getString(keyResId), value);
    }

    /**
     * Keeps mCurrentActivity on the resumed activity.
     */
    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (mCurrentActivity.get() == activity) {
                mCurrentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
