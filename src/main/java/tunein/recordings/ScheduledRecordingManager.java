package tunein.recordings;

import java.util.Calendar;

import tunein.settings.AlarmSettings;
import tunein.settings.ScheduledRecordingSettings;

/**
 * Keeps scheduled events (the alarm clock and the scheduled recordings) from overlapping: an event
 * is a start time (its hour and minute count), a length and the days it repeats on
 * (TuneInAlarmRepeat bits; none means once, on the start's day of the week).
 */
public class ScheduledRecordingManager {
    /** The id of the alarm clock among the scheduled events. */
    public static final String ALARM_ID = "alarm";
    /** The id of the scheduled recording. */
    public static final String RECORDING_ID = "recording";

    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final long WEEK_MS = 7 * DAY_MS;

    /**
     * Whether the event would overlap another scheduled event than itself on a day of the week.
     */
    public boolean isConflict(String eventId, long startMs, long durationMs, int repeatMask) {
        if (!ALARM_ID.equals(eventId) && AlarmSettings.isEnabled() && overlaps(startMs, durationMs, repeatMask,
                AlarmSettings.getStartTime(), AlarmSettings.getDuration(), AlarmSettings.getRepeat())) {
            return true;
        }
        return !RECORDING_ID.equals(eventId) && ScheduledRecordingSettings.isEnabled() && overlaps(startMs, durationMs, repeatMask,
                ScheduledRecordingSettings.getStartTime(), ScheduledRecordingSettings.getDuration(), ScheduledRecordingSettings.getRepeat());
    }

    private static boolean overlaps(long startA, long durationA, int repeatA, long startB, long durationB, int repeatB) {
        for (int dayA = 0; dayA < 7; dayA++) {
            if (!onDay(startA, repeatA, dayA)) {
                continue;
            }
            for (int dayB = 0; dayB < 7; dayB++) {
                if (!onDay(startB, repeatB, dayB)) {
                    continue;
                }
                long a = dayA * DAY_MS + timeOfDay(startA);
                long b = dayB * DAY_MS + timeOfDay(startB);
                // Times of the week wrap around: the end of Saturday runs into Sunday.
                for (long shift = -WEEK_MS; shift <= WEEK_MS; shift += WEEK_MS) {
                    if (a < b + shift + durationB && b + shift < a + durationA) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether the event happens on the day of the week (0 Sunday to 6 Saturday). */
    private static boolean onDay(long start, int repeat, int day) {
        if (repeat == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY == day;
        }
        return (repeat & (1 << day)) != 0;
    }

    private static long timeOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60000L;
    }
}
