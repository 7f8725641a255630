package tunein.ui.actvities;

import android.view.View;
import android.widget.AdapterView;

import tunein.ui.helpers.DialogItem;

class AlarmSettingsDialogHelper$4 implements AdapterView.OnItemClickListener {
    final AlarmSettingsDialogHelper helper;

    AlarmSettingsDialogHelper$4(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper) {
        this.helper = paramAlarmSettingsDialogHelper;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Disabled rows and out-of-range positions are ignored. The adapter is refreshed after
        // onClick so changed descriptions are redrawn.
        if ((paramInt >= 0) && (paramInt < AlarmSettingsDialogHelper._access$000(this.helper).getCount()) && (((DialogItem) AlarmSettingsDialogHelper._access$000(this.helper).getItem(paramInt)).isEnabled())) {
            ((DialogItem) AlarmSettingsDialogHelper._access$000(this.helper).getItem(paramInt)).onClick();
            AlarmSettingsDialogHelper._access$000(this.helper).notifyDataSetChanged();
        }
    }
}
