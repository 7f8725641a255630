package tunein.analytics;

import android.net.UrlQuerySanitizer;
import android.net.UrlQuerySanitizer.ValueSanitizer;

class ReferrerValueSanitizer implements ValueSanitizer {

    private final int MAX_VALUE_LENGTH;

    private android.net.UrlQuerySanitizer.ValueSanitizer mBaseSanitizer;

    private ReferrerValueSanitizer() {
        this.MAX_VALUE_LENGTH = 75;
        this.mBaseSanitizer = UrlQuerySanitizer.getAllButNulLegal();
    }

    /**
     * Allows every character but NUL, then strips matches of ReferrerTracker's pattern and cuts
     * the result to 75 characters. A null result passes through unchanged.
     */
    public String sanitize(String value) {
        String aggregatedId = this.mBaseSanitizer.sanitize(value);
        if (aggregatedId != null) {
            aggregatedId = ReferrerTracker.getStripPattern().matcher(aggregatedId).replaceAll("");
            if (aggregatedId.length() > 75) {
                aggregatedId = aggregatedId.substring(0, 75);
            }
        }
        return aggregatedId;
    }
}
