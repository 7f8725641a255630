/*
 * Receives DownloadManager broadcasts and passes them to an OfflineDownloadManager held through a
 * weak reference, so the receiver does not keep the manager alive. On a completed download it
 * queries the download's row and forwards the id together with the resulting status. A
 * notification click is forwarded without any query. When the manager has been collected, both
 * events are dropped.
 */
package tunein.offline;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.lang.ref.WeakReference;

class DownloadReceiver extends BroadcastReceiver {
  
    private WeakReference<OfflineDownloadManager> mManagerRef = null;
  
    public DownloadReceiver(final OfflineDownloadManager manager)
    { mManagerRef = new WeakReference<OfflineDownloadManager>(manager); }
  
    /**
     * Reads status and local filename from the matching row, and the reason only when the status
     * is not STATUS_SUCCESSFUL; the cursor is closed in finally even if a read throws.
     */
    private DownloadQueryStatus getDownloadQueryStatus(final long downloadID) {
        DownloadQueryStatus status = new DownloadQueryStatus();
        Query query = new Query();
        query.setFilterById(new long[] { downloadID });
        Cursor c = OfflineDownloadManager.getDownloadManager(mManagerRef.get()).query(query);
        try {
            if (c.moveToFirst()) {
                int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                status.setStatus(downloadStatus);
                String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                status.setFileName(filename);
                if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL) {
                    int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    status.setReason(reason);
                }
            }
        } finally {
            c.close();
        }
        return (status);
    }
  
    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if this is actually the DM sending us a complete download
        final String strAction = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(strAction)) {
            // The -1 default, used when the extra is absent, fails the greater-than-zero check
            // below, so no query runs.
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            OfflineDownloadManager manager = mManagerRef.get();
            if ((manager != null) && (downloadID > 0)) {
                OfflineDownloadManager.onDownloadComplete(manager, downloadID, getDownloadQueryStatus(downloadID));
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(strAction)) {
            OfflineDownloadManager manager = mManagerRef.get();
            if (manager != null) {
                OfflineDownloadManager.onNotificationClicked(manager);
            }
        }
    }
}
