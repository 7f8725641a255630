package tunein.ui.actvities.fragments;

import tunein.ui.actvities.AlarmSettingsDialogHelper;
import tunein.ui.actvities.TuneInSettings;

class TuneInSettingsFragment$23 extends AlarmSettingsDialogHelper {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$23(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Refreshes the alarm summary, then the action bar. The host activity must be a
     * TuneInSettings.
     */
    public void onChanged() {
        this$0.updateAlarmSummry();
        ((TuneInSettings) this$0.getActivity()).updateActionBarButtons();
    }
}
