/*
 * Dialog button handler holding a DownloadAction. Its click does nothing, and the stored action is
 * never read.
 */
package tunein.model.viewmodels.action;

import android.content.DialogInterface;

class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    final DownloadAction action;

    DownloadDialogClickListener(DownloadAction downloadAction) {
        action = downloadAction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Intentionally does nothing.
    }
}
