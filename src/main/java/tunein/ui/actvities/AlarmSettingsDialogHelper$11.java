package tunein.ui.actvities;

import android.content.DialogInterface;

import java.util.List;

import tunein.library.common.TuneIn;

class AlarmSettingsDialogHelper$11 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final List items;

    AlarmSettingsDialogHelper$11(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, List paramList) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.items = paramList;
    }

    /**
     * Builds the repeat mask from every item, so unselected days add 0 and an empty selection
     * gives mask 0.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt1) {
        int i = 0;

        // Combine the masks of all selected days
        for (int j = 0; j < this.items.size(); j++)
            i |= ((AlarmSettingsDialogHelper.DayOfWeekItem) this.items.get(j)).getDayOfWeekMask();
        // The stored mask and _access$1900 are only touched when the mask actually changed.
        if (AlarmSettingsDialogHelper._access$1800(this.helper) != i) {
            AlarmSettingsDialogHelper._access$1802(this.helper, i);
            AlarmSettingsDialogHelper._access$1900(this.helper);
        }
        // The conflict check is passed the new mask i, whether or not it changed.
        if (!TuneIn.get().getScheduledRecordingManager().isConflict(AlarmSettingsDialogHelper._access$2000(this.helper), AlarmSettingsDialogHelper._access$2100(this.helper), AlarmSettingsDialogHelper._access$2200(this.helper), i)) {
            AlarmSettingsDialogHelper._access$2300(this.helper, true);
            return;
        }
        AlarmSettingsDialogHelper._access$2400(this.helper);
    }
}
