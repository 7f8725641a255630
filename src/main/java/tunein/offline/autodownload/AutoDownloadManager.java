package tunein.offline.autodownload;

import android.os.Handler;
import android.os.Looper;

import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.network.NetworkRequestExecutor;
import tunein.settings.AutoDownloadSettings;

/**
 * Asks the AutoDownload api which topics to download when the feature is on, and asks again after
 * the delay each reply (or failure) sets.
 */
public class AutoDownloadManager {
    static final String LOG_TAG = AutoDownloadManager.class.getSimpleName();
    private static AutoDownloadManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ScheduledCheck mScheduledCheck = new ScheduledCheck();
    private boolean mRequestInProgress;

    private AutoDownloadManager() {
    }

    public static synchronized AutoDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoDownloadManager();
        }
        return sInstance;
    }

    /**
     * Switching on asks for a check; switching off drops the scheduled one.
     */
    public void setAutoDownloadEnabled(boolean enabled) {
        AutoDownloadSettings.setAutoDownloadEnabled(enabled);
        AutoDownloadSettings.setCheckAutoDownloadNotScheduled(enabled);
        if (!enabled) {
            mHandler.removeCallbacks(mScheduledCheck);
        }
    }

    public boolean shouldCheckForAutoDownloads() {
        return AutoDownloadSettings.isAutoDownloadFeatureAvailable() && AutoDownloadSettings.isAutoDownloadEnabled()
                && AutoDownloadSettings.getCheckAutoDownloadNotScheduled() && !mRequestInProgress;
    }

    public void checkForAutoDownloads() {
        setRequestInProgress(this, true);
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(
                AutoDownloadApi.buildAutoDownloadRequest(AutoDownloadSettings.getAutoDownloadToken()),
                new AutoDownloadResponseObserver(this));
    }

    /**
     * The next check runs after the delay, in seconds, if auto-download is still on then.
     */
    static void scheduleAutoDownload(AutoDownloadManager manager, long delaySeconds) {
        LogHelper.d(LOG_TAG, "next check in " + delaySeconds + " s");
        manager.mHandler.removeCallbacks(manager.mScheduledCheck);
        manager.mHandler.postDelayed(manager.mScheduledCheck, delaySeconds * 1000);
    }

    static void setRequestInProgress(AutoDownloadManager manager, boolean inProgress) {
        manager.mRequestInProgress = inProgress;
    }

    private class ScheduledCheck implements Runnable {
        @Override
        public void run() {
            if (AutoDownloadSettings.isAutoDownloadEnabled() && !mRequestInProgress) {
                checkForAutoDownloads();
            }
        }
    }
}
