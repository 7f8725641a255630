package tunein.audio.audioservice.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import tunein.audio.audiosession.model.AudioSession;
import tunein.base.network.util.VolleyImageLoader;
import tunein.library.common.TuneIn;
import tunein.nowplaying.NowPlayingAppContext;
import tunein.nowplaying.NowPlayingAppState;
import tunein.nowplaying.NowPlayingStateAdapter;
import tunein.nowplaying.TuneInAudioStateHelper;
import tunein.player.TuneInAudioState;

/**
 * Base class used by widget handlers.
 */
public abstract class BaseWidget {

    /** Class tag name. */
    private final String LOG_TAG;

    /** Debugging support. */
    private final boolean DEBUG = false;

    /** Provider class. */
    private final Class<? extends AppWidgetProvider> mProviderClass;

    /** Context. */
    protected final Context mContext;

    /** App widget ids for the provided class (reset on invalidate). */
    private int[] mAppWidgetIds;

    /**
     * The current cached working bitmaps for the widgets, from the new state.
     * Note that the map contains all the bitmaps loaded lifetime of the cache.
     * So if a bitmap is not relevant anymore it should be cleared.
     */
    private final HashMap<String,Bitmap> mWorkingBitmaps = new HashMap<String,Bitmap>();

    /** The bitmaps currently being loaded into the in-memory cache. */
    private final HashSet<String> mLoadingBitmaps = new HashSet<String>();

    /** The bitmaps active for the last audio state or bitmap update. */
    private final HashSet<String> mActiveBitmaps = new HashSet<String>();

    /** Static list of audio states for which the widget should be considered not active. */
    protected final static TuneInAudioState[] STOPPED_STATES =
            new TuneInAudioState[] {
                TuneInAudioState.Stopped,
                TuneInAudioState.Error
            };

    /** Class helper for the current audio state in regards to the widget. */
    protected TuneInAudioStateHelper mAudioStateHelper = new TuneInAudioStateHelper();

    /** The last (current) audio session received when publishing the now playing updates to the widget. */
    private AudioSession mLastAudioSession;

    /**
     * Base class constructor.
     * @param context the application context
     * @param logTag the log tag
     * @param providerClass the widget provider class (deriving from AppWidgetProvider)
     */
    public BaseWidget(Context context, String logTag, Class<? extends AppWidgetProvider> providerClass) {
        LOG_TAG = logTag;
        mProviderClass = providerClass;
        mContext = context;
    }

    /**
     * Once nothing is loading anymore, drop the loaded bitmaps from the working cache
     * and deactivate the active ones.
     */
    private void cleanup() {

        // Collect the keys of the loaded bitmaps.
        if (mLoadingBitmaps.size() == 0) {
            // Runs only once no load is pending. Entries with a non-null bitmap are collected for
            // release. Null entries mark failed loads and stay, so getBitmap keeps returning null
            // for them instead of requesting them again.
            List<String> workingKeys = new ArrayList<String>();
            for (Map.Entry<String, Bitmap> entry : mWorkingBitmaps.entrySet()) {
                if (entry.getValue() != null) {
                    workingKeys.add(entry.getKey());
                }
            }

            // Release the loaded bitmaps from the working cache.
            mWorkingBitmaps.keySet().removeAll(workingKeys);

            // Nothing is active until the next publish calls getBitmap again.
            mActiveBitmaps.clear();
        }
    }

    /**
     * Bind a local drawable default bitmap to an image view id.
     * @param remoteViews the remote view
     * @param imageViewId the image view id
     * @param localElseBitmapId the local drawable id
     */
    private void bindImageView(RemoteViews remoteViews, int imageViewId, int localElseBitmapId) {
        // Only bind a valid resource id.
        if (localElseBitmapId > 0) {
            // Ids of zero or less bind nothing, so the view keeps whatever image it already shows.
            remoteViews.setImageViewResource(imageViewId, localElseBitmapId);
        }
    }

    /**
     * Bind a bitmap to an image view id.
     * @param remoteViews the remote view
     * @param imageViewId the image view id
     * @param bitmap the bitmap to bind
     */
    private void bindImageView(RemoteViews remoteViews, int imageViewId, Bitmap bitmap) {
        remoteViews.setImageViewBitmap(imageViewId, bitmap);
    }

