package tunein.lifecycle;

import android.content.Context;

import tunein.audio.audiosession.AudioSessionController;

/**
 * Events of the app as a whole.
 */
public class AppLifecycleEvents {
    /**
     * New configuration has been applied: the audio session refreshes its config.
     */
    public static void onConfigurationUpdated(Context context) {
        AudioSessionController.getInstance().configRefresh();
    }

    /**
     * A service is about to stop: the collected metrics are flushed, then performShutdown stops it.
     */
    public static void onPreShutdown(Runnable performShutdown) {
        new PreshutdownFlushTask(performShutdown).run();
    }
}
