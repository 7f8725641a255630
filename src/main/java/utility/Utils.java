package utility;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tunein.library.BuildConfig;
import tunein.library.common.TuneIn;

public class Utils {
    /**
     * The app's version name, as reported to the guide and the player.
     */
    public static String getVersion() {
        return TuneIn.getAppVersionName();
    }

    /**
     * The partner id the app reports itself under.
     */
    public static String getProvider() {
        return BuildConfig.PARTNER_ID;
    }


    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Parses "key=value|key=value" into a map. Keys are trimmed and lower-cased, values are kept
     * as they are and may be empty ("a=" gives a -> ""); parts without "=" or with an empty key
     * are skipped. Null or empty input gives null.
     */
    public static Map<String, String> parseConfiguration(String configuration) {
        if (TextUtils.isEmpty(configuration)) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String part : configuration.split("\\|")) {
            int separator = part.indexOf('=');
            if (separator <= 0) {
                continue;
            }
            String key = part.substring(0, separator).trim().toLowerCase(Locale.US);
            if (key.length() == 0) {
                continue;
            }
            result.put(key, part.substring(separator + 1));
        }
        return result;
    }
}
