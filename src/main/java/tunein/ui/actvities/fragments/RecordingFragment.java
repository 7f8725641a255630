package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import tunein.api.CatalogProviderFactory;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemRecording;
import tunein.player.TuneInGuideCategory;
import tunein.recordings.RecordingTagHelper;
import tunein.ui.contextmenu.LibraryContextMenuProvider;

/**
 * Home tab listing the recordings, the latest first, each under its tag's name when it has one. A
 * long press opens a recording's menu (rename, delete).
 */
public class RecordingFragment extends BaseFragment implements LibraryContextMenuProvider.SelectionHelper {
    private final LinkedHashSet<String> mSelectedIds = new LinkedHashSet<>();
    private ListView mListView;
    private LibraryContextMenuProvider mContextMenuProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        registerForContextMenu(mListView);
        mContextMenuProvider = new LibraryContextMenuProvider(inflater.getContext(), this);
        return mListView;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListView = null;
    }

    /** Reads the recordings again; the checked ones stay checked. */
    private void reload() {
        if (mListView == null) {
            return;
        }
        List<GroupAdapter.Item> items = new ArrayList<>();
        CatalogProviderFactory.create(getActivity(), TuneInGuideCategory.Recordings).Read(items);
        for (GroupAdapter.Item item : items) {
            OpmlItemRecording recording = (OpmlItemRecording) item;
            recording.setOnItemCheckListener(this);
            recording.setRecordingTag(RecordingTagHelper.getTag(getActivity(), recording.getRecordingId()));
            recording.setChecked(mSelectedIds.contains(recording.getRecordingId()));
        }
        mListView.setAdapter(new GroupAdapter(getActivity(), items));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        mContextMenuProvider.onCreateContextMenu(menu, (OpmlItem) mListView.getItemAtPosition(info.position));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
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
        return mSelectedIds;
    }

    @Override
    public void clearSelectedIds() {
        mSelectedIds.clear();
        reload();
    }

    @Override
    public void onTagEdited() {
        reload();
    }
}
