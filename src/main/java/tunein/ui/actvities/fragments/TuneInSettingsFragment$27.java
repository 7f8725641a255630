package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.EditText;

import utility.DeviceId;

class TuneInSettingsFragment$27 implements DialogInterface.OnClickListener {

     final TuneInSettingsFragment this$0;
    final EditText val$input;
    final Preference val$serialPref;

    TuneInSettingsFragment$27(TuneInSettingsFragment tuneinsettingsfragment, EditText edittext, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$input = edittext;
        val$serialPref = preference;
    }

    /**
     * Reads the typed serial, then checks it with _access$500 against the current value from
     * _access$300.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        String s;
        s = val$input.getText().toString();
        new DeviceId(val$serialPref.getContext());
        // Fall back to a random serial when the entered one is rejected
        if (!TuneInSettingsFragment._access$500(this$0, TuneInSettingsFragment._access$300(this$0, val$serialPref.getContext()), s)) {
            s = DeviceId.createRandomSerial();
        }
        // Whether the typed serial was kept or replaced, the final value is always applied to the
        // captured preference.
        TuneInSettingsFragment._access$600(this$0, val$serialPref, s);
    }
}
