package tunein.library.opml;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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
                mListeners.add(new OptionsLoader$1(this, sourceTag));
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
    static void _access$100(OptionsLoader loader) {
        synchronized (loader) {
            loader.mLoading = false;
        }
    }

    /**
     * Options were applied: a failure recorded after a network change no longer stands.
     */
    static void _access$200(OptionsLoader loader) {
        OptionsSettings.setLastNetworkChangeAppConfigFailed(0L);
    }

    /**
     * Ends the query and tells each waiting listener once.
     */
    static void _access$300(OptionsLoader loader, OptionsQueryEvents.OptionsState state) {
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
}
