package tunein.unlock;

import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * Unlock state, kept in the main settings.
 */
public class UnlockSettings {

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    public static void setUnlockEnabled(boolean enabled) {
        settings().writePreference("unlock.enabled", enabled);
    }

    public static boolean isUnlocked() {
        return settings().readPreference("unlock.isUnlocked", false);
    }

    public static int getCampaignId() {
        return settings().readPreference("unlock.campaignId", 0);
    }

    public static boolean isUnlockEnabled() {
        return settings().readPreference("unlock.enabled", false);
    }

    public static int getNflUnlocks() {
        return settings().readPreference("unlock.nflUnlocks", 0);
    }

    /** True when the stored unlock state turns the welcome interstitial off. */
    public static boolean isWelcomestitialDisabled() {
        return settings().readPreference("unlock.welcomestitialDisabled", false);
    }

    /** Stores the given state; null leaves the stored state as it is. */
    public static void updateUnlockInfo(UnlockApi$UnlockInfo info) {
        if (info == null) {
            return;
        }
        Settings settings = settings();
        settings.writePreference("unlock.campaignId", info.mCampaignId);
        settings.writePreference("unlock.isUnlocked", info.mIsUnlocked);
        settings.writePreference("unlock.nflUnlocks", info.mNflUnlocks);
        settings.writePreference("unlock.welcomestitialDisabled", info.mWelcomestitialDisabled);
    }
}
