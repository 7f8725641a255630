package tunein.settings;

/**
 * The alarm clock, kept in the main settings: whether it is on, its time (the hour and minute of
 * the start time count), how long it plays, the days it repeats on (TuneInAlarmRepeat bits) and
 * its volume in percent.
 */
public class AlarmSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static boolean isEnabled() {
        return settings().readPreference("alarm.enabled", false);
    }

    public static void setEnabled(boolean enabled) {
        settings().writePreference("alarm.enabled", enabled);
    }

    public static long getStartTime() {
        return settings().readPreference("alarm.startTime", 0L);
    }

    public static void setStartTime(long startTime) {
        settings().writePreference("alarm.startTime", startTime);
    }

    public static long getDuration() {
        return settings().readPreference("alarm.duration", 3600000L);
    }

    public static void setDuration(long duration) {
        settings().writePreference("alarm.duration", duration);
    }

    public static int getRepeat() {
        return settings().readPreference("alarm.repeat", 0);
    }

    public static void setRepeat(int repeat) {
        settings().writePreference("alarm.repeat", repeat);
    }

    public static int getVolume() {
        return settings().readPreference("alarm.volume", 50);
    }

    public static void setVolume(int volume) {
        settings().writePreference("alarm.volume", volume);
    }
}
