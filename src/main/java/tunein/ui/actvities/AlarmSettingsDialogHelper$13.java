package tunein.ui.actvities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

import tunein.library.common.TuneIn;

import utility.Utils;

class AlarmSettingsDialogHelper$13 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final TimePicker timeCtrl;

    AlarmSettingsDialogHelper$13(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, TimePicker paramTimePicker) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.timeCtrl = paramTimePicker;
    }

    /**
     * Puts the picked hour and minute on today's date and stores the result as the start time.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Calendar localCalendar = Calendar.getInstance();
        View localView = AlarmSettingsDialogHelper._access$2500(this.timeCtrl);
        int i;
        int j;
        int k;
        // Moving focus into and then out of this view first lets a value still being typed be
        // taken in before the picker is read.
        if (localView != null) {
            localView.requestFocus();
            localView.clearFocus();
        }
        i = this.timeCtrl.getCurrentHour().intValue();
        j = this.timeCtrl.getCurrentMinute().intValue();
        // Sets HOUR_OF_DAY and MINUTE, then zeroes SECOND and MILLISECOND, so 7:05 stores exactly
        // 07:05:00.000 today.
        localCalendar.set(11, i);
        localCalendar.set(12, j);
        localCalendar.set(13, 0);
        localCalendar.set(14, 0);
        AlarmSettingsDialogHelper._access$2102(this.helper, localCalendar.getTime().getTime());
        AlarmSettingsDialogHelper._access$2600(this.helper);
        k = this.timeCtrl.getChildCount();
        for (int m = 0; m < k; m++)
            Utils.showKeyboard(this.timeCtrl.getChildAt(m), false);
        AlarmSettingsDialogHelper._access$1900(this.helper);
        // This runs after the new start time is stored, so the check sees the picked time.
        if (!TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper._access$2000(this.helper), AlarmSettingsDialogHelper._access$2100(this.helper), AlarmSettingsDialogHelper._access$2200(this.helper), AlarmSettingsDialogHelper._access$1800(this.helper))) {
            AlarmSettingsDialogHelper._access$2300(this.helper, true);
            return;
        }
        AlarmSettingsDialogHelper._access$2400(this.helper);
    }
}
