package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.library.common.Globals;

class TuneInSettingsFragment$10 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$10(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * The switch has already toggled when this runs, so isChecked gives the new state that gets
     * stored.
     */
    public boolean onPreferenceClick(Preference preference) {
        boolean flag = false;
        if (((SwitchPreference) preference).isChecked()) {
            flag = true;
        }
        Globals.setAlwaysSendPrerollRequest(flag);
        return true;
    }
}
