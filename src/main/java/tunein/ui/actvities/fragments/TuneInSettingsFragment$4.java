package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.settings.AutoDownloadSettings;

class TuneInSettingsFragment$4 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$4(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Stores the switch's new state as the include-recents setting. Nothing else is refreshed
     * here.
     */
    public boolean onPreferenceClick(Preference preference) {
        AutoDownloadSettings.setAutoDownloadIncludeRecents(((SwitchPreference) preference).isChecked());
        return true;
    }
}
