// Stand-in for the device's side of Android's AlarmManager for wall-clock alarms. Robolectric's auto-schedule
// reads an alarm's trigger time as elapsed time, so an RTC or RTC_WAKEUP alarm (a wall-clock time)
// would never come: here each one goes off once the device's clock reaches it, as the system's
// alarm service does.
package tunein.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.shadows.ShadowAlarmManager;

public final class DeviceAlarms {
    private DeviceAlarms() {
    }

    /** Sends each RTC alarm whose time is at or before now (ms since the epoch); returns how many went off. */
    public static int fireDue(Context context, long now) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ((alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP) && alarm.getTriggerAtMs() <= now) {
                alarms.fireAlarm(alarm);
                fired++;
            }
        }
        return fired;
    }
}
