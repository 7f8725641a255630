/*
 * Receives the download API response for a DownloadAction and hands the result to the offline
 * managers. A response that yields no program reports an error. A download-all response queues
 * every topic through the program's OfflineDownloadAllManager, and any other response cancels that
 * manager's in-flight work and downloads the single topic through OfflineDownloadManager. Every
 * failure path shows the action's error and returns early, so the logo is cached only after a
 * download has been started.
 */
package tunein.model.viewmodels.action;

import java.util.List;

import tunein.base.network.INetworkProvider;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.offline.DownloadApi;
import tunein.offline.OfflineDownloadAllManager;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;
import tunein.offline.OfflineTopic;

import utility.Utils;

class DownloadResponseObserver implements INetworkProvider.INetworkProviderObserver<DownloadApi.DownloadResponse> {

    final DownloadAction action;

    DownloadResponseObserver(DownloadAction action) {
        this.action = action;
    }

    @Override
    public void onResponseError(ErrorInfo errorInfo) {
        action.showCantDownloadError();
    }

    @Override
    public void onResponseSuccess(Response<DownloadApi.DownloadResponse> response) {
        final DownloadApi.DownloadResponse downloadResponse = response.getResponseData();
        final OfflineProgram offlineProgram = OfflineProgram.fromDownloadResponse(downloadResponse);
        if (offlineProgram == null) {
            action.showCantDownloadError();
            return;
        }
        if (DownloadApi.isDownloadAllResponse(downloadResponse)) {
            final OfflineDownloadAllManager offlineDownloadAllManager = OfflineDownloadAllManager.getInstanceForProgram(offlineProgram.getProgramId());
            // A download-all response is accepted only while the manager still reports an
            // in-flight request. Otherwise the error is shown.
            if (!offlineDownloadAllManager.isStillInFlight()) {
                action.showCantDownloadError();
                return;
            }

            final List<OfflineTopic> list = OfflineTopic.topicsFromDownloadResponse(downloadResponse, true);
            // An empty topic list is treated as a failure.
            if (list.isEmpty()) {
                action.showCantDownloadError();
                return;
            } else {
                OfflineDownloadAllManager.getInstanceForProgram(offlineProgram.getProgramId()).downloadAllTopics(list, offlineProgram);
            }
        } else {
            final OfflineDownloadAllManager instance = OfflineDownloadAllManager.getInstanceForProgram(offlineProgram.getProgramId());
            // A single-topic download first cancels any in-flight work on the same program's
            // download-all manager.
            instance.cancelInFlightDownload(true);
            final OfflineTopic offlineTopic = OfflineTopic.topicFromDownloadResponse(downloadResponse, true);
            if (offlineTopic == null) {
                action.showCantDownloadError();
                return;
            } else {
                OfflineDownloadManager.getInstance().download(offlineTopic, offlineProgram);
            }
        }
        Utils.saveResizedLogoToCache(offlineProgram.getLogoUrl());
    }
}
