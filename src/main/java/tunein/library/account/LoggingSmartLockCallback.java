/*
 * Wraps a Smart Lock callback. Each completion goes to the wrapped callback first, then an
 * analytics event may be sent, labelled from the helper's request type and the outcome.
 */
package tunein.library.account;

import tunein.analytics.AnalyticsConstants;
import tunein.analytics.TuneInEventReporter;
import tunein.model.report.EventReport;

/**
 * A wrapper around Smart Lock callbacks that reports the results as analytics events.
 */
class LoggingSmartLockCallback implements SmartLockHelper.SmartLockCallback {
    private final SmartLockHelper mHelper;
    private SmartLockHelper.SmartLockCallback mTarget = null;

    LoggingSmartLockCallback(SmartLockHelper helper, SmartLockHelper.SmartLockCallback callback) {
        mHelper = helper;
        mTarget = callback;
    }

    /**
     * Builds the event label; for example, type 923 with a failed result gives "save.false". Any
     * type other than 922 or 923 gives null.
     */
    private String getLabelName(boolean status) {
        switch (SmartLockHelper.getRequestType(mHelper)) {
            case 922:
                return String.format("request.%s", status);
            case 923:
                return String.format("save.%s", status);
        }

        return null;
    }

    @Override
    public void onComplete(boolean status) {
        // The target always hears the result, whether or not an event is reported afterwards.
        mTarget.onComplete(status);
        // Saves are always tracked, requests only when they succeed
        boolean shouldTrack = (SmartLockHelper.getRequestType(mHelper) == 923);
        // A failed 922 request sends nothing, while type 923 is reported for both outcomes.
        shouldTrack = shouldTrack || (SmartLockHelper.getRequestType(mHelper) == 922 && status);
        if (shouldTrack) {
            new TuneInEventReporter()
                    .reportEvent(
                            EventReport
                                    .create(AnalyticsConstants.EventCategory.FEATURE, AnalyticsConstants.EventAction.SMART_LOCK, getLabelName(status))
                    );
        }
    }
}
