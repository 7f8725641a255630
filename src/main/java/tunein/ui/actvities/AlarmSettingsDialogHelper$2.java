package tunein.ui.actvities;

import android.content.DialogInterface;

class AlarmSettingsDialogHelper$2 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$2(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    /**
     * Every click calls _access$100, whichever button or dialog sent it.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        AlarmSettingsDialogHelper._access$100(this.helper);
    }
}
