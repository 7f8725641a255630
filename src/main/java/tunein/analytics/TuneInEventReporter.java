package tunein.analytics;

import tunein.log.LogHelper;
import tunein.model.report.EventReport;

/**
 * Reports the app's analytics events; they go out through the in-app broadcast every process
 * can pick up.
 */
public class TuneInEventReporter {
    private static final String LOG_TAG = LogHelper.getTag(TuneInEventReporter.class);

    public void reportEvent(EventReport report) {
        LogHelper.d(LOG_TAG, "reportEvent: %s", report);
        new BroadcastEventReporter().reportEvent(report);
    }
}
