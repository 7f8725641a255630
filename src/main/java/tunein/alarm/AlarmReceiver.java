package tunein.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.Calendar;
import java.util.List;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.log.LogHelper;
import tunein.player.TuneInAlarmRepeat;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;
import tunein.settings.AlarmSettings;
import tunein.settings.ScheduledRecordingSettings;

/**
 * Sounds the alarm clock: wakes the device, tunes the station played last with the alarm's volume
 * (faded in) and a fallback to the alarm tone, and has a ScheduledAlarmMonitor end it after the
 * alarm's duration. A repeating alarm is then set for its next day; a one-time alarm is turned off.
 * The scheduled recording goes the same way: its station is tuned, recorded once it plays and
 * stopped after the recording's duration.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = LogHelper.getTag(AlarmReceiver.class);
    private static final String ACTION_ALARM = "tunein.alarm.ALARM";
    private static final String ACTION_RECORDING = "tunein.alarm.RECORDING";
    /** Seconds the stream has to start playing before the alarm tone takes over. */
    private static final int FAILOVER_SECONDS = 30;

    private static PowerManager.WakeLock sWakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECORDING.equals(intent.getAction())) {
            onRecordingTime(context);
            return;
        }
        if (!AlarmSettings.isEnabled()) {
            return;
        }
        acquireWakeLock(context);
        if (AlarmSettings.getRepeat() == TuneInAlarmRepeat.None.value()) {
            AlarmSettings.setEnabled(false);
        }
        scheduleAlarm(context);
        List<RecentItem> recents = new RecentsController(context).getRecents(1);
        String guideId = recents.isEmpty() ? null : recents.get(0).getGuideId();
        LogHelper.d(LOG_TAG, "Alarm: tuning %s", guideId);
        new ScheduledAlarmMonitor(context, guideId, AlarmSettings.getDuration()).start();
        TuneConfig tuneConfig = new TuneConfig().withDisablePreroll().withAlarm(AlarmSettings.getVolume(), true, FAILOVER_SECONDS);
        context.startService(AudioSessionIntentFactory.createTuneIntent(context, guideId, tuneConfig));
    }

    private void onRecordingTime(Context context) {
        if (!ScheduledRecordingSettings.isEnabled()) {
            return;
        }
        acquireWakeLock(context);
        if (ScheduledRecordingSettings.getRepeat() == TuneInAlarmRepeat.None.value()) {
            ScheduledRecordingSettings.setEnabled(false);
        }
        scheduleRecording(context);
        String guideId = ScheduledRecordingSettings.getGuideId();
        LogHelper.d(LOG_TAG, "Scheduled recording: tuning %s", guideId);
        new RecordingMonitor(context, guideId, ScheduledRecordingSettings.getDuration()).start();
        context.startService(AudioSessionIntentFactory.createTuneIntent(context, guideId, new TuneConfig().withDisablePreroll()));
    }

    private static synchronized void acquireWakeLock(Context context) {
        if (sWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "tunein:alarm");
        }
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock(Context context) {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }

    /**
     * Sets the system alarm for the next time the alarm clock sounds, or cancels it when the alarm
     * clock is off.
     */
    public static void scheduleAlarm(Context context) {
        schedule(context, ACTION_ALARM, AlarmSettings.isEnabled(), AlarmSettings.getStartTime(), AlarmSettings.getRepeat());
    }

    /** The same for the scheduled recording. */
    public static void scheduleRecording(Context context) {
        schedule(context, ACTION_RECORDING, ScheduledRecordingSettings.isEnabled(), ScheduledRecordingSettings.getStartTime(),
                ScheduledRecordingSettings.getRepeat());
    }

    private static void schedule(Context context, String action, boolean enabled, long startTime, int repeat) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(action).setClass(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (!enabled) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        long time = getNextAlarmTime(startTime, repeat, System.currentTimeMillis());
        LogHelper.d(LOG_TAG, "Next %s at %s", action, time);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * The first time after now at the hour and minute of startTime, on a day of the repeat mask,
     * or on any day when the mask is empty.
     */
    static long getNextAlarmTime(long startTime, int repeat, long now) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        for (int day = 0; day < 8; day++) {
            if (next.getTimeInMillis() > now && (repeat == 0 || (repeat & dayBit(next.get(Calendar.DAY_OF_WEEK))) != 0)) {
                break;
            }
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    private static int dayBit(int calendarDay) {
        for (TuneInAlarmRepeat day : TuneInAlarmRepeat.values()) {
            if (day.toCalendarDayOfWeek() == calendarDay) {
                return day.value();
            }
        }
        return 0;
    }

    /** Follows the session of the scheduled recording: the station is recorded once it plays. */
    private static class RecordingMonitor extends ScheduledAlarmMonitor {

        RecordingMonitor(Context context, String guideId, long durationMs) {
            super(context, guideId, durationMs);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
            getContext(this).startService(AudioSessionIntentFactory.createRecordStartIntent(getContext(this)));
        }
    }
}
