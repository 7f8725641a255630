/*
 * Dialog button listener whose click handler only dismisses the dialog; the stored provider plays
 * no part in that.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(final LibraryContextMenuProvider _provider) {
        provider = _provider;
    }

    final LibraryContextMenuProvider provider;

    @Override
    public void onClick(final DialogInterface _dialog, final int _which) {
        _dialog.dismiss();
    }
}
