/*
 * Dialog button listener that passes false to Utils.showKeyboard for the given
 * AutoCompleteTextView and then dismisses the dialog, doing the same steps as
 * HideKeyboardClickListener.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.AutoCompleteTextView;

import utility.Utils;

class HideKeyboardTagClickListener implements OnClickListener {
    HideKeyboardTagClickListener(final LibraryContextMenuProvider _provider, final AutoCompleteTextView _autoText) {
        provider = _provider;
        autoText = _autoText;
    }

    final LibraryContextMenuProvider provider;
    final AutoCompleteTextView autoText;

    @Override
    public void onClick(final DialogInterface _dialog, final int _which) {
        // The keyboard call comes before dismiss, so the field is still shown when the request is
        // made.
        Utils.showKeyboard(autoText, false);
        _dialog.dismiss();
    }
}
