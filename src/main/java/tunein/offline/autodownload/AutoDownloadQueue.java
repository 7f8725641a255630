/*
 * A single shared handle for adding topics to the auto-download queue; put hands each entry, with
 * the application context, to AutoDownloadQueueStore.
 */
package tunein.offline.autodownload;

import tunein.library.common.TuneIn;

/**
 * The topics waiting to be auto-downloaded, kept through AutoDownloadQueueStore.
 */
public class AutoDownloadQueue {
    private static AutoDownloadQueue sInstance;

    private AutoDownloadQueue() {
    }

    public static synchronized AutoDownloadQueue getInstance() {
        if (sInstance == null) {
            sInstance = new AutoDownloadQueue();
        }
        return sInstance;
    }

    public void put(AutoDownloadQueueEntry entry) {
        AutoDownloadQueueStore.getInstance().putAutoDownloadQueueEntry(TuneIn.get(), entry);
    }
}
