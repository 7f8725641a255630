package tunein.library.common;

/**
 * Setup of a service process: memory trims empty the bitmap cache.
 */
public class TuneInServiceProcessInit {
    private static final String LOG_TAG = TuneInServiceProcessInit.class.getSimpleName();

    static void init(TuneIn app) {
        app.registerComponentCallbacks(new TuneInServiceProcessInit$1());
    }

    static String _access$000() {
        return LOG_TAG;
    }
}
