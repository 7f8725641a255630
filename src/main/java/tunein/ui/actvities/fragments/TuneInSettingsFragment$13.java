package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.settings.PlayerSettings;

class TuneInSettingsFragment$13 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$13(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Copies the switch's new checked state into the player activity V2 setting. The click is
     * always reported as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        if (((SwitchPreference) preference).isChecked()) {
            PlayerSettings.setUsePlayerActivityV2(true);
        } else {
            PlayerSettings.setUsePlayerActivityV2(false);
        }
        return true;
    }
}
