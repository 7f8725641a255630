package tunein.settings;

import android.content.Context;
import android.content.SharedPreferences;

import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;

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
     * Wipes the main settings (sign-out). The service base URL set from outside the app
     * (Opml.BASE_URL_SETTING) is kept.
     */
    public static synchronized void deleteMainSettings() {
        Context context = TuneIn.get();
        SharedPreferences preferences = context.getSharedPreferences(getMainSettingsName(context), Context.MODE_PRIVATE);
        String baseUrl = preferences.getString(Opml.BASE_URL_SETTING, null);
        preferences.edit().clear().putString(Opml.BASE_URL_SETTING, baseUrl).commit();
        sMainSettings = null;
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
