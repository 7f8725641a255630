package tunein.ui.actvities;

import android.content.DialogInterface;

import java.util.List;

/**
 * Records day checkbox toggles on the captured item list.
 */
class AlarmSettingsDialogHelper$10 implements DialogInterface.OnMultiChoiceClickListener {
    final AlarmSettingsDialogHelper helper;
    final List items;

    AlarmSettingsDialogHelper$10(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, List paramList) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.items = paramList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean) {
        // Indexes outside the captured list are ignored. Only the item's flag changes; the
        // helper's stored mask is not touched.
        if ((paramInt >= 0) && (paramInt < this.items.size()))
            ((AlarmSettingsDialogHelper.DayOfWeekItem) this.items.get(paramInt)).setSelected(paramBoolean);
    }
}
