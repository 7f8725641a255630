/*
 * Registers memory callbacks on the application so that any low-memory or trim notice logs and
 * then empties the whole shared bitmap cache.
 */
package tunein.library.common;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import tunein.base.network.util.BitmapLruCache;
import tunein.log.LogHelper;

/**
 * Setup of a service process: memory trims empty the bitmap cache.
 */
public class TuneInServiceProcessInit {
    private static final String LOG_TAG = TuneInServiceProcessInit.class.getSimpleName();

    static void init(TuneIn app) {
        app.registerComponentCallbacks(new MemoryTrimCallbacks());
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static final class MemoryTrimCallbacks implements ComponentCallbacks2 {

        public void onConfigurationChanged(Configuration configuration) {
        }

        public void onLowMemory() {
            LogHelper.d(TuneInServiceProcessInit.getLogTag(), "onLowMemory");
            BitmapLruCache.getInstance().evictAll();
        }

        /**
         * Every trim level, however mild, empties the entire cache; the level is only logged,
         * boxed to fill the format string.
         */
        public void onTrimMemory(int level) {
            LogHelper.d(TuneInServiceProcessInit.getLogTag(), "Trim memory %s", Integer.valueOf(level));
            BitmapLruCache.getInstance().evictAll();
        }
    }
}
