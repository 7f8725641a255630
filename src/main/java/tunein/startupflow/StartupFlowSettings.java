/*
 * Static accessors over the main settings store for the splash flow's preferences: the
 * first-splash flag and the welcome interstitial's enabled switch, duration and targeting name.
 */
package tunein.startupflow;

import tunein.settings.SettingsFactory;

public class StartupFlowSettings {
    public static int getWelcomeInterstitialDurationConfig() {
        // Duration in seconds, 4 by default; StartupFlowInterstitialManager multiplies it by 1000
        // for auto-dismiss.
        return SettingsFactory.getMainSettings().readPreference("configWelcomeInterstitialDuration", 4);
    }

    public static boolean isFirstLaunchOfSplash() {
        // Defaults to true, so a fresh install counts as the first splash launch until false is
        // written.
        return SettingsFactory.getMainSettings().readPreference("isFirstLaunchOfSplash", true);
    }

    public static boolean isWelcomeInterstitialEnabledConfig() {
        // Off by default, so shouldHandleActionInterstitialOrWait answers 2 until true is stored.
        return SettingsFactory.getMainSettings().readPreference("configWelcomeInterstitialEnabled", false);
    }

    public static void setFirstLaunchOfSplash(boolean isFirstLaunchOfSplash) {
        SettingsFactory.getMainSettings().writePreference("isFirstLaunchOfSplash", isFirstLaunchOfSplash);
    }

    public static void setWelcomeInterstitialDurationConfig(int welcomeInterstitialDuration) {
        SettingsFactory.getMainSettings().writePreference("configWelcomeInterstitialDuration", welcomeInterstitialDuration);
    }

    public static void setWelcomeInterstitialEnabledConfig(boolean isWelcomeInterstitialEnabled) {
        SettingsFactory.getMainSettings().writePreference("configWelcomeInterstitialEnabled", isWelcomeInterstitialEnabled);
    }

    public static void setWelcomeInterstitialTargetingNameConfig(String welcomeInterstitialTargetingName) {
        SettingsFactory.getMainSettings().writePreference("configWelcomeInterstitialTargetingName", welcomeInterstitialTargetingName);
    }
}
