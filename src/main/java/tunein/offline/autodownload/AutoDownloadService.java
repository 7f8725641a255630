/*
 * Drains the queue one entry at a time, as a chain of steps. downloadNext reads the next entry
 * from the store and requests its download data. The observer then starts the download or logs the
 * failure. finishEntry removes the entry and calls downloadNext again, until no entry is left.
 * mWorking marks that a chain is running.
 */
package tunein.offline.autodownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tunein.base.network.INetworkProvider;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.log.LogHelper;
import tunein.network.NetworkRequestExecutor;
import tunein.offline.DownloadApi;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;
import tunein.offline.OfflineTopic;

/**
 * Works through the auto-download queue, first entry first: asks the Download api for the topic,
 * starts its download unless it is already on the device, and drops the entry. Stops when the
 * queue is empty.
 */
public class AutoDownloadService extends Service {
    private boolean mWorking;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that arrives during a chain does not start a second chain. The running
        // chain still reaches new entries, because it reads the store on every step.
        if (!mWorking) {
            downloadNext();
        }
        // If the system kills the service, it is not restarted; the next start command resumes the
        // queue.
        return START_NOT_STICKY;
    }

    private void downloadNext() {
        AutoDownloadQueueEntry entry = AutoDownloadQueueStore.getInstance().getNextAutoDownloadQueueEntry(this);
        // The flag goes back to false only when the queue is found empty.
        mWorking = entry != null;
        if (entry == null) {
            stopSelf();
            return;
        }
        NetworkRequestExecutor.getInstance(this).executeRequest(DownloadApi.buildDownloadRequest(entry.getTopicId(), null),
                new EntryObserver(entry));
    }

    private void finishEntry(AutoDownloadQueueEntry entry) {
        // The entry is removed on success and on error alike, so a topic that fails is not
        // retried. It is removed before the next read so the store cannot hand it out again.
        AutoDownloadQueueStore.getInstance().removeAutoDownloadQueueEntry(this, entry.getTopicId());
        downloadNext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class EntryObserver implements INetworkProvider.INetworkProviderObserver<DownloadApi.DownloadResponse> {
        private final AutoDownloadQueueEntry mEntry;

        EntryObserver(AutoDownloadQueueEntry entry) {
            mEntry = entry;
        }

        @Override
        public void onResponseSuccess(Response<DownloadApi.DownloadResponse> response) {
            OfflineProgram program = OfflineProgram.fromDownloadResponse(response.getResponseData());
            OfflineTopic topic = OfflineTopic.topicFromDownloadResponse(response.getResponseData(), true);
            // If the reply yields no program or no topic, nothing is downloaded, but the entry is
            // still dropped.
            if (program != null && topic != null) {
                OfflineDownloadManager.getInstance().download(topic, program);
            }
            finishEntry(mEntry);
        }

        @Override
        public void onResponseError(ErrorInfo errorInfo) {
            LogHelper.d(AutoDownloadManager.LOG_TAG, "No download for " + mEntry.getTopicId());
            finishEntry(mEntry);
        }
    }
}
