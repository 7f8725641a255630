package tunein.library.opml;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tunein.log.LogHelper;
import tunein.settings.OptionsSettings;

/**
 * Runs one OptionsQuery at a time on the main looper and tells the waiting listeners how it
 * ended. A forced refresh asked for while a query runs is run once that query has ended.
 */
public class OptionsLoader {
    private static final String LOG_TAG = OptionsLoader.class.getSimpleName();
    private static OptionsLoader sInstance;

    /**
     * Hears once, when the query running at or after registration has ended.
     */
    public interface OptionsLoaderListener {
        void onOptionsLoaded(OptionsQueryEvents.OptionsState state);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OptionsLoaderListener> mListeners = new ArrayList<>();
    private boolean mLoading;

    public static synchronized OptionsLoader getInstance() {
        if (sInstance == null) {
            sInstance = new OptionsLoader();
        }
        return sInstance;
    }

    public void refreshConfig(boolean force, String sourceTag) {
        refreshConfig(force, sourceTag, OptionsQuery.TIMEOUT_NONE, null);
    }

    /**
     * @param force     ask the server even when the stored reply is within its TTL
     * @param timeoutMs after this, the query falls back to local options (OptionsQuery.TIMEOUT_NONE: never)
     * @param listener  may be null
     */
    public synchronized void refreshConfig(boolean force, String sourceTag, int timeoutMs, OptionsLoaderListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (mLoading) {
            LogHelper.d(LOG_TAG, "refreshConfig(%s, %s): query running", force, sourceTag);
            if (force) {
                mListeners.add(new ForcedRefreshListener(this, sourceTag));
            }
            return;
        }
        mLoading = true;
        mHandler.post(new QueryStarter(new OptionsQuery(sourceTag, new OptionsListener(this), timeoutMs, force)));
    }

    public synchronized void removeListener(OptionsLoaderListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Options were applied: the query is over.
     */
    static void clearLoading(OptionsLoader loader) {
        synchronized (loader) {
            loader.mLoading = false;
        }
    }

    /**
     * Options were applied: a failure recorded after a network change no longer stands.
     */
    static void clearNetworkChangeFailure(OptionsLoader loader) {
        OptionsSettings.setLastNetworkChangeAppConfigFailed(0L);
    }

    /**
     * Ends the query and tells each waiting listener once.
     */
    static void notifyLoaded(OptionsLoader loader, OptionsQueryEvents.OptionsState state) {
        List<OptionsLoaderListener> listeners;
        synchronized (loader) {
            loader.mLoading = false;
            listeners = new ArrayList<>(loader.mListeners);
            loader.mListeners.clear();
        }
        LogHelper.d(LOG_TAG, "options loaded: %s, %s listeners", state, listeners.size());
        for (OptionsLoaderListener listener : listeners) {
            listener.onOptionsLoaded(state);
        }
    }

    /** Starts the query on the looper thread, as OptionsQuery needs. */
    private static class QueryStarter implements Runnable {
        private final OptionsQuery mQuery;

        QueryStarter(OptionsQuery query) {
            mQuery = query;
        }

        @Override
        public void run() {
            mQuery.fetch();
        }
    }

    static class ForcedRefreshListener implements OptionsLoader.OptionsLoaderListener {
        final OptionsLoader loader;
        final String sourceTag;

        ForcedRefreshListener(OptionsLoader loader, String sourceTag) {
            this.loader = loader;
            this.sourceTag = sourceTag;
        }

        /**
         * The state is ignored; after options load, the config refresh runs with true and keeps the
         * original source tag.
         */
        public void onOptionsLoaded(OptionsQueryEvents.OptionsState state) {
            this.loader.refreshConfig(true, this.sourceTag);
        }
    }

    static class OptionsListener implements OptionsQueryEvents {
        final OptionsLoader loader;

        OptionsListener(OptionsLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onOptionsAvailable(Map<String, String> map, OptionsQueryEvents.OptionsState state) {
            // These three calls run in this order; on failure only the last one runs, with FAIL.
            OptionsLoader.clearLoading(this.loader);
            OptionsLoader.clearNetworkChangeFailure(this.loader);
            OptionsLoader.notifyLoaded(this.loader, state);
        }

        @Override
        public void onOptionsFailed() {
            OptionsLoader.notifyLoaded(this.loader, OptionsQueryEvents.OptionsState.FAIL);
        }
    }
}
