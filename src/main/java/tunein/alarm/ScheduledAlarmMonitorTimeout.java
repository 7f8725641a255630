/*
 * A Runnable that logs a timeout warning and finishes its ScheduledAlarmMonitor when it runs;
 * AlarmSessionListener removes it from the monitor's handler once the session stops.
 */
package tunein.alarm;

import tunein.log.LogHelper;

class ScheduledAlarmMonitorTimeout implements Runnable {

    final ScheduledAlarmMonitor mMonitor;

    ScheduledAlarmMonitorTimeout(ScheduledAlarmMonitor monitor) {
        this.mMonitor = monitor;
    }

    public void run() {
        LogHelper.w(ScheduledAlarmMonitor.DEBUG_TAG, "Timed out!");
        ScheduledAlarmMonitor.finish(this.mMonitor);
    }
}
