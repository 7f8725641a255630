package tunein.library.common;

import tunein.settings.SettingsFactory;

public class PlaySettings {

    /** Whether a play request deferred until startup (e.g. from a deep link) should be tried. */
    public static void setShouldTryToPlayDeferredItem(boolean shouldTry) {
        SettingsFactory.getMainSettings().writePreference("play.shouldTryToPlayDeferredItem", shouldTry);
    }
}
