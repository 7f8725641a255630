package tunein.utils;

import android.os.Looper;

public class AsyncUtil {
    /** A Runnable that does nothing, for callers that must pass one. */
    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    /**
     * Throws when called off the main thread.
     */
    public static void assertOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    /**
     * Runnable whose run does nothing, so posting it has no effect.
     */
    static final class EmptyRunnable implements Runnable {

        public void run() {
        }

    }
}
