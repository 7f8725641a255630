package tunein.ads;

import tunein.library.common.Globals;

/**
 * Whether the app may play a preroll before a tune: only when the app config turns audio ads on.
 */
public class PrerollRulesHelper {
    public static boolean canPlayPrerollAd() {
        return Globals.isAudioAdsEnabled();
    }
}
