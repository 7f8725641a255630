package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$22 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$22(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Opens the fragment's alarm dialog. The click is always reported as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        this$0.showAlarmDialog();
        return true;
    }
}
