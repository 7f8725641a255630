package tunein.ui.actvities;

import tunein.ui.helpers.DialogAdapter;
import tunein.ui.helpers.DialogItem;

/**
 * Toggle row: flips the helper's flag and enables or disables the four setting rows to match.
 */
class AlarmSettingsDialogHelper$9 extends DialogItem {
    final AlarmSettingsDialogHelper helper;
    final DialogAdapter adapter;
    final DialogItem itemDuration;
    final DialogItem itemRepeat;
    final DialogItem itemTime;
    final DialogItem itemVolume;

    AlarmSettingsDialogHelper$9(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, String paramString, boolean paramBoolean, DialogItem paramDialogItem1, 
    		DialogItem paramDialogItem2, DialogItem paramDialogItem3, DialogItem paramDialogItem4, DialogAdapter paramDialogAdapter) {
        super(paramString, paramBoolean);
        this.helper = paramAlarmSettingsDialogHelper;
        this.itemDuration = paramDialogItem1;
        this.itemRepeat = paramDialogItem2;
        this.itemTime = paramDialogItem3;
        this.itemVolume = paramDialogItem4;
        this.adapter = paramDialogAdapter;
    }

    @Override
    public void onClick() {
        // The flag is flipped first, and every later step reads the new value. Rows disabled here
        // are ignored by the item click listener. This row's and all four descriptions are refreshed
        // and the adapter notified last, so the list redraws with the final state.
        AlarmSettingsDialogHelper localAlarmSettingsDialogHelper = this.helper;
        boolean bool = !AlarmSettingsDialogHelper._access$1500(this.helper);
        AlarmSettingsDialogHelper._access$1502(localAlarmSettingsDialogHelper, bool);
        setChecked(AlarmSettingsDialogHelper._access$1500(this.helper));
        this.itemDuration.setEnabled(AlarmSettingsDialogHelper._access$1500(this.helper));
        this.itemRepeat.setEnabled(AlarmSettingsDialogHelper._access$1500(this.helper));
        this.itemTime.setEnabled(AlarmSettingsDialogHelper._access$1500(this.helper));
        this.itemVolume.setEnabled(AlarmSettingsDialogHelper._access$1500(this.helper));
        AlarmSettingsDialogHelper._access$1700(this.helper);
        AlarmSettingsDialogHelper._access$1100(this.helper);
        AlarmSettingsDialogHelper._access$500(this.helper);
        AlarmSettingsDialogHelper._access$800(this.helper);
        AlarmSettingsDialogHelper._access$1400(this.helper);
        this.adapter.notifyDataSetChanged();
    }

    public void onCreate() {
        AlarmSettingsDialogHelper._access$1602(this.helper, getDescriptionView());
        AlarmSettingsDialogHelper._access$1700(this.helper);
    }
}
