package tunein.ui.actvities;

import android.content.DialogInterface;
import android.widget.TimePicker;

import utility.Utils;

class AlarmSettingsDialogHelper$16 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final TimePicker timeCtrl;

    AlarmSettingsDialogHelper$16(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, TimePicker paramTimePicker) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.timeCtrl = paramTimePicker;
    }

    /**
     * Hides the keyboard on each direct child of the picker and saves no duration.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int i = this.timeCtrl.getChildCount();
        for (int j = 0; j < i; j++)
            Utils.showKeyboard(this.timeCtrl.getChildAt(j), false);
    }
}
