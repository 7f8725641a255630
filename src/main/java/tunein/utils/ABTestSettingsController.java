package tunein.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import tunein.settings.SettingsFactory;

/**
 * Partner-setting overrides for A/B testing, kept in the main settings as a JSON object of config
 * keys to values.
 */
public class ABTestSettingsController {
    private static final String PARTNER_SETTINGS_OVERRIDE = "abtest.partnerSettingsOverride";

    /** The stored overrides, or null when none are stored. */
    public static Map<String, String> getAllPartnerSettingsOverride() {
        String json = SettingsFactory.getMainSettings().readPreference(PARTNER_SETTINGS_OVERRIDE, (String) null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }
}
