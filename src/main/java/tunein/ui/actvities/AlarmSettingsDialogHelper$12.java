package tunein.ui.actvities;

import android.content.DialogInterface;

class AlarmSettingsDialogHelper$12 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$12(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    /**
     * Nothing runs on this button, so no setting is changed.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
