package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$18 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final Preference val$serialPref;

    TuneInSettingsFragment$18(TuneInSettingsFragment tuneinsettingsfragment, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$serialPref = preference;
    }

    /**
     * Passes the serial preference captured at setup, not the clicked one, to _access$200.
     */
    public boolean onPreferenceClick(Preference preference) {
        TuneInSettingsFragment._access$200(this.this$0, val$serialPref);
        return true;
    }
}
