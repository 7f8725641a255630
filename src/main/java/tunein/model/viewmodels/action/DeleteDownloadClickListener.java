/*
 * Deletes the saved program behind a download button, using the owning DeleteDownloadAction's
 * helpers and fields. It marks the program as deleting on its OfflineDownloadAllManager, refreshes
 * the button, remembers the listener weakly for the completion callback, and then starts the
 * asynchronous delete.
 */
package tunein.model.viewmodels.action;

import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;
import tunein.offline.OfflineDownloadAllManager;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;

class DeleteDownloadClickListener implements View.OnClickListener {

    final DeleteDownloadAction action;
    final IViewModelClickListener listener;

    DeleteDownloadClickListener(DeleteDownloadAction action, IViewModelClickListener clickListener) {
        this.action = action;
        this.listener = clickListener;
    }

    public void onClick(View view) {
        if (TextUtils.isEmpty(action.mGuideId)) {
            action.showCantDeleteError();
            return;
        }
        final OfflineDownloadAllManager instance = OfflineDownloadAllManager.getInstanceForProgram(action.mGuideId);
        // An empty state title means no other operation is pending. Otherwise the click is
        // silently dropped.
        if (TextUtils.isEmpty(instance.getClientDefinedStateTitle())) {
            final OfflineProgram offlineProgram = OfflineDownloadManager.getInstance().getProgram(action.mGuideId);
            if (offlineProgram != null) {
                final String strDeleting = TuneIn.get().getResources().getString(R.string.download_deleting);
                // The title is set before the refresh so the button shows the deleting state.
                instance.setClientDefinedStateTitle(strDeleting);
                action.mButtonUpdateListener.onActionClicked(listener);
                action.mViewModelClickListenerRef = new WeakReference<>(listener);
                action.deleteProgramAsync(offlineProgram);
                return;
            }
            // Reached only when no saved program exists for the guide id.
            action.showDeleteError();
        }
    }
}
