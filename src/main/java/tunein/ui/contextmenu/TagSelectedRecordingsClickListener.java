/*
 * Dialog button listener that applies the typed text as the tag of every currently selected
 * recording, then notifies the selection helper once.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import tunein.recordings.RecordingTagHelper;

class TagSelectedRecordingsClickListener implements OnClickListener {
    TagSelectedRecordingsClickListener(final LibraryContextMenuProvider _provider,
            final AutoCompleteTextView _autoText) {
        provider = _provider;
        autoText = _autoText;
    }

    final LibraryContextMenuProvider provider;
    final AutoCompleteTextView autoText;

    public void onClick(final DialogInterface _dialog, final int _whichButton) {
        final String value = autoText.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            // Each selected id gets the same value through its own updateTag call, so ten selected
            // recordings mean ten separate updates.
            for (final String id : LibraryContextMenuProvider.getSelectionHelper(provider).getSelectedIds()) {
                RecordingTagHelper.updateTag(LibraryContextMenuProvider.getContext(provider), id, value);
            }

            // The notification is sent once, after the loop, and is skipped along with the updates
            // when the text is empty; the dialog is still dismissed.
            LibraryContextMenuProvider.getSelectionHelper(provider).onTagEdited();
        }
        _dialog.dismiss();
    }
}
