/*
 * Builds the TV home screen as one card row per top-level guide category, plus a "now playing"
 * row. onCreate starts TVOpmlController, which loads the root list, picks the wanted categories
 * with shouldAdd and browses each one separately. Once every category has answered, onDataLoaded
 * runs on the main thread, builds the rows and either shows them or keeps them until onResume if
 * the fragment is paused. While resumed, audio session updates reach update, which adds or
 * refreshes the first row with the playing item. Clicks go to ItemClickListener, which plays audio
 * items and browses into other items.
 */
package tunein.leanback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BrowseFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.text.TextUtils;
import android.view.View;

import com.beltadex.tuneinadsdkv2.R;

import java.util.HashMap;
import java.util.List;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.model.AudioSession;
import tunein.library.common.TuneIn;
import tunein.library.opml.BrowserEventListener;
import tunein.library.opml.GroupAdapter;
import tunein.library.opml.Opml;
import tunein.library.opml.OpmlCatalog;
import tunein.library.opml.OpmlItem;
import tunein.library.opml.OpmlItemAudio;
import tunein.library.opml.OpmlItemError;
import tunein.library.opml.OpmlItemHeader;
import tunein.log.LogHelper;
import tunein.nowplaying.TuneInAudioStateHelper;
import tunein.player.TuneInAudioState;
import tunein.player.TuneInGuideCategory;
import tunein.utils.AsyncUtil;

