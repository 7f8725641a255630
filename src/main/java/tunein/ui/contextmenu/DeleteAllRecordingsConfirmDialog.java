/*
 * Confirmation dialog that, on OK, deletes all recordings through the provider's recording
 * controller, empties the provider's selection and removes every stored recording tag. Cancelling
 * does nothing.
 */
package tunein.ui.contextmenu;

import android.content.Context;
import android.widget.Toast;

import tunein.library.R;
import tunein.recordings.RecordingTagHelper;
import tunein.ui.helpers.ConfirmDialog;

class DeleteAllRecordingsConfirmDialog extends ConfirmDialog {
    DeleteAllRecordingsConfirmDialog(final LibraryContextMenuProvider _provider, final Context _context,
            final String _confirmString) {
        super(_context, _confirmString);
        provider = _provider;
    }

    final LibraryContextMenuProvider provider;

    @Override
    public void onOk() {
        Toast.makeText(LibraryContextMenuProvider.getContext(provider),
                LibraryContextMenuProvider.getContext(provider).getString(R.string.deleting), Toast.LENGTH_LONG).show();
        LibraryContextMenuProvider.getRecordingController(provider).deleteAllRecordings();
        // The selection is cleared after the bulk delete so no selected id is left pointing at a
        // removed recording. Tags are then dropped in one deleteAll call rather than one id at a
        // time.
        LibraryContextMenuProvider.getSelectionHelper(provider).clearSelectedIds();
        RecordingTagHelper.deleteAll(LibraryContextMenuProvider.getContext(provider));
    }

    @Override
    public void onCancel() {
        // don't care
    }
}
