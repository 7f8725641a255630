package tunein.ui.actvities.fragments;

import android.content.DialogInterface;

class TuneInSettingsFragment$28 implements DialogInterface.OnClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$28(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Does nothing, so pressing this button only dismisses the dialog.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
