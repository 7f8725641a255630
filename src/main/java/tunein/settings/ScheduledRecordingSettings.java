package tunein.settings;

/**
 * The scheduled recording, kept in the main settings: whether it is on, its time (the hour and
 * minute of the start time count), how long it records, the days it repeats on (TuneInAlarmRepeat
 * bits) and the station it records.
 */
public class ScheduledRecordingSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static boolean isEnabled() {
        return settings().readPreference("recording.scheduled.enabled", false);
    }

    public static void setEnabled(boolean enabled) {
        settings().writePreference("recording.scheduled.enabled", enabled);
    }

    public static long getStartTime() {
        return settings().readPreference("recording.scheduled.startTime", 0L);
    }

    public static void setStartTime(long startTime) {
        settings().writePreference("recording.scheduled.startTime", startTime);
    }

    public static long getDuration() {
        return settings().readPreference("recording.scheduled.duration", 3600000L);
    }

    public static void setDuration(long duration) {
        settings().writePreference("recording.scheduled.duration", duration);
    }

    public static int getRepeat() {
        return settings().readPreference("recording.scheduled.repeat", 0);
    }

    public static void setRepeat(int repeat) {
        settings().writePreference("recording.scheduled.repeat", repeat);
    }

    public static String getGuideId() {
        return settings().readPreference("recording.scheduled.guideId", (String) null);
    }

    public static String getTitle() {
        return settings().readPreference("recording.scheduled.title", "");
    }

    public static void setStation(String guideId, String title) {
        settings().writePreference("recording.scheduled.guideId", guideId);
        settings().writePreference("recording.scheduled.title", title);
    }
}
