package tunein.ui.actvities;

import android.content.DialogInterface;

import tunein.ui.helpers.DialogItem;

/**
 * Click listener for the helper's settings list. Out-of-range indexes are ignored, and enabled
 * state is not checked here, unlike the item click listener.
 */
class AlarmSettingsDialogHelper$1 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$1(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Bounds check keeps a stale or negative index from reaching getItem.
        if ((paramInt >= 0) && (paramInt < AlarmSettingsDialogHelper._access$000(this.helper).getCount()))
            ((DialogItem) AlarmSettingsDialogHelper._access$000(this.helper).getItem(paramInt)).onClick();
    }
}
