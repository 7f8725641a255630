package tunein.ui.contextmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.Collection;

import tunein.library.R;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemRecording;
import tunein.recordings.RecordingsController;

/**
 * The context menu of a recording in the recordings list: rename it (its tag) or delete it (with
 * the other recordings checked in the list).
 */
public class LibraryContextMenuProvider {
    /** The recordings checked in the list the menu belongs to. */
    public interface SelectionHelper extends OpmlItemRecording.OnItemCheckListener {
        Collection<String> getSelectedIds();

        void clearSelectedIds();

        /** A recording's tag changed. */
        void onTagEdited();
    }

    private static final int MENU_RENAME = 1;
    private static final int MENU_DELETE = 2;

    private final Context mContext;
    private final SelectionHelper mSelectionHelper;
    private final RecordingsController mRecordingController = new RecordingsController();

    public LibraryContextMenuProvider(Context context, SelectionHelper selectionHelper) {
        mContext = context;
        mSelectionHelper = selectionHelper;
    }

    static Context getContext(LibraryContextMenuProvider provider) {
        return provider.mContext;
    }

    static SelectionHelper getSelectionHelper(LibraryContextMenuProvider provider) {
        return provider.mSelectionHelper;
    }

    static RecordingsController getRecordingController(LibraryContextMenuProvider provider) {
        return provider.mRecordingController;
    }

    public void onCreateContextMenu(ContextMenu menu, OpmlItem item) {
        if (item instanceof OpmlItemRecording) {
            menu.setHeaderTitle(item.getName());
            menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, R.string.recording_rename);
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.recording_delete);
        }
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        OpmlItem item = ContextMenuHelper.extractContextOpmlItem(menuItem);
        if (!(item instanceof OpmlItemRecording)) {
            return false;
        }
        OpmlItemRecording recording = (OpmlItemRecording) item;
        if (menuItem.getItemId() == MENU_RENAME) {
            EditText editText = new EditText(mContext);
            editText.setId(R.id.recording_name);
            editText.setText(recording.getRecordingTag() != null ? recording.getRecordingTag().getAlias() : recording.getName());
            new AlertDialog.Builder(mContext).setTitle(R.string.recording_rename).setView(editText)
                    .setPositiveButton(android.R.string.ok, new RecordingTagClickListener(this, editText, recording, menuItem))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
            return true;
        }
        if (menuItem.getItemId() == MENU_DELETE) {
            if (!recording.isChecked()) {
                recording.setChecked(true);
                mSelectionHelper.onItemCheck(true, recording.getRecordingId());
            }
            new DeleteSelectedRecordingsConfirmDialog(this, mContext, mContext.getString(R.string.recording_delete_confirm)).show();
            return true;
        }
        return false;
    }
}
