package tunein.settings;

/**
 * Echo (comments) options from the app config, kept in the main settings.
 */
public class EchoSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static void setEchoShareEnabled(boolean enabled) {
        settings().writePreference("echo.shareEnabled", enabled);
    }

    /** Seconds between polls of an echo thread. */
    public static void setEchoStreamPollingInterval(int seconds) {
        settings().writePreference("echo.streamPollingInterval", seconds);
    }

    public static int getEchoStreamPollingInterval() {
        return settings().readPreference("echo.streamPollingInterval", 10);
    }

    /** Seconds between polls of the echo counter. */
    public static void setEchoCountPollingInterval(int seconds) {
        settings().writePreference("echo.countPollingInterval", seconds);
    }
}
