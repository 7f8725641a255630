/*
 * Each key and each value goes through the nested sanitizer, which applies the platform's
 * all-but-NUL sanitizer, deletes the strip pattern's characters and cuts the result to 75
 * characters. The surviving pairs are joined in the order the keys iterator yields them.
 */
package tunein.analytics;

import android.net.UrlQuerySanitizer;
import android.net.UrlQuerySanitizer.ValueSanitizer;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Turns referral parameters (e.g. from a Branch link) into a query-style string
 * "key=value&key=value" whose values are sanitized.
 */
public class ReferrerTracker {
    /** Characters that would break the "key=value&key=value" form. */
    private static final Pattern STRIP_PATTERN = Pattern.compile("[&=#?\\s]");

    public static Pattern getStripPattern() {
        return STRIP_PATTERN;
    }

    /**
     * Keys and values are sanitized alike; pairs whose key or value ends up empty are dropped.
     * Returns "" for null or empty params.
     */
    public static String getReferrerParamsFromJSON(JSONObject params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        ValueSanitizer sanitizer = new ReferrerValueSanitizer();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object rawValue = params.opt(key);
            // A missing or JSON-null value skips its key. Any other value, such as a number or
            // boolean, is sanitized in its string form, so true becomes "true".
            if (rawValue == null || rawValue == JSONObject.NULL) {
                continue;
            }
            String cleanKey = sanitizer.sanitize(key);
            String cleanValue = sanitizer.sanitize(String.valueOf(rawValue));
            // Example: key "a b" with value "x&y" becomes "ab=xy", while a value of "&=" strips to
            // empty and drops its pair.
            if (cleanKey == null || cleanKey.isEmpty() || cleanValue == null || cleanValue.isEmpty()) {
                continue;
            }
            // The '&' goes only between pairs, so the result never starts or ends with one.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(cleanKey).append('=').append(cleanValue);
        }
        return builder.toString();
    }

    static class ReferrerValueSanitizer implements ValueSanitizer {

        private final int MAX_VALUE_LENGTH;

        private android.net.UrlQuerySanitizer.ValueSanitizer mBaseSanitizer;

        private ReferrerValueSanitizer() {
            this.MAX_VALUE_LENGTH = 75;
            this.mBaseSanitizer = UrlQuerySanitizer.getAllButNulLegal();
        }

        public String sanitize(String value) {
            String aggregatedId = this.mBaseSanitizer.sanitize(value);
            if (aggregatedId != null) {
                // Truncation comes after stripping, so the 75-character limit counts what is left.
                // An 80-character value holding 10 spaces keeps all 70 of its remaining
                // characters.
                aggregatedId = ReferrerTracker.getStripPattern().matcher(aggregatedId).replaceAll("");
                if (aggregatedId.length() > 75) {
                    aggregatedId = aggregatedId.substring(0, 75);
                }
            }
            return aggregatedId;
        }
    }
}
