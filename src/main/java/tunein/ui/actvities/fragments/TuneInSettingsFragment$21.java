package tunein.ui.actvities.fragments;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import tunein.services.DebugService;

class TuneInSettingsFragment$21 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final Preference val$dumpDbPref;

    TuneInSettingsFragment$21(TuneInSettingsFragment tuneinsettingsfragment, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$dumpDbPref = preference;
    }

    /**
     * Starts DebugService with an explicit intent on the captured preference's context. This click
     * does not wait for the service.
     */
    public boolean onPreferenceClick(Preference preference) {
        Context context;
        context = val$dumpDbPref.getContext();
        context.startService(new Intent(context, DebugService.class));
        return true;
    }
}
