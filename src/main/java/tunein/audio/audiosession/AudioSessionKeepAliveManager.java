/*
 * Keeps one runnable posted on a main-thread Handler while enabled, with setEnabled as the switch.
 * The runnable is built with this manager, and the static accessors give code holding the manager
 * its context, handler, flag and the runnable itself.
 */
package tunein.audio.audiosession;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * While enabled, starts the audio service and the session service every few seconds, so neither is
 * let go while a session is active.
 */
class AudioSessionKeepAliveManager {
    private final Context mServiceContext;
    /**
     * The main looper makes the task run on the main thread, whichever thread calls setEnabled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final KeepAliveRunnable mKeepAliveTask = new KeepAliveRunnable(this);
    private boolean mEnabled;

    AudioSessionKeepAliveManager(Context serviceContext) {
        mServiceContext = serviceContext;
    }

    static boolean isEnabled(AudioSessionKeepAliveManager manager) {
        return manager.mEnabled;
    }

    static Context getServiceContext(AudioSessionKeepAliveManager manager) {
        return manager.mServiceContext;
    }

    static Handler getHandler(AudioSessionKeepAliveManager manager) {
        return manager.mHandler;
    }

    static Runnable getKeepAliveTask(AudioSessionKeepAliveManager manager) {
        return manager.mKeepAliveTask;
    }

    void setEnabled(boolean enabled) {
        if (enabled != mEnabled) {
            mEnabled = enabled;
            // Removing before posting keeps at most one pending copy of the task, and disabling
            // leaves none queued.
            mHandler.removeCallbacks(mKeepAliveTask);
            if (enabled) {
                mHandler.post(mKeepAliveTask);
            }
        }
    }
}
