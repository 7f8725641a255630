package tunein.ui.actvities;

import android.content.DialogInterface;

//Dismiss listener.  
class AlarmSettingsDialogHelper$3 implements DialogInterface.OnDismissListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$3(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    /**
     * Runs _access$200 on every dismissal, whatever closed the dialog, including back or a touch
     * outside.
     */
    public void onDismiss(DialogInterface dialog) {
        AlarmSettingsDialogHelper._access$200(this.helper);
    }
}
