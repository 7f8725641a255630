package tunein.library.opml;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tunein.api.CatalogProviderFactory;
import tunein.base.network.response.ErrorInfo;
import tunein.library.R;
import tunein.model.common.OpmlResponseObject;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.response.OpmlUtil;
import tunein.player.TuneInGuideCategory;

/**
 * A stack of catalog levels, the root first. Each level is read from the service's OPML browse
 * reply at its URL, or from a provider on the device, and reported to the listener on the main
 * thread.
 */
public class OpmlCatalog {
    /** The error of onBrowseError when the service gave no usable reply. */
    public static final int ERROR_NO_REPLY = 1;

    /** One level: where its items come from and the items last read. */
    public static class Snapshot {
        final String mUrl;
        final String mTitle;
        final OpmlCatalogProvider mProvider;
        List<GroupAdapter.Item> mItems;

        Snapshot(String url, String title, OpmlCatalogProvider provider) {
            mUrl = url;
            mTitle = title;
            mProvider = provider;
        }
    }

    private final Context mContext;
    private final ArrayList<Snapshot> mLevels = new ArrayList<>();
    private BrowserEventListener mListener;

    public OpmlCatalog(Context context, String title, String url) {
        this(context, title, url, null);
    }

    /** A catalog whose root is read from the provider, or from url when there is none. */
    public OpmlCatalog(Context context, String title, String url, OpmlCatalogProvider provider) {
        mContext = context;
        mLevels.add(new Snapshot(url, title, provider));
    }

    public void setListener(BrowserEventListener listener) {
        mListener = listener;
    }

    /** Back to the root level, read afresh. */
    public void reset() {
        while (mLevels.size() > 1) {
            mLevels.remove(mLevels.size() - 1);
        }
        load();
    }

    /** Reads the shown level afresh. */
    public void refresh() {
        load();
    }

    /**
     * Opens a level below the shown one, read from the given provider, else from the device's
     * provider of that category, else from url.
     */
    public void open2(String url, String title, TuneInGuideCategory category, OpmlCatalogProvider provider) {
        mLevels.add(new Snapshot(url, title, provider != null ? provider : CatalogProviderFactory.create(mContext, category)));
        load();
    }

    /** A person picked the item: the listener may take it, else a folder opens below. */
    public void browse(OpmlItem item) {
        if (mListener != null && mListener.onBrowseItem(this, item)) {
            return;
        }
        if (item instanceof OpmlItemFolder) {
            open2(item.getUrl(), item.getName(), TuneInGuideCategory.fromInt(item.getType()), null);
        }
    }

    private Snapshot top() {
        return mLevels.get(mLevels.size() - 1);
    }

    private void load() {
        Snapshot level = top();
        if (mListener != null) {
            mListener.onBrowseStarted(this, level.mItems, level.mTitle, mLevels.size() - 1, -1);
        }
        if (level.mProvider != null) {
            List<GroupAdapter.Item> items = new ArrayList<>();
            level.mProvider.Read(items);
            complete(level, items);
            return;
        }
        BasicRequest<OpmlResponseObject> request = new BasicRequest<>(Opml.getCorrectUrlImpl(level.mUrl, false, false),
                RequestTrackingCategory.NONE, OpmlUtil.getParser());
        NetworkRequestExecutor.getInstance(mContext).executeRequest(request, new LevelObserver(level));
    }

    /** Shows the level's items, unless a person has left the level meanwhile. */
    private void complete(Snapshot level, List<GroupAdapter.Item> items) {
        if (level != top()) {
            return;
        }
        level.mItems = items;
        if (mListener != null) {
            mListener.onBrowseCompleted(this, items, level.mTitle, mLevels.size() - 1, -1, false, false);
        }
    }

    /**
     * Outlines with children become a header followed by the children; "link" outlines folders (the
     * one keyed "recents" is the recents kept on the device), "audio" outlines stations, "song" outlines
     * songs (their URL where they can be bought), any other a line of text.
     */
    static void addItems(OpmlResponseObject.Element[] outlines, List<GroupAdapter.Item> items) {
        for (OpmlResponseObject.Element outline : outlines) {
            if (outline.children != null) {
                items.add(new OpmlItemHeader(outline.text));
                addItems(outline.children, items);
            } else if ("link".equals(outline.type)) {
                TuneInGuideCategory category = "recents".equals(outline.key) ? TuneInGuideCategory.Recents : TuneInGuideCategory.Browse;
                items.add(new OpmlItemFolder(category, outline.text, outline.url, outline.guideId, outline.image,
                        outline.isPreset, outline.presetId));
            } else if ("audio".equals(outline.type)) {
                items.add(new OpmlItemAudio(TuneInGuideCategory.Station, outline.text, outline.subtext, outline.url, outline.guideId,
                        outline.image, outline.isPreset, outline.presetId));
            } else if ("song".equals(outline.type)) {
                items.add(new OpmlItemSong(outline.text, outline.url));
            } else {
                items.add(new OpmlItemText(outline.text));
            }
        }
    }

    /** Turns the reply for one level into its items; a fault of the service shows as an error row. */
    private class LevelObserver extends OpmlUtil.OpmlResponseObserver {
        private final Snapshot mLevel;

        LevelObserver(Snapshot level) {
            mLevel = level;
        }

        @Override
        public void onOpmlResponseSuccess(OpmlResponseObject response) {
            List<GroupAdapter.Item> items = new ArrayList<>();
            if (response.body != null) {
                addItems(response.body, items);
            }
            complete(mLevel, items);
        }

        @Override
        public void onOpmlResponseError(OpmlResponseObject response) {
            List<GroupAdapter.Item> items = new ArrayList<>();
            items.add(new OpmlItemError(response.getErrorMessage()));
            complete(mLevel, items);
        }

        @Override
        public void onResponseError(ErrorInfo error) {
            if (mLevel == top() && mListener != null) {
                mListener.onBrowseError(OpmlCatalog.this, ERROR_NO_REPLY, R.string.opml_error_no_reply);
            }
        }
    }
}
