/*
 * Reports a first-launch conversion to the AdWords conversion tracking library, gated by a Globals
 * flag and using the conversion value that Globals supplies.
 */
package tunein.analytics;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import tunein.library.common.Globals;
import tunein.log.LogHelper;

public class AdsWordsReporter {
    private static final String CONVERSION_ID = "YOUR_CONVERSION_ID";
    private static final String FIRST_LAUNCH_LABEL = "YOUR_CONVERSION_LABEL";
    private static final String LOG_TAG = AdsWordsReporter.class.getSimpleName();

    private static void debug(String text) {
        LogHelper.d(LOG_TAG, text);
    }

    public static void reportFirstLaunch(Context context) {
        debug("reportFirstLaunch");
        // Nothing is sent when reporting is not allowed.
        if (Globals.isAdsWordsReportingAllowed()) {
            // Passing the application context means the library gets a long-lived context instead
            // of the caller's context.
            AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(), CONVERSION_ID, FIRST_LAUNCH_LABEL, Globals.getAdsWordsConversionValue(), false);
        }
    }
}
