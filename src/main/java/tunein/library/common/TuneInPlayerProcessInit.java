package tunein.library.common;

import utility.Utils;

/**
 * Setup of the UI process: background/foreground events (metrics flush, config refresh), and the
 * offline image cache, which loads its files in the background and ignores logos put before that.
 */
public class TuneInPlayerProcessInit {
    static void init(TuneIn app) {
        new BackgroundDetector(app).setApplicationEventListener(new BackgroundEventListener());
        Utils.getOfflineImageCache();
    }
}
