package tunein.library.common;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import tunein.base.network.util.BitmapLruCache;
import tunein.log.LogHelper;

final class TuneInServiceProcessInit$1 implements ComponentCallbacks2 {

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onLowMemory() {
        LogHelper.d(TuneInServiceProcessInit._access$000(), "onLowMemory");
        BitmapLruCache.getInstance().evictAll();
    }

    /**
     * Every trim level, even a mild one, empties the whole bitmap cache, just as onLowMemory does.
     */
    public void onTrimMemory(int level) {
        LogHelper.d(TuneInServiceProcessInit._access$000(), "Trim memory %s", Integer.valueOf(level));
        BitmapLruCache.getInstance().evictAll();
    }
}
