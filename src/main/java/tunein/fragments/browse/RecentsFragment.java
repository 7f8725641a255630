/*
 * Lists the recents stored for the controller's user. The data comes through a CursorLoader sorted
 * by tuneDate in descending order and feeds a RecentsAdapter that starts with no cursor.
 * onActivityCreated creates the RecentsController before initLoader, because onCreateLoader reads
 * the user id from it. A tap reads the row's guideId column and starts a tune intent. A long press
 * builds a two-entry list dialog whose Runnables remove that row by id, or open a confirmation
 * whose OK clears every recent.
 */
package tunein.fragments.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tunein.adapters.browse.RecentsAdapter;
import tunein.base.views.ContextMenuItem;
import tunein.base.views.OnDialogDismissed;
import tunein.base.views.ThemedListDialog;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.repository.RepositoryProvider;
import tunein.recents.RecentsController;
import tunein.ui.actvities.fragments.BaseFragment;
import tunein.ui.helpers.ConfirmDialog;

/**
 * The recents kept on the device, the latest first; the list follows the store as it changes. A
 * tap on a row plays it again; a long press offers to remove it or to clear all recents (after a
 * confirmation).
 */
public class RecentsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Created in onActivityCreated and used by onCreateLoader and removeRecent, so it has to exist
     * before the loader starts.
     */
    private RecentsController mController;
    private RecentsAdapter mAdapter;

    static void removeRecent(RecentsFragment fragment, long id) {
        fragment.mController.removeRecent(id);
    }

    static void showClearAllConfirm(RecentsFragment fragment) {
        fragment.confirmClearAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recents, container, false);
        ListView list = (ListView) view.findViewById(R.id.recents_list);
        list.setEmptyView(view.findViewById(R.id.recents_empty));
        // Starts with a null cursor: rows appear only after onLoadFinished swaps one in, and the
        // empty view shows until then.
        mAdapter = new RecentsAdapter(inflater.getContext(), null, 0);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mController = new RecentsController(getActivity());
        // Loader id 0 is this fragment's only loader; initLoader reuses an existing loader with
        // that id rather than creating a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    private void confirmClearAll() {
        // The dialog is shown on the activity, while its clear action gets the application
        // context.
        new ClearAllConfirmDialog(this, getActivity(), getString(R.string.recents_clear_all_confirm), getActivity().getApplicationContext()).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at this position is cast to a Cursor and read there.
        // getColumnIndexOrThrow throws if the guideId column is absent.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        String guideId = cursor.getString(cursor.getColumnIndexOrThrow("guideId"));
        startActivity(new IntentFactory().buildTuneIntent(getActivity(), guideId));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List<ContextMenuItem> items = new ArrayList<>();
        // The list's row id, not the position, goes to the remove action, so removal targets that
        // stored recent.
        items.add(new ContextMenuItem(getString(R.string.recents_remove), new RemoveRecentAction(this, id)));
        items.add(new ContextMenuItem(getString(R.string.recents_clear_all), new ClearAllAction(this)));
        new ThemedListDialog(getActivity(), getString(R.string.recents_title), items, new MenuDismissListener(this)).show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Recents are scoped by the controller's user id; passing null projection and selection
        // returns all columns and rows for that URI.
        return new CursorLoader(getActivity(), RepositoryProvider.createUriRecents(RecentsController.getUserId(mController)), null, null,
                null, "tuneDate DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor; the loader owns and closes the cursors it
        // delivers.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor, so the list never
        // reads a closed cursor.
        mAdapter.swapCursor(null);
    }

    /**
     * Keeps the fragment and id so run() can forward both later.
     */
    static class RemoveRecentAction
            implements Runnable {

        final RecentsFragment fragment;
        final long id;

        RemoveRecentAction(RecentsFragment fragment, long id) {
            this.fragment = fragment;
            this.id = id;
        }

        @Override
        public void run() {
            RecentsFragment.removeRecent(fragment,id);
        }
    }

    /**
     * Runnable that forwards to showClearAllConfirm with the captured fragment.
     */
    static class ClearAllAction implements Runnable {
        final RecentsFragment fragment;

        ClearAllAction(RecentsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            RecentsFragment.showClearAllConfirm(fragment);
        }
    }

    static class MenuDismissListener
            implements OnDialogDismissed {

        final RecentsFragment fragment;

        MenuDismissListener(RecentsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Dismissing the dialog triggers no further action.
         */
        @Override
        public void onDismiss() {
        }
    }

    static class ClearAllConfirmDialog extends ConfirmDialog {

        final Context context;
        final RecentsFragment fragment;

        ClearAllConfirmDialog(RecentsFragment fragment, Context dialogContext, String message, Context context) {
            super(dialogContext, message);
            this.fragment = fragment;
            this.context = context;
        }

        /**
         * Cancelling leaves the recents untouched.
         */
        @Override
        public void onCancel() {
        }

        /**
         * Only confirming clears all recents, using the separately passed context rather than the
         * dialog's.
         */
        @Override
        public void onOk() {
            // A new controller built from the application context passed in confirmClearAll, so
            // clearing does not use the fragment's own controller.
            RecentsController controller = new RecentsController(context);
            controller.removeAllRecents();
        }
    }
}
