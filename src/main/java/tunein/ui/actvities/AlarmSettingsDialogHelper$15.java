package tunein.ui.actvities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TimePicker;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.common.TuneIn;

import utility.Utils;

class AlarmSettingsDialogHelper$15 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final ThemedAlertDialog dialog;
    final TimePicker timeCtrl;

    AlarmSettingsDialogHelper$15(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, TimePicker paramTimePicker, ThemedAlertDialog paramThemedAlertDialog) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.timeCtrl = paramTimePicker;
        this.dialog = paramThemedAlertDialog;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Commits any typed value in the picker before the hours and minutes are read.
        View localView = AlarmSettingsDialogHelper._access$2500(this.timeCtrl);
        if (localView != null) {
            localView.requestFocus();
            localView.clearFocus();
        }
        // Duration in milliseconds from the picked hours and minutes
        long l = 3600 * (this.timeCtrl.getCurrentHour().intValue()) * 1000 + 60 * (this.timeCtrl.getCurrentMinute().intValue()) * 1000;
        // A zero duration returns early, so nothing is stored, the keyboard stays up and this
        // handler does not dismiss the dialog.
        if (l <= 0)
            return;
        int i = this.timeCtrl.getChildCount();
        for (int j = 0; j < i; j++)
            Utils.showKeyboard(this.timeCtrl.getChildAt(j), false);
        this.dialog.dismiss();
        // The duration is stored before the conflict check so isConflict sees it.
        AlarmSettingsDialogHelper._access$2202(this.helper, l);
        if (TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper._access$2000(this.helper), AlarmSettingsDialogHelper._access$2100(this.helper), AlarmSettingsDialogHelper._access$2200(this.helper), AlarmSettingsDialogHelper._access$1800(this.helper))) {
            AlarmSettingsDialogHelper._access$2400(this.helper);
        } else {
            AlarmSettingsDialogHelper._access$2300(this.helper, true);
        }
        AlarmSettingsDialogHelper._access$1900(this.helper);
    }
}
