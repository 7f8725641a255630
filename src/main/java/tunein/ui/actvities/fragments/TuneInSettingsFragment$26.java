package tunein.ui.actvities.fragments;

import tunein.ui.actvities.SettingsRecordings;
import tunein.ui.actvities.TuneInSettings;

class TuneInSettingsFragment$26 extends SettingsRecordings {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$26(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Refreshes the recording summary before the action bar. The host must be a TuneInSettings, or
     * the cast throws.
     */
    public void onChanged() {
        this$0.updateScheuleRecordingSummry();
        ((TuneInSettings) this$0.getActivity()).updateActionBarButtons();
    }
}
