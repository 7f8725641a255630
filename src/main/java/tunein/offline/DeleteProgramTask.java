/*
 * Deletes an offline program on a background thread, then calls the listener with the program's id
 * on the main thread; the listener must be non-null.
 */
package tunein.offline;

import android.os.AsyncTask;

class DeleteProgramTask extends AsyncTask<Void,Void,Void> {

  final OfflineDownloadManager manager;
  final OfflineProgram program;
  final OfflineDownloadManager.IDeleteProgramCompleteListener listener;

    public DeleteProgramTask(final OfflineDownloadManager manager,
                             final OfflineProgram program,
                             final OfflineDownloadManager.IDeleteProgramCompleteListener listener) {
        super();
        this.manager = manager;
        this.program = program;
        this.listener = listener;
    }

    protected Void doInBackground(final Void... p) {
        manager.deleteProgram(program);
        return null;
    }

    protected void onPostExecute(final Void p) {
        listener.onDeleteProgramComplete(program.getProgramId());
    }

}
