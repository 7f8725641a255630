package tunein.ui.actvities.fragments;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

class TuneInSettingsFragment$19 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final Preference val$showSerialPref;

    TuneInSettingsFragment$19(TuneInSettingsFragment tuneinsettingsfragment, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$showSerialPref = preference;
    }

    /**
     * The captured preference's context is used for the serial lookup, the _access$400 call and
     * the toast.
     */
    public boolean onPreferenceClick(Preference preference) {
        Context context;
        context = val$showSerialPref.getContext();
        TuneInSettingsFragment._access$400(this.this$0, context, TuneInSettingsFragment._access$300(this.this$0, context));
        // The toast appears after every click, whatever the two calls above did.
        Toast.makeText(context, "Copied serial to clipboard.  We win!", 0).show();
        return true;
    }
}
