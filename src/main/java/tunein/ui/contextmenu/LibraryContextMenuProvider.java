/*
 * Builds the context menu for a recording row and carries out the chosen entry.
 * onCreateContextMenu adds entries only for an OpmlItemRecording, and onContextItemSelected gets
 * the row's item back through ContextMenuHelper, then opens a dialog whose buttons are listener
 * objects given this provider. The selection helper is shared state: it is read when the menu is
 * built and updated before a delete.
 */
package tunein.ui.contextmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.util.Collection;

import tunein.library.R;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemRecording;
import tunein.recordings.RecordingTagHelper;
import tunein.recordings.RecordingsController;

/**
 * The context menu of a recording in the recordings list: rename it, give it (or the recordings
 * checked in the list) a tag from those given before, delete it with the checked ones, or delete
 * every recording. A recording shows under its tag or new name.
 */
public class LibraryContextMenuProvider {
    /** The recordings checked in the list the menu belongs to. */
    public interface SelectionHelper extends OpmlItemRecording.OnItemCheckListener {
        Collection<String> getSelectedIds();

        void clearSelectedIds();

        /** A recording's tag changed. */
        void onTagEdited();
    }

    /**
     * Entry ids. onContextItemSelected tells the choices apart only by these values, so each must
     * stay distinct.
     */
    private static final int MENU_RENAME = 1;
    private static final int MENU_DELETE = 2;
    private static final int MENU_TAG = 3;
    private static final int MENU_TAG_CHECKED = 4;
    private static final int MENU_DELETE_ALL = 5;

    private final Context mContext;
    private final SelectionHelper mSelectionHelper;
    private final RecordingsController mRecordingController = new RecordingsController();

    public LibraryContextMenuProvider(Context context, SelectionHelper selectionHelper) {
        mContext = context;
        mSelectionHelper = selectionHelper;
    }

    /**
     * Static reads of the private fields, open to other classes in this package.
     */
    static Context getContext(LibraryContextMenuProvider provider) {
        return provider.mContext;
    }

    static SelectionHelper getSelectionHelper(LibraryContextMenuProvider provider) {
        return provider.mSelectionHelper;
    }

    static RecordingsController getRecordingController(LibraryContextMenuProvider provider) {
        return provider.mRecordingController;
    }

    /**
     * Any item that is not a recording adds no entries.
     */
    public void onCreateContextMenu(ContextMenu menu, OpmlItem item) {
        if (item instanceof OpmlItemRecording) {
            menu.setHeaderTitle(item.getName());
            menu.add(Menu.NONE, MENU_RENAME, Menu.NONE, R.string.recording_rename);
            menu.add(Menu.NONE, MENU_TAG, Menu.NONE, R.string.recording_tag);
            // The entry for tagging checked recordings is added only when at least one recording
            // is checked at the moment the menu opens.
            if (!mSelectionHelper.getSelectedIds().isEmpty()) {
                menu.add(Menu.NONE, MENU_TAG_CHECKED, Menu.NONE, R.string.recording_tag_checked);
            }
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.recording_delete);
            menu.add(Menu.NONE, MENU_DELETE_ALL, Menu.NONE, R.string.recording_delete_all);
        }
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        // A false return lets other handlers take the selection when the row is not a recording.
        OpmlItem item = ContextMenuHelper.extractContextOpmlItem(menuItem);
        if (!(item instanceof OpmlItemRecording)) {
            return false;
        }
        OpmlItemRecording recording = (OpmlItemRecording) item;
        if (menuItem.getItemId() == MENU_RENAME) {
            EditText editText = new EditText(mContext);
            editText.setId(R.id.recording_name);
            // The field starts with the tag's alias when the recording has a tag, or with its name
            // when it has none.
            editText.setText(recording.getRecordingTag() != null ? recording.getRecordingTag().getAlias() : recording.getName());
            new AlertDialog.Builder(mContext).setTitle(R.string.recording_rename).setView(editText)
                    .setPositiveButton(android.R.string.ok, new RecordingTagClickListener(this, editText, recording, menuItem))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
            return true;
        }
        if (menuItem.getItemId() == MENU_TAG || menuItem.getItemId() == MENU_TAG_CHECKED) {
            AutoCompleteTextView tagText = new AutoCompleteTextView(mContext);
            tagText.setId(R.id.recording_tag);
            // A threshold of 1 shows matching tags from the first typed character. The suggestions
            // are every tag RecordingTagHelper returns.
            tagText.setThreshold(1);
            tagText.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, RecordingTagHelper.getAllTags(mContext)));
            // MENU_TAG updates only the pressed recording. MENU_TAG_CHECKED works on the checked
            // set and does not use the recording.
            DialogInterface.OnClickListener ok = menuItem.getItemId() == MENU_TAG
                    ? new RecordingTagUpdateClickListener(this, tagText, recording) : new TagSelectedRecordingsClickListener(this, tagText);
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(R.string.recording_tag).setView(tagText)
                    .setPositiveButton(android.R.string.ok, ok)
                    .setNegativeButton(android.R.string.cancel, new HideKeyboardTagClickListener(this, tagText)).create();
            // The listener is set on the created dialog, so it runs on every kind of close: OK,
            // cancel or back.
            dialog.setOnDismissListener(new ShowKeyboardOnDismissListener(this));
            dialog.show();
            return true;
        }
        if (menuItem.getItemId() == MENU_DELETE_ALL) {
            new DeleteAllRecordingsConfirmDialog(this, mContext, mContext.getString(R.string.recording_delete_all_confirm)).show();
            return true;
        }
        if (menuItem.getItemId() == MENU_DELETE) {
            // The pressed recording is checked and reported to the helper, so the confirm dialog's
            // delete covers it along with the others. A recording that is already checked is not
            // reported twice.
            if (!recording.isChecked()) {
                recording.setChecked(true);
                mSelectionHelper.onItemCheck(true, recording.getRecordingId());
            }
            new DeleteSelectedRecordingsConfirmDialog(this, mContext, mContext.getString(R.string.recording_delete_confirm)).show();
            return true;
        }
        // Any other entry id is not handled here.
        return false;
    }
}
