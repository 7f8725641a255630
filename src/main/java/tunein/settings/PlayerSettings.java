/*
 * Writes player switches and defaults from the app config to the main settings, one key each. Only
 * the EOS flush flag is read back here, and it is false until stored. Each write goes through
 * apply, so readers in this process see the value at once.
 */
package tunein.settings;

/**
 * Player options from the app config, kept in the main settings.
 */
public class PlayerSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static void setUsePlayerActivityV2(boolean use) {
        settings().writePreference("player.useActivityV2", use);
    }

    public static void setUseEchoButtonTopRight(boolean use) {
        settings().writePreference("player.useEchoButtonTopRight", use);
    }

    public static void setSkippablePrerollsEnabled(boolean enabled) {
        settings().writePreference("player.skippablePrerollsEnabled", enabled);
    }

    public static boolean isEosFlushEnabled() {
        return settings().readPreference("player.eosFlushEnabled", false);
    }

    public static void setEosFlushEnabled(boolean enabled) {
        settings().writePreference("player.eosFlushEnabled", enabled);
    }

    public static void setAutoRestartPlayerDefault(boolean autoRestart) {
        settings().writePreference("player.autoRestartPlayerDefault", autoRestart);
    }

    /**
     * Stored as an int count of seconds.
     */
    public static void setBufferSizeSecondsDefault(int seconds) {
        settings().writePreference("player.bufferSizeSecondsDefault", seconds);
    }
}
