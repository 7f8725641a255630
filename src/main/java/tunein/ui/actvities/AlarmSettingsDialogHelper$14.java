package tunein.ui.actvities;

import android.content.DialogInterface;
import android.widget.TimePicker;

import utility.Utils;

class AlarmSettingsDialogHelper$14 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final TimePicker timeCtrl;

    AlarmSettingsDialogHelper$14(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, TimePicker paramTimePicker) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.timeCtrl = paramTimePicker;
    }

    /**
     * Hides the keyboard for each direct child of the picker. Nested views are not visited, and no
     * value is stored.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int i = this.timeCtrl.getChildCount();
        for (int j = 0; j < i; j++)
            Utils.showKeyboard(this.timeCtrl.getChildAt(j), false);
    }
}
