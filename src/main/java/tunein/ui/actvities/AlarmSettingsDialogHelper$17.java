package tunein.ui.actvities;

import android.content.DialogInterface;
import android.widget.SeekBar;

class AlarmSettingsDialogHelper$17 implements DialogInterface.OnClickListener {
    final AlarmSettingsDialogHelper helper;
    final int volumeMax;
    final SeekBar volumeCtrl;

    AlarmSettingsDialogHelper$17(AlarmSettingsDialogHelper paramAlarmSettingsDialogHelper, SeekBar paramSeekBar, int paramInt) {
        this.helper = paramAlarmSettingsDialogHelper;
        this.volumeCtrl = paramSeekBar;
        this.volumeMax = paramInt;
    }

    /**
     * volumeMax must be non-zero or this throws. Integer division truncates: progress 7 of max 15
     * gives 700 / 15 = 46.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Volume as a percentage of the seek bar's maximum
        int i = 100 * this.volumeCtrl.getProgress() / this.volumeMax;
        // Only a changed value is stored and followed by _access$1900.
        if (AlarmSettingsDialogHelper._access$2700(this.helper) != i) {
            AlarmSettingsDialogHelper._access$2702(this.helper, i);
            AlarmSettingsDialogHelper._access$1900(this.helper);
        }
    }
}
