package tunein.utils;

import android.os.Looper;

public class AsyncUtil {
    /** A Runnable that does nothing, for callers that must pass one. */
    public static final Runnable EMPTY_RUNNABLE = new AsyncUtil$1();

    /**
     * Throws when called off the main thread.
     */
    public static void assertOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
