package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$25 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$25(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Opens the fragment's scheduled recording dialog. The click is always reported as handled.
     */
    public boolean onPreferenceClick(Preference preference) {
        this$0.showScheduledRecodingDialog();
        return true;
    }
}
