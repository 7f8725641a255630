package tunein.library.common;

/**
 * Setup of the UI process: background/foreground events (metrics flush, config refresh).
 */
public class TuneInPlayerProcessInit {
    static void init(TuneIn app) {
        new BackgroundDetector(app).setApplicationEventListener(new BackgroundEventListener());
    }
}
