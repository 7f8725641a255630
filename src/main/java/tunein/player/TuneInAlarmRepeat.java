package tunein.player;

import java.util.Calendar;

/**
 * The days an alarm repeats on, one bit each; None repeats on no day.
 */
public enum TuneInAlarmRepeat {
    None(0, -1),
    Sunday(1, Calendar.SUNDAY),
    Monday(2, Calendar.MONDAY),
    Tuesday(4, Calendar.TUESDAY),
    Wednesday(8, Calendar.WEDNESDAY),
    Thursday(16, Calendar.THURSDAY),
    Friday(32, Calendar.FRIDAY),
    Saturday(64, Calendar.SATURDAY);

    private final int mValue;
    private final int mCalendarDay;

    TuneInAlarmRepeat(int value, int calendarDay) {
        mValue = value;
        mCalendarDay = calendarDay;
    }

    public int value() {
        return mValue;
    }

    public int toCalendarDayOfWeek() {
        return mCalendarDay;
    }
}
