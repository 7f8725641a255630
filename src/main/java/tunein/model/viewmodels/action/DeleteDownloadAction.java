/*
 * Deletes a downloaded program. A click listener built around this action calls
 * deleteProgramAsync. The offline download manager then calls back onDeleteProgramComplete, which
 * finishes the download-all state for the guide id and has the button refresh.
 * onDeleteProgramComplete reads mViewModelClickListenerRef and mButtonUpdateListener without
 * checks, so both must be set before the delete finishes.
 */
package tunein.model.viewmodels.action;

import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.offline.OfflineDownloadAllManager;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;

/**
 * Deletes the downloaded program with the guide id from the device.
 */
public class DeleteDownloadAction extends BaseViewModelAction implements OfflineDownloadManager.IDeleteProgramCompleteListener {

    /**
     * Held weakly so a pending delete does not keep the click listener alive.
     */
    WeakReference<IViewModelClickListener> mViewModelClickListenerRef;

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new DeleteDownloadClickListener(this, clickListener);
    }

    void deleteProgramAsync(OfflineProgram program) {
        OfflineDownloadManager offlineDownloadManager = OfflineDownloadManager.getInstance();
        // This action is passed as the completion listener, so onDeleteProgramComplete runs when
        // the delete is done. Observers are told of a state change once here and again on
        // completion.
        offlineDownloadManager.deleteProgramAsync(program, this);
        offlineDownloadManager.notifyOnDownloadStateChanged();
    }

    @Override
    public void onDeleteProgramComplete(String programId) {
        // The download-all manager is looked up by this action's guide id. Its custom state title
        // is cleared before observers are notified, so they do not read a stale title.
        OfflineDownloadAllManager instance = OfflineDownloadAllManager.getInstanceForProgram(mGuideId);
        instance.setClientDefinedStateTitle(null);
        OfflineDownloadManager.getInstance().notifyOnDownloadStateChanged();
        instance.finish();
        IViewModelClickListener viewModelClickListener = mViewModelClickListenerRef.get();
        // The button is told to refresh and rerun its action only while the screen's listener is
        // still alive. Once that listener is collected, the delete still completes, but nothing on
        // screen is updated.
        if (viewModelClickListener != null) {
            mButtonUpdateListener.setShouldRefresh(true);
            mButtonUpdateListener.onActionClicked(viewModelClickListener);
        }
    }

    void showCantDeleteError() {
        Toast.makeText(TuneIn.get(), TuneIn.get().getString(tunein.library.R.string.download_cant_delete), Toast.LENGTH_SHORT).show();
    }

    void showDeleteError() {
        Toast.makeText(TuneIn.get(), TuneIn.get().getString(tunein.library.R.string.download_delete_error), Toast.LENGTH_SHORT).show();
    }
}
