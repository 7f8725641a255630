package tunein.ui.actvities;

import android.content.DialogInterface;

class AlarmSettingsDialogHelper$18 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$18(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    /**
     * Nothing runs on this button, so the volume stays unchanged.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
