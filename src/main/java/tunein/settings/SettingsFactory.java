package tunein.settings;

import android.content.Context;

import tunein.library.common.TuneIn;

/**
 * The main settings are the app's default SharedPreferences, the store the preference screens use.
 */
public class SettingsFactory {
    private static Settings sMainSettings;

    private static String getMainSettingsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static synchronized Settings getMainSettings() {
        if (sMainSettings == null) {
            Context context = TuneIn.get();
            sMainSettings = new Settings(context.getSharedPreferences(getMainSettingsName(context), Context.MODE_PRIVATE));
        }
        return sMainSettings;
    }

    /**
     * Drops the cached main settings; the next getMainSettings() opens the store again.
     */
    public static synchronized void invalidateCache() {
        sMainSettings = null;
    }

    /**
     * Reloads the store from disk, so values written by another of the app's processes are seen.
     */
    @SuppressWarnings("deprecation")
    public static Settings getMainSettingsNonCached() {
        Context context = TuneIn.get();
        return new Settings(context.getSharedPreferences(getMainSettingsName(context), Context.MODE_MULTI_PROCESS));
    }
}
