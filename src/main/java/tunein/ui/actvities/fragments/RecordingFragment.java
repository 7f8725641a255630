/*
 * Lists the recordings through an OpmlCatalog built on the recordings provider, and reloads that
 * catalog when the tab resumes or becomes visible, and after the selection is cleared or a tag is
 * edited. Each completed browse marks its items with their tag and with the check state kept in
 * mSelectedIds, which outlives reloads and is shared with LibraryContextMenuProvider through the
 * SelectionHelper methods. A tap starts the audio service on the recording, and a long press hands
 * the item to the menu provider.
 */
package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import tunein.api.CatalogProviderFactory;
import tunein.audio.audioservice.AudioServiceIntentFactory;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audiosession.AudioSessionController;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemRecording;
import tunein.player.TuneInGuideCategory;
import tunein.recordings.RecordingTagHelper;
import tunein.ui.contextmenu.LibraryContextMenuProvider;

import utility.ListViewEx;

/**
 * Home tab listing the recordings, the latest first, each under its tag's name when it has one: the
 * catalog over the recordings kept on the device. A tap plays a recording; a long press opens its
 * menu (rename, tag, delete, delete all).
 */
public class RecordingFragment extends OpmlFragment implements LibraryContextMenuProvider.SelectionHelper {
    /**
     * Insertion-ordered ids of the checked recordings; adding an id twice keeps one entry.
     */
    private final LinkedHashSet<String> mSelectedIds = new LinkedHashSet<>();
    private LibraryContextMenuProvider mContextMenuProvider;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Made before super so that it exists before super creates and resets the catalog.
        mContextMenuProvider = new LibraryContextMenuProvider(getActivity(), this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    OpmlCatalog createCatalog() {
        return new OpmlCatalog(getActivity(), "", null, CatalogProviderFactory.create(getActivity(), TuneInGuideCategory.Recordings));
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /** The tab is read again each time it is shown. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reload();
        }
    }

    private void reload() {
        // setUserVisibleHint can arrive before onActivityCreated, when there is no catalog yet;
        // then nothing is reloaded.
        if (mCatalog != null) {
            mCatalog.refresh();
        }
    }

    @Override
    void initListView(ListViewEx listView, List items, boolean fastScroll) {
        super.initListView(listView, items, fastScroll);
        // Only newly inflated pages pass through here; a refilled page goes through
        // initListAdapter and keeps the registration from its first inflate.
        registerForContextMenu(listView);
    }

    /** The recordings are shown under their tags; the checked ones stay checked. */
    @Override
    public void onBrowseCompleted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine,
            boolean selectedIndirect, boolean autoselect) {
        for (GroupAdapter.Item item : items) {
            // Every item must be an OpmlItemRecording. Error items skip this path, as
            // onBrowseError shows them directly.
            OpmlItemRecording recording = (OpmlItemRecording) item;
            recording.setOnItemCheckListener(this);
            recording.setRecordingTag(RecordingTagHelper.getTag(getActivity(), recording.getRecordingId()));
            // Reapplying checks from the id set keeps a recording checked across a refresh, which
            // replaces the items.
            recording.setChecked(mSelectedIds.contains(recording.getRecordingId()));
        }
        super.onBrowseCompleted(catalog, items, title, parentId, selectedLine, selectedIndirect, autoselect);
    }

    /** A recording picked plays from its file. */
    @Override
    public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item) {
        TuneRequest request = new TuneRequest();
        request.setRecordingId(((OpmlItemRecording) item).getRecordingId());
        request.setTitle(item.getName());
        getActivity().startService(AudioServiceIntentFactory.createTuneIntent(getActivity(), request, new TuneConfig(),
                AudioSessionController.createServiceConfig()));
        // Handled here, so the host listener the base class would ask is never consulted.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The view is the registered list, and info.position picks the pressed row's item.
        mContextMenuProvider.onCreateContextMenu(menu, (OpmlItem) ((AdapterView<?>) view).getItemAtPosition(info.position));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the visible tab lets the provider act. Otherwise the short-circuit skips the
        // provider and falls through to super.
        return getUserVisibleHint() && mContextMenuProvider.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    public void onItemCheck(boolean checked, String recordingId) {
        if (checked) {
            mSelectedIds.add(recordingId);
        } else {
            mSelectedIds.remove(recordingId);
        }
    }

    @Override
    public Collection<String> getSelectedIds() {
        // The set itself, not a copy, so the caller sees later checks.
        return mSelectedIds;
    }

    @Override
    public void clearSelectedIds() {
        mSelectedIds.clear();
        // Reloading redraws every item unchecked, since the emptied set no longer holds any id.
        reload();
    }

    @Override
    public void onTagEdited() {
        reload();
    }
}
