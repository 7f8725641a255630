/*
 * Dialog button listener that hides the soft keyboard for the given text field and then dismisses
 * the dialog.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import utility.Utils;

class HideKeyboardClickListener implements DialogInterface.OnClickListener {
    HideKeyboardClickListener(final LibraryContextMenuProvider _provider, final AutoCompleteTextView _autoText) {
        provider = _provider;
        autoText = _autoText;
    }

    final LibraryContextMenuProvider provider;
    final AutoCompleteTextView autoText;

    @Override
    public void onClick(final DialogInterface _dialog, final int _which) {
        // The keyboard is hidden first, while the field still belongs to the showing dialog;
        // dismissal follows.
        Utils.showKeyboard(autoText, false);
        _dialog.dismiss();
    }
}
