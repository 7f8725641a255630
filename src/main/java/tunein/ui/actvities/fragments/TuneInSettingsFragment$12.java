package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.library.common.Globals;

class TuneInSettingsFragment$12 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$12(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Copies the switch's new checked state into the QAGA flag. The two branches differ only in
     * the value passed.
     */
    public boolean onPreferenceClick(Preference preference) {
        if (((SwitchPreference) preference).isChecked()) {
            Globals.setUseQAGA(true);
        } else {
            Globals.setUseQAGA(false);
        }
        return true;
    }
}
