/*
 * Confirmation dialog that deletes only the currently selected recordings and their tags, then
 * empties the selection. Cancelling does nothing.
 */
package tunein.ui.contextmenu;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import tunein.library.R;
import tunein.recordings.RecordingTagHelper;
import tunein.ui.helpers.ConfirmDialog;

class DeleteSelectedRecordingsConfirmDialog extends ConfirmDialog {
    DeleteSelectedRecordingsConfirmDialog(final LibraryContextMenuProvider _provider, final Context _context, final String _confirmText) {
        super(_context, _confirmText);
        provider = _provider;
    }

    final LibraryContextMenuProvider provider;

    @Override
    public void onOk() {
        Toast.makeText(LibraryContextMenuProvider.getContext(provider),
                LibraryContextMenuProvider.getContext(provider).getString(R.string.deleting), Toast.LENGTH_LONG).show();
        // The controller receives a new ArrayList copied from the selected ids, so it works on a
        // list separate from the selection helper's own collection.
        LibraryContextMenuProvider.getRecordingController(provider).deleteRecordings(
                new ArrayList<String>(LibraryContextMenuProvider.getSelectionHelper(provider).getSelectedIds()));
        for (final String id : LibraryContextMenuProvider.getSelectionHelper(provider).getSelectedIds()) {
            RecordingTagHelper.delete(LibraryContextMenuProvider.getContext(provider), id);
        }
        // Clearing must stay last, because the loop above reads the selected ids to find which
        // tags to delete. Clearing earlier would leave those tags in place.
        LibraryContextMenuProvider.getSelectionHelper(provider).clearSelectedIds();
    }

    @Override
    public void onCancel() {
        // don't care
    }
}