public class TVBrowseFragment
  extends BrowseFragment
{
  private static final String LOG_TAG = LogHelper.getTag(TVBrowseFragment.class);
  /**
   * Registered only between onResume and onPause, so now-playing updates arrive only while the
   * fragment is visible.
   */
  private final AudioSessionController mAudioSessionController = AudioSessionController.getInstance();
  private final AudioSessionController.AudioSessionListener mAudioSessionListener = new AudioSessionListener();
  private final Context mContext = TuneIn.get();
  private TVOpmlController mController;
  private final Handler mHandler = new Handler();
  /**
   * Set by onResume and cleared by onPause; onDataLoaded reads it to decide whether the rows can
   * be shown immediately.
   */
  private boolean mInFocus;
  /**
   * Rows built while paused; onResume shows them and clears this field.
   */
  private ObjectAdapter mPendingAdapter;
  /**
   * Set once the now-playing row has been inserted at index 0; update then edits that row instead
   * of adding another.
   */
  private boolean mShowingNowPlaying;
  
  private View.OnClickListener getSearchClickListener()
  {
    return new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LeanbackUtils.launchLeanBackSearchActivity(TVBrowseFragment.this.getActivity());
      }
    };
  }
  
  /**
   * Receives one holder per category, in root-list order; a slot is null when that category's
   * browse failed.
   */
  private void onDataLoaded(Holder[] holders)
  {
    AsyncUtil.assertOnMainThread();
    if ((holders == null) || (holders.length == 0)) {
      return;
    }
    ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    CardPresenter cardPresenter = new CardPresenter();
    // Header ids count only the rows actually added, so they stay consecutive even when categories
    // are skipped.
    int headerId = 0;
    // One row per loaded category, skipping headers and errors
    for (Holder holder : holders)
    {
      if ((holder != null) && (holder.items != null))
      {
        HeaderItem headerItem = new HeaderItem(headerId, holder.name);
        headerId += 1;
        ArrayObjectAdapter listAdapter = new ArrayObjectAdapter(cardPresenter);
        for (GroupAdapter.Item item : holder.items)
        {
          // Keeps only playable or browsable OPML entries; error rows, header rows and items tied
          // to a header are left out of the cards.
          if ((item != null) && (!(item instanceof OpmlItemError)) && (!(item instanceof OpmlItemHeader)) && ((item instanceof OpmlItem)))
          {
            OpmlItem opmlItem = (OpmlItem)item;
            if (opmlItem.getHeader() == null) {
              listAdapter.add(opmlItem);
            }
          }
        }
        rowsAdapter.add(new ListRow(headerItem, listAdapter));
      }
    }
    if (mInFocus)
    {
      LogHelper.d(LOG_TAG, "Activating adapter immediately.");
      setAdapter(rowsAdapter);
      return;
    }
    LogHelper.d(LOG_TAG, "Deferring adapter activation. Not in focus.");
    mPendingAdapter = rowsAdapter;
  }
  
  /**
   * Picks the root-list entries that become rows: enabled OPML items that are not Recents, matched
   * either by guide category or by a name equal to "Recents" ignoring case.
   */
  private boolean shouldAdd(GroupAdapter.Item item)
  {
    if ((item != null) && ((item instanceof OpmlItem)))
    {
      OpmlItem opmlItem = (OpmlItem)item;
      if ((opmlItem.isEnabled()) && (TuneInGuideCategory.fromInt(opmlItem.getType()) != TuneInGuideCategory.Recents) && (!"Recents".equalsIgnoreCase(opmlItem.getName())))
      {
        return true;
      }
    }
    return false;
  }
  
  // Shows the playing audio as the first row, or replaces its item when the audio changes
  private void update(AudioSession session)
  {
    // Nothing happens without a session or while the state is not a playing state, so a stopped
    // session leaves any existing row unchanged.
    if ((session == null) || (!new TuneInAudioStateHelper().isPlayingState(TuneInAudioState.fromInt(session.getState()))))
    {
      return;
    }
    // Null until rows have been loaded and activated; updates that arrive earlier are dropped.
    ArrayObjectAdapter rowsAdapter = (ArrayObjectAdapter)getAdapter();
    if (rowsAdapter == null) {
      return;
    }
    ArrayObjectAdapter nowPlayingAdapter = new ArrayObjectAdapter(new CardPresenter());
    String str = mContext.getString(R.string.tv_now_playing);
    // The header id comes from the label's hash, so it does not collide with the 0-based category
    // ids except by chance.
    HeaderItem headerItem = new HeaderItem(str.hashCode(), str);
    // Prefers the secondary artwork and falls back to the primary one when it is empty.
    String artworkUrl = session.getSecondaryAudioArtworkUrl();
    if (TextUtils.isEmpty(artworkUrl)) {
      artworkUrl = session.getPrimaryAudioArtworkUrl();
    }
    OpmlItemAudio audio = new OpmlItemAudio(TuneInGuideCategory.NowPlaying, session.getPrimaryAudioTitle(), session.getPrimaryAudioSubtitle(), null, session.getPrimaryAudioGuideId(), artworkUrl, false, null);
    nowPlayingAdapter.add(audio);
    // When the row already exists, the same guide id means nothing changed; otherwise its single
    // card is swapped for the new one.
    if (mShowingNowPlaying)
    {
      ListRow row = (ListRow)rowsAdapter.get(0);
      if (row != null)
      {
        ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter)row.getAdapter();
        if (rowAdapter != null)
        {
          if (((OpmlItemAudio)rowAdapter.get(0)).getGuideId().equals(audio.getGuideId())) {
            return;
          }
          rowAdapter.removeItems(0, 1);
          rowAdapter.add(audio);
          return;
        }
      }
    }
    // First playing update: the row goes in front of every category row.
    rowsAdapter.add(0, new ListRow(headerItem, nowPlayingAdapter));
    mShowingNowPlaying = true;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Loading starts here, before the fragment is visible; the results wait in mPendingAdapter if
    // it is paused when they arrive.
    mController = new TVOpmlController();
    mController.browse();
    setBrandColor(getResources().getColor(R.color.tv_brand));
    setSearchAffordanceColor(getResources().getColor(R.color.notification_accent));
    setMenuVisibility(true);
    setBadgeDrawable(mContext.getResources().getDrawable(R.drawable.tv_badge));
    setTitle(getString(R.string.app_name));
    setHeadersState(1);
    setHeadersTransitionOnBackEnabled(false);
    setOnSearchClickedListener(getSearchClickListener());
    setOnItemViewClickedListener(new ItemClickListener());
  }
  
  public void onPause()
  {
    super.onPause();
    // From here on, finished loads are kept as pending instead of being shown.
    mInFocus = false;
    mAudioSessionController.removeSessionListener(mAudioSessionListener);
  }
  
  public void onResume()
  {
    super.onResume();
    mInFocus = true;
    // Shows rows that finished loading while the fragment was paused.
    if (mPendingAdapter != null)
    {
      LogHelper.d(LOG_TAG, "Activating pending adapter");
      setAdapter(mPendingAdapter);
      mPendingAdapter = null;
    }
    mAudioSessionController.addSessionListener(mAudioSessionListener);
  }
  
  /**
   * Routes metadata and session changes to update; position ticks are ignored.
   */
  private class AudioSessionListener
    implements AudioSessionController.AudioSessionListener
  {
    private AudioSessionListener() {}
    
    public void onAudioMetadataUpdate(AudioSession session)
    {
      TVBrowseFragment.this.update(session);
    }
    
    public void onAudioPositionUpdate(AudioSession session) {}
    
    public void onAudioSessionUpdated(AudioSession session)
    {
      TVBrowseFragment.this.update(session);
    }
  }
  
  /**
   * One category's title and loaded items, held at that category's index in the controller's
   * array.
   */
  private static class Holder
  {
    List<GroupAdapter.Item> items;
    String name;
    
    public Holder(String name, List<GroupAdapter.Item> items)
    {
      this.name = name;
      this.items = items;
    }
  }
  
  private class TVOpmlController
    implements BrowserEventListener
  {
    /**
     * True until the root list arrives; it tells the root result apart from the category results
     * that follow.
     */
    private boolean mFirstLoad = true;
    private int mItemCount;
    private TVBrowseFragment.Holder[] mItems;
    private int mLoadedCount;
    /**
     * Maps a category name to its index in mItems, filled during the root pass.
     */
    private HashMap<String, Integer> mMapping = new HashMap();
    
    public TVOpmlController() {}
    
    public void browse()
    {
      // The root catalog has an empty title; its completion is the first onBrowseCompleted call
      // and is routed by mFirstLoad.
      OpmlCatalog catalog = new OpmlCatalog(mContext, "", Opml.getBrowseRootUrl());
      catalog.setListener(this);
      catalog.reset();
    }
    
    /**
     * Example: the root list has 5 items and 3 pass shouldAdd. mItemCount is then 3 with indices 0
     * to 2, and rows are built once the third category completes. A failed category browse also
     * counts toward mLoadedCount and leaves its row out.
     */
    public void onBrowseCompleted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine, boolean selectedIndirect, boolean autoselect)
    {
      // The first result is the root list; each wanted category is then browsed on its own
      if (mFirstLoad)
      {
        mFirstLoad = false;
        mItemCount = 0;
        for (GroupAdapter.Item item : items)
        {
          if (TVBrowseFragment.this.shouldAdd(item))
          {
            mItemCount += 1;
            OpmlItem opmlItem = (OpmlItem)item;
            mMapping.put(opmlItem.getName(), Integer.valueOf(mItemCount - 1));
            OpmlCatalog categoryCatalog = new OpmlCatalog(mContext, opmlItem.getName(), opmlItem.getUrl());
            categoryCatalog.setListener(this);
            categoryCatalog.reset();
          }
        }
        return;
      }
      // Created on the first category result, since mItemCount is only settled after the root
      // pass.
      if (mItems == null) {
        mItems = new TVBrowseFragment.Holder[mItemCount];
      }
      // The title must be one of the names stored in mMapping during the root pass; it places the
      // result in the row slot of its root-list position.
      int index = ((Integer)mMapping.get(title)).intValue();
      if ((index >= 0) && (index < mItemCount)) {
        mItems[index] = new TVBrowseFragment.Holder(title, items);
      }
      countLoaded();
    }

    /** Counts one category browse as done; the rows are built once every category is. */
    private void countLoaded()
    {
      mLoadedCount += 1;
      if (mLoadedCount == mItemCount)
      {
        // Posted through mHandler so onDataLoaded runs on the thread that created the fragment,
        // satisfying its main-thread assertion. If no category passed shouldAdd, no browse starts
        // and the rows are never built.
        mHandler.post(new Runnable()
        {
          public void run()
          {
            TVBrowseFragment.this.onDataLoaded(mItems);
          }
        });
      }
    }
    
    public void onBrowseError(OpmlCatalog catalog, int error, int errorId)
    {
      LogHelper.e(TVBrowseFragment.LOG_TAG, "Failed opml browse");
      // A failed root browse starts no category browses, so no rows appear.
      if (mFirstLoad) {
        return;
      }
      if (mItems == null) {
        mItems = new TVBrowseFragment.Holder[mItemCount];
      }
      countLoaded();
    }
    
    public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item)
    {
      // Returning false for every item here; results are handled in onBrowseCompleted.
      return false;
    }
    
    public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {}
  }
}
