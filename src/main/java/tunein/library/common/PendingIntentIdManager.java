package tunein.library.common;

/**
 * Hands out the request codes of the app's PendingIntents, a new one each time.
 */
public class PendingIntentIdManager {
    private static int sLastId;

    public static synchronized int getNextPendingIntentId() {
        return ++sLastId;
    }
}
