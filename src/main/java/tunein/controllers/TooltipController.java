/*
 * Writes the given tooltip value as a string to the main settings under
 * "subsequentlaunch.tooltip".
 */
package tunein.controllers;

import tunein.settings.SettingsFactory;

public class TooltipController {
    private static final String SHOW_TOOLTIP_VIEW = "subsequentlaunch.tooltip";

    /** Stores the config's subsequent-launch tooltip value. */
    public static void setShowTooltipView(String value) {
        SettingsFactory.getMainSettings().writePreference(SHOW_TOOLTIP_VIEW, value);
    }
}
