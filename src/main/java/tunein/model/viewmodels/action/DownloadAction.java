package tunein.model.viewmodels.action;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.network.NetworkRequestExecutor;
import tunein.offline.DownloadApi;
import tunein.offline.OfflineDownloadAllManager;

/**
 * Downloads the topic, or all topics of the program, with the guide id; on Wi-Fi only.
 */
public class DownloadAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new DownloadClickListener(this, clickListener);
    }

    void makeDownloadNetworkRequest() {
        OfflineDownloadAllManager.getInstanceForProgram(mGuideId).setInFlight();
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(DownloadApi.buildDownloadRequest(mGuideId, mItemToken),
                new DownloadResponseObserver(this));
    }

    /**
     * Tells the user that downloads wait for Wi-Fi.
     */
    void showDownloadOnMobileDialog() {
        new AlertDialog.Builder(TuneIn.get().getCurrentActivity())
                .setMessage(tunein.library.R.string.download_wifi_only)
                .setPositiveButton(tunein.library.R.string.button_ok, new DownloadDialogClickListener(this))
                .show();
    }

    /**
     * Leaves the button in its not-downloading state when no download started.
     */
    void handleActionButtonForDownloadState(boolean started) {
        if (!started) {
            OfflineDownloadAllManager.getInstanceForProgram(mGuideId).cancelInFlightDownload(true);
        }
        mButtonUpdateListener.setShouldRefresh(started);
    }

    void showCantDownloadError() {
        Toast.makeText(TuneIn.get(), TuneIn.get().getString(tunein.library.R.string.download_cant_download), Toast.LENGTH_SHORT).show();
    }
}
