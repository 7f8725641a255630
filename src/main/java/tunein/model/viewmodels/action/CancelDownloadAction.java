package tunein.model.viewmodels.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.offline.OfflineDownloadAllManager;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;

/**
 * Cancels a program download when its button is clicked, and acts as its own completion callback
 * for the asynchronous delete. A click either cancels a direct download that has no saved program,
 * or marks the program as canceling, cancels the transfer and deletes the program.
 * onDeleteProgramComplete then clears the marker, finishes the manager and refreshes the button.
 * The state title set on the per-program OfflineDownloadAllManager works as a busy marker that
 * turns repeated clicks into no-ops.
 */
public class CancelDownloadAction extends BaseViewModelAction implements OfflineDownloadManager.IDeleteProgramCompleteListener {

    /**
     * Held weakly so a pending delete does not keep the click listener alive. It is set only on
     * the path that starts a delete.
     */
    WeakReference<IViewModelClickListener> mViewModelClickListenerRef;

    private void deleteProgramAsync(OfflineProgram program) {
        OfflineDownloadManager offlineDownloadManager = OfflineDownloadManager.getInstance();
        offlineDownloadManager.deleteProgramAsync(program, this);
        // State listeners are notified right after the delete is requested, not only when it
        // completes.
        offlineDownloadManager.notifyOnDownloadStateChanged();
    }

    @Override
    public String getActionTitleFromLocalResourceStrings() {
        return TuneIn.get().getString(R.string.download_cancel_title);
    }

    @Override
    public View.OnClickListener getClickListener(final IViewModelClickListener clickListener) {
        return new View.OnClickListener() {

            public void onClick(View view) {
                if (TextUtils.isEmpty(mGuideId)) {
                    showCancelError();
                    return;
                }
                final OfflineDownloadAllManager instanceForProgram = OfflineDownloadAllManager.getInstanceForProgram(mGuideId);
                // A non-empty state title means the program is already marked by another
                // operation, so the click is dropped.
                if (!TextUtils.isEmpty(instanceForProgram.getClientDefinedStateTitle())) {
                    return;
                }

                final OfflineProgram offlineProgram = OfflineDownloadManager.getInstance().getProgram(mGuideId);
                if (offlineProgram == null) { // cancel the direct download, because there is no program
                    instanceForProgram.cancelInFlightDownload(true);
                    // Without a program there is no delete callback, so the button is refreshed
                    // here directly.
                    mButtonUpdateListener.setShouldRefresh(true);
                    mButtonUpdateListener.onActionClicked(clickListener);
                    return;
                }

                String strCancel = TuneIn.get().getResources().getString(R.string.download_canceling);
                // The title is set before the button refresh so the button shows the canceling
                // state.
                instanceForProgram.setClientDefinedStateTitle(strCancel);
                mButtonUpdateListener.onActionClicked(clickListener);
                mViewModelClickListenerRef = new WeakReference<>(clickListener);
                instanceForProgram.cancelInFlightDownload(false);
                deleteProgramAsync(offlineProgram);
            }
        };
    }

    @Override
    public void onDeleteProgramComplete(String programId) {
        OfflineDownloadAllManager instance = OfflineDownloadAllManager.getInstanceForProgram(mGuideId);
        instance.setClientDefinedStateTitle(null);
        OfflineDownloadManager.getInstance().notifyOnDownloadStateChanged();
        instance.finish();
        // The listener may have been collected, and in that case the button is not refreshed.
        IViewModelClickListener viewModelClickListener = mViewModelClickListenerRef.get();
        if (viewModelClickListener != null) {
            mButtonUpdateListener.setShouldRefresh(true);
            mButtonUpdateListener.onActionClicked(viewModelClickListener);
        }
    }

    private void showCancelError() {
        Toast.makeText(TuneIn.get(), "Cancel failed", Toast.LENGTH_SHORT).show();
    }
}
