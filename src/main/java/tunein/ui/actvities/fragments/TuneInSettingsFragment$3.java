package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.offline.autodownload.AutoDownloadManager;

class TuneInSettingsFragment$3 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$3(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Stores the new switch state before asking whether a check is needed. A check starts only
     * when the manager reports that one is needed.
     */
    public boolean onPreferenceClick(Preference preference) {
        AutoDownloadManager.getInstance().setAutoDownloadEnabled(((SwitchPreference) preference).isChecked());
        if (AutoDownloadManager.getInstance().shouldCheckForAutoDownloads()) {
            AutoDownloadManager.getInstance().checkForAutoDownloads();
        }
        return true;
    }
}
