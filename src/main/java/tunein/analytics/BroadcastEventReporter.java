package tunein.analytics;

import android.content.Intent;

import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.model.report.EventReport;

/**
 * Reports an event by broadcasting it inside the app's own package, so a reporter in any of the
 * app's processes can pick it up.
 */
public class BroadcastEventReporter {
    public static final String ACTION_REPORT_EVENT = "tunein.analytics.REPORT_EVENT";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_LABEL = "label";
    private static final String LOG_TAG = LogHelper.getTag(BroadcastEventReporter.class);

    public void reportEvent(EventReport report) {
        LogHelper.d(LOG_TAG, "reportEvent: %s", report);
        TuneIn app = TuneIn.get();
        Intent intent = new Intent(ACTION_REPORT_EVENT);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_CATEGORY, report.getCategory());
        intent.putExtra(EXTRA_ACTION, report.getAction());
        intent.putExtra(EXTRA_LABEL, report.getLabel());
        app.sendBroadcast(intent);
    }
}
