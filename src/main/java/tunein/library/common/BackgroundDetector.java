/*
 * Tracks when the app goes to the background and comes back, registering itself for the
 * Application's memory-trim and activity-lifecycle callbacks when constructed. A UI_HIDDEN trim
 * sets a shared flag and tells the listener the app was backgrounded. The next created or started
 * activity clears the flag and reports that the app was foregrounded. Every trim request also
 * empties the shared bitmap cache.
 */
package tunein.library.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import tunein.analytics.CrashReporter;
import tunein.base.network.util.BitmapLruCache;
import tunein.log.LogHelper;

public class BackgroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public final static String LOG_TAG = BackgroundDetector.class.getSimpleName();

    public interface ApplicationEventListener {
        void onApplicationBackgrounded();
        void onApplicationForegrounded();
    }

    private static final boolean DEBUG = false;
    private ApplicationEventListener mListener;
    /**
     * Set only by a UI_HIDDEN trim and cleared only by the next activity start, so each
     * foregrounded notice follows a backgrounded one.
     */
    private boolean mAppDidBackground = false;

    public BackgroundDetector(Application application) {
        application.registerComponentCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        LogHelper.d(LOG_TAG, "Trim memory requested: %s", level);

        // Other trim levels only clear the bitmap cache and leave the flag and the listener
        // untouched.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            CrashReporter.logInfoMessage("Application backgrounded!");
            mAppDidBackground = true;
            if (mListener != null) mListener.onApplicationBackgrounded();
        }

        // Evict bitmap cache on every trim request.
        BitmapLruCache.getInstance().evictAll();
    }

    //
    //  ActivityLifecycleCallbacks
    //

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity means the app is in the foreground.
        onActivityStarted(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An activity start that no UI_HIDDEN trim preceded does nothing, so ordinary navigation
        // between activities is not reported as a foreground transition.
        if (mAppDidBackground) {
            CrashReporter.logInfoMessage("Application foregrounded!");
            mAppDidBackground = false;
            if (mListener != null) mListener.onApplicationForegrounded();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    //
    //  Setters
    //

    public void setApplicationEventListener(ApplicationEventListener listener) {
        mListener = listener;
    }

}
