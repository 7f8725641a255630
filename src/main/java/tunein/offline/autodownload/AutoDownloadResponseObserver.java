/*
 * Receives the outcome of the auto-download request and sets up the next step. On error it
 * reschedules with exponential backoff until the stored retry count reaches the maximum, then
 * clears the check-scheduled flag. On success it resets retries, queues every returned entry,
 * starts AutoDownloadService when there is at least one, stores the next token and schedules the
 * next request after the response's TTL. Both paths clear the manager's in-progress flag as their
 * last step.
 */
package tunein.offline.autodownload;

import android.content.Intent;

import java.util.List;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.offline.autodownload.AutoDownloadApi.AutoDownloadResponse;
import tunein.settings.AutoDownloadSettings;

/**
 * Handles parsing of a successful AutoDownload api response, or resolution of an error response.
 */
class AutoDownloadResponseObserver implements INetworkProviderObserver<AutoDownloadResponse> {
    private final AutoDownloadManager autoDownloadManager;

    AutoDownloadResponseObserver(AutoDownloadManager autoDownloadManager) {
        this.autoDownloadManager = autoDownloadManager;
    }

    @Override
    public void onResponseError(final ErrorInfo errorInfo) {
        LogHelper.e(AutoDownloadManager.LOG_TAG, "Failure to hit AutoDownload api. " + errorInfo.getErrorMessage());

        final int retryCount = AutoDownloadSettings.getAutoDownloadRetryCount();
        // Retries only while the count is below the maximum; with a maximum of 3, failures at
        // counts 0, 1 and 2 reschedule.
        if (AutoDownloadSettings.getAutoDownloadMaxRetryCount() > retryCount) {
            final long retryInterval = AutoDownloadSettings.getAutoDownloadRetryIntervalInSeconds();
            // exponential backoff: the interval doubles with every retry
            final long backoffInterval = (retryInterval << retryCount);
            // With a base interval of 60 and a retry count of 2, the shift gives 240, and the
            // count is then stored as 3.
            AutoDownloadManager.scheduleAutoDownload(autoDownloadManager, backoffInterval);
            AutoDownloadSettings.setAutoDownloadRetryCount(retryCount + 1);
        } else {
            // Once retries are used up no new request is scheduled; only this flag is changed.
            AutoDownloadSettings.setCheckAutoDownloadNotScheduled(false);
        }
        AutoDownloadManager.setRequestInProgress(autoDownloadManager, false);
    }

    @Override
    public void onResponseSuccess(final Response<AutoDownloadResponse> response) {
        final AutoDownloadResponse responseData = response.getResponseData();
        // Resetting here makes the next failure start again from the base interval.
        AutoDownloadSettings.setAutoDownloadRetryCount(0);

        List<AutoDownloadQueueEntry> newEntries = AutoDownloadQueueEntry.queueEntriesFromAutoDownloadResponse(responseData);
        LogHelper.d(AutoDownloadManager.LOG_TAG, "Adding " + newEntries.size() + " items to the AutoDownloadQueue");
        for (AutoDownloadQueueEntry entry : newEntries) {
            AutoDownloadQueue.getInstance().put(entry);
        }

        // An empty response queues nothing and does not start the service.
        if (!newEntries.isEmpty()) {
            Intent startDownloads = new Intent(TuneIn.get(), AutoDownloadService.class);
            TuneIn.get().startService(startDownloads);
        }

        // The token becomes the token parameter of the next request, and the TTL is used as that
        // request's delay.
        AutoDownloadSettings.setAutoDownloadToken(responseData.mNextToken);
        AutoDownloadManager.scheduleAutoDownload(autoDownloadManager, responseData.mTtl);
        AutoDownloadManager.setRequestInProgress(autoDownloadManager, false);
    }
}
