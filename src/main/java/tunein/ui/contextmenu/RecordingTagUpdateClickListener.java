/*
 * Dialog button listener that stores the typed text as the tag of one recording, found by the
 * recording's id. It then tells the provider's selection helper that a tag was edited.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import tunein.library.opml.OpmlItemRecording;
import tunein.recordings.RecordingTagHelper;

class RecordingTagUpdateClickListener implements DialogInterface.OnClickListener {
    RecordingTagUpdateClickListener(final LibraryContextMenuProvider _provider, final AutoCompleteTextView _autoText,
            final OpmlItemRecording _opmlItemRecording) {
        provider = _provider;
        autoText = _autoText;
        opmlItemRecording = _opmlItemRecording;
    }

    final LibraryContextMenuProvider provider;
    final AutoCompleteTextView autoText;
    final OpmlItemRecording opmlItemRecording;

    @Override
    public void onClick(final DialogInterface _dialog, final int _which) {
        final String value = autoText.getText().toString();
        // Empty text skips both the update and the notification; the dialog is dismissed either
        // way.
        if (!TextUtils.isEmpty(value)) {
            final String id = opmlItemRecording.getRecordingId();
            RecordingTagHelper.updateTag(LibraryContextMenuProvider.getContext(provider), id, value);
            // The in-memory OpmlItemRecording is not changed here. The update goes only through
            // RecordingTagHelper by id, and onTagEdited signals the selection helper.
            LibraryContextMenuProvider.getSelectionHelper(provider).onTagEdited();
        }
        _dialog.dismiss();
    }
}
