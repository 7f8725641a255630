package tunein.prompts;

import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * Keeps what the ratings prompt depends on in the main settings: whether the config enables it,
 * the config's prompt value, and counts of plays and stops.
 */
public class RatingsManager {
    private static final String CONFIG_ENABLED = "ratings.prompt.enabled";
    private static final String PROMPT_VALUE = "ratings.prompt.value";
    private static final String PLAY_COUNT = "ratings.playCount";
    private static final String STOP_COUNT = "ratings.stopCount";
    private static RatingsManager sInstance;

    public static synchronized RatingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new RatingsManager();
        }
        return sInstance;
    }

    private Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public void setRatingsPromptConfigEnabled(boolean enabled) {
        settings().writePreference(CONFIG_ENABLED, enabled);
    }

    public void setRatingsPromptValue(String value) {
        settings().writePreference(PROMPT_VALUE, value);
    }

    public synchronized void trackPlayAction() {
        Settings settings = settings();
        settings.writePreference(PLAY_COUNT, settings.readPreference(PLAY_COUNT, 0) + 1);
    }

    public synchronized void trackStopAction() {
        Settings settings = settings();
        settings.writePreference(STOP_COUNT, settings.readPreference(STOP_COUNT, 0) + 1);
    }
}
