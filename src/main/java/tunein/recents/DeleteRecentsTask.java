/*
 * Deletes the current user's recents rows through a ContentResolver on an AsyncTask worker thread,
 * then notifies the controller through its static onRecentsDeleted hook once the delete returns.
 */
package tunein.recents;

import android.content.ContentResolver;
import android.os.AsyncTask;

import tunein.library.repository.RepositoryProvider;

class DeleteRecentsTask extends AsyncTask<Void, Void, Void>
{
    final RecentsController controller;
    final ContentResolver resolver;
    final String where;
    final String[] whereArgs;

    DeleteRecentsTask(RecentsController controller,
                      ContentResolver resolver,
                      String where,
                      String[] whereArgs) {
        this.controller = controller;
        this.resolver = resolver;
        this.where = where;
        this.whereArgs = whereArgs;
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        // The URI is built per user from the controller; where and whereArgs are passed to the
        // resolver unchanged to narrow the delete.
        resolver.delete(RepositoryProvider.createUriRecents(RecentsController.getUserId(controller)), where, whereArgs);
        RecentsController.onRecentsDeleted(controller);
        return null;
    }
}
