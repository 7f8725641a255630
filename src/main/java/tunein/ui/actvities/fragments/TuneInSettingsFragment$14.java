package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$14 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$14(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Every click throws an unchecked exception, so this listener never returns normally.
     */
    public boolean onPreferenceClick(Preference preference) {
        throw new RuntimeException("This is a test crash!");
    }
}