    /**
     * Create the working cache key for a bitmap, taking into account resize parameters.
     * @param bitmapUrl the URL of the bitmap
     * @param maxWidth the max width of the bitmap
     * @param maxHeight the max height of the bitmap
     */
    private String buildWorkingCacheKey(String bitmapUrl, int maxWidth, int maxHeight) {
        // The key includes the size, so one URL requested at two sizes is cached twice. Example:
        // "logo.png", 145, 145 gives "logo.png#145#145".
        return bitmapUrl + "#" + maxWidth + "#" + maxHeight;
    }

    /**
     * Look for a bitmap in either the current bitmap cache or in the in-memory cache.
     * @param bitmapUrl the URL of the bitmap
     * @param maxWidth the max width of the bitmap
     * @param maxHeight the max height of the bitmap
     */
    private Bitmap getBitmap(final String bitmapUrl, final int maxWidth, final int maxHeight) {
        Bitmap bitmap = null;
        final String cacheKey = buildWorkingCacheKey(bitmapUrl, maxWidth, maxHeight);
        // Marked active before any lookup, so the retainAll calls in onNotifyChange keep this
        // entry while the current state uses it.
        mActiveBitmaps.add(cacheKey);

        // See if we have the bitmap request cached already.
        if (!mWorkingBitmaps.containsKey(cacheKey)) {
            VolleyImageLoader imageLoader = VolleyImageLoader.getInstance();
            // A hit in the image loader's memory cache is copied into the working map and returned
            // right away.
            bitmap = imageLoader.tryGetCachedImage(bitmapUrl, maxWidth, maxHeight);

            if (bitmap != null) {
                mWorkingBitmaps.put(cacheKey, bitmap);
            } else {
                // Only one request per key is in flight; repeated publishes while it loads just
                // return null.
                if (!mLoadingBitmaps.contains(cacheKey)) {
                    // If the bitmap was not found, load it into in-memory cache using volley.
                    mLoadingBitmaps.add(cacheKey);
                    imageLoader.loadImageWithVolley(bitmapUrl, maxWidth, maxHeight, new VolleyImageLoader.BitmapLoadedAction() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, String bitmapUrl) {
                            // If invalidate or onNotifyChange dropped the key while loading, the
                            // late result is ignored.
                            if (mLoadingBitmaps.contains(cacheKey)) {
                                mWorkingBitmaps.put(cacheKey, bitmap);
                                mLoadingBitmaps.remove(cacheKey);
                                // A real bitmap triggers a republish so the widgets rebind with
                                // it. A null result stays cached like an error.
                                if (bitmap != null) {
                                    republish();
                                } else {
                                    cleanup();
                                }
                            }
                        }

                        @Override
                        public void onBitmapError(String error) {
                            if (mLoadingBitmaps.contains(cacheKey)) {
                                // The null entry makes later lookups take the containsKey branch
                                // and get null, so the default drawable is shown until the entry
                                // is cleared.
                                mWorkingBitmaps.put(cacheKey, null);
                                mLoadingBitmaps.remove(cacheKey);
                                cleanup();
                            }
                        }
                    }, mContext);
                }
            }
        }
        else {
            // Can be null for a failed load; callers fall back to the default drawable.
            bitmap = mWorkingBitmaps.get(cacheKey);
        }

        return bitmap;
    }

    /**
     * Bind the widget using the new state.
     * @param audioSession the new state for the widget.
     */
    private void publishWidgets(final AudioSession audioSession) {
        // With no placed widgets, nothing is built, including the now playing app state.
        if (hasInstances()) {

            final NowPlayingAppContext npContext = TuneIn.get().getNowPlayingAppContext();
            if (npContext != null) {
                final NowPlayingStateAdapter adapter = npContext.getNowPlayingAppStateAdapter();
                if (adapter != null) {
                    NowPlayingAppState nowPlayingAppState = null;
                    // A null session leaves nowPlayingAppState null, which bindRemoteViews
                    // receives as "no audio session".
                    if (audioSession != null) {
                        nowPlayingAppState = new NowPlayingAppState();
                        nowPlayingAppState.setCanControlPlayback(audioSession.getCanControlPlayback());
                        adapter.adaptState(nowPlayingAppState, audioSession);
                        npContext.setNowPlayingAppState(nowPlayingAppState);
                    }

                    for (int id : getAppWidgetIds()) {
                        final RemoteViews remoteViews = getRemoteWidgetView(id);

                        if (remoteViews == null) {
                            return;
                        }

                        // Bind remote views.
                        bindRemoteViews(remoteViews, id, nowPlayingAppState);

                        // Trigger an OS widget update.
                        pushUpdate(id, remoteViews);
                    }
                }
            }
        }
    }

    /**
     * Refresh the widgets with the last audio session.
     */
    private void republish() {
        // Rebinds the last session so getBitmap now finds the loaded bitmap. Cleanup then drops it
        // from the working map once no load is pending, since the pushed RemoteViews already
        // carries it.
        publishWidgets(mLastAudioSession);

        // Clean up the working bitmap cache.
        cleanup();
    }

    /**
     * Bind to an image view id using the given bitmap parameters.
     * @param remoteViews the RemoteViews to bind to
     * @param imageViewId the image view id to bind to
     * @param bitmapUrl the URL of the bitmap to bind
     * @param maxWidth the max width of the bitmap
     * @param maxHeight the max height of the bitmap
     * @param localElseBitmapId the local, default resource id
     */
    protected void bindImageView(RemoteViews remoteViews,
            int imageViewId, String bitmapUrl, int maxWidth, int maxHeight, int localElseBitmapId) {

        // An empty URL goes straight to the default without touching the bitmap caches.
        if (TextUtils.isEmpty(bitmapUrl)) {
            bindImageView(remoteViews, imageViewId, localElseBitmapId);
            return;
        }

        // If we have the bitmap available, now we can use it.
        Bitmap bitmap = getBitmap(bitmapUrl, maxWidth, maxHeight);
        // Null while the bitmap is still loading or after a failure. In the loading case,
        // republish binds the real bitmap later.
        if (bitmap != null) {
            bindImageView(remoteViews, imageViewId, bitmap);
        } else {
            bindImageView(remoteViews, imageViewId, localElseBitmapId);
        }
    }

    /**
     * Derived classes should bind the state of the NowPlayingAppState into the remote views.
     * @param remoteViews the RemoteViews to bind to the state
     * @param appWidgetId the widget id
     * @param nowPlayingAppState the state to bind, or null if there is no audio session
     */
    protected abstract void bindRemoteViews(RemoteViews remoteViews, int appWidgetId, NowPlayingAppState nowPlayingAppState);

    /**
     * Called when widget instances are removed.
     */
    public void destroy() {
        invalidate();
    }

    /**
     * Return the App widget ids associated with this class.
     */
    protected int[] getAppWidgetIds() {
        // Cached until invalidate, so widgets added later are not seen before the next invalidate.
        if (mAppWidgetIds == null) {
            ComponentName componentName = new ComponentName(mContext, mProviderClass);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            mAppWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        }

        return mAppWidgetIds;
    }

    /** Returns the app widget manager associated with this object. */
    protected AppWidgetManager getAppWidgetManager() {
        return AppWidgetManager.getInstance(mContext);
    }

    /**
     * Return an associated remote view for the provided widget id.
     * @param id the widget id
     */
    protected abstract RemoteViews getRemoteWidgetView(int id);

    /**
     * Get whether there is at least one instance for this type of widget.
     */
    public boolean hasInstances() {
        return getAppWidgetIds().length > 0;
    }

    /**
     * Invalidate the cached information
     */
    public final void invalidate() {
        // Will get reloaded.
        mAppWidgetIds = null;

        // Clear loaded bitmaps cache.
        mWorkingBitmaps.clear();
        // Clearing the loading set makes callbacks still in flight ignore their results.
        mLoadingBitmaps.clear();
        mActiveBitmaps.clear();

        // Give a chance to the implementor to cleanup.
        onInvalidate();
    }

    /**
     * Return whether the widget is still loading an image.
     */
    public boolean isLoading() {
        // True while any getBitmap request has not yet reported back.
        return mLoadingBitmaps.size() > 0;
    }

    /**
     * Derived classes can clean up any cached information.
     */
    protected void onInvalidate(){};

    /** Receive the new audio session for the widget. */
    public void onNotifyChange(AudioSession audioSession) {
        // Kept so republish can rebind this session when a bitmap arrives.
        mLastAudioSession = audioSession;

        // Deactivate the currently active bitmaps.
        mActiveBitmaps.clear();

        // Publish the new state.
        publishWidgets(mLastAudioSession);

        // Cleanup the working bitmap cache.
        mLoadingBitmaps.retainAll(mActiveBitmaps);
        // Drops bitmaps and pending loads the new state no longer uses, so late callbacks for them
        // are ignored.
        mWorkingBitmaps.keySet().retainAll(mActiveBitmaps);
	}

    /**
     * Trigger an OS widget update.
     * @param id the widget id
     * @param updateViews the remote views to be updated
     */
    protected void pushUpdate(int id, RemoteViews updateViews) {
        AppWidgetManager.getInstance(mContext).updateAppWidget(id, updateViews);
    }
}
