/*
 * Dialog button listener that saves the typed text as the alias of one recording's tag. It
 * persists the tag, attaches it to the in-memory item and redraws the list behind the context
 * menu.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import tunein.library.opml.OpmlItemRecording;
import tunein.recordings.RecordingTag;
import tunein.recordings.RecordingTagHelper;

class RecordingTagClickListener implements DialogInterface.OnClickListener {
    RecordingTagClickListener(final LibraryContextMenuProvider _provider, final EditText _editText,
            final OpmlItemRecording _opmlItemRecording, final MenuItem _item) {
        provider = _provider;
        editText = _editText;
        opmlItemRecording = _opmlItemRecording;
        item = _item;
    }

    final LibraryContextMenuProvider provider;
    final EditText editText;
    final OpmlItemRecording opmlItemRecording;
    final MenuItem item;

    @Override
    public void onClick(final DialogInterface _dialog, final int _which) {
        final String value = editText.getText().toString();
        // With empty text nothing is saved and nothing is refreshed, but the dialog is still
        // dismissed below.
        if (!TextUtils.isEmpty(value)) {
            RecordingTag tag;
            // An existing tag is edited in place. Otherwise a new one is built from the
            // recording's id, the typed text and the recording's name; for example, typing
            // "Morning" on an untagged recording creates a tag with alias "Morning".
            if (opmlItemRecording.getRecordingTag() != null) {
                tag = opmlItemRecording.getRecordingTag();
                tag.setAlias(value);
            } else {
                tag = new RecordingTag(opmlItemRecording.getRecordingId(), value, opmlItemRecording.getName());
            }

            RecordingTagHelper.insertOrUpdate(LibraryContextMenuProvider.getContext(provider), tag);
            opmlItemRecording.setRecordingTag(tag);
            // Refreshing after setRecordingTag lets the redrawn row read the updated tag from the
            // item it shows.
            ContextMenuHelper.refreshListAdapter(item);
        }
        _dialog.dismiss();
    }
}
