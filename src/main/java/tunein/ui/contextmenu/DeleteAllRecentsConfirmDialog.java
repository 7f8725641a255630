/*
 * Confirmation dialog for clearing recents. On OK it shows a long toast and removes every recents
 * entry through a newly built RecentsController; cancelling does nothing.
 */
package tunein.ui.contextmenu;

import android.content.Context;
import android.widget.Toast;

import tunein.recents.RecentsController;
import tunein.ui.helpers.ConfirmDialog;

class DeleteAllRecentsConfirmDialog extends ConfirmDialog {
    DeleteAllRecentsConfirmDialog(final RecentsContextMenuProvider _provider, final Context _context,
            final String _message) {
        super(_context, _message);
        provider = _provider;
    }

    final RecentsContextMenuProvider provider;

    @Override
    public void onOk() {
        // The toast and the controller both use the provider's context, not the context passed to
        // the dialog's constructor.
        Toast.makeText(RecentsContextMenuProvider.getContext(provider),
                RecentsContextMenuProvider.getContext(provider).getString(2131361986), Toast.LENGTH_LONG).show();
        // A fresh controller is created for each confirmation, and this class keeps no controller
        // between calls.
        final RecentsController recentsController = new RecentsController(RecentsContextMenuProvider.getContext(provider));
        recentsController.removeAllRecents();
    }

    @Override
    public void onCancel() {
        // don't care
    }
}
