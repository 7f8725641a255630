package tunein.ui.actvities.fragments;

import android.content.Intent;
import android.preference.Preference;
import android.preference.SwitchPreference;

import tunein.ads.AdProviderHelper;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;

class TuneInSettingsFragment$11 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$11(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Stores the new switch state first, then broadcasts the change so receivers read the updated
     * value.
     */
    public boolean onPreferenceClick(Preference preference) {
        Globals.setAdsDebugReportingEnabled(((SwitchPreference) preference).isChecked());
        Intent intent = new Intent(AdProviderHelper.ACTION_AD_DEBUG_REPORTING_CHANGED);
        // Restricting the intent to the app's own package keeps the broadcast from reaching other
        // apps.
        intent.setPackage(TuneIn.get().getPackageName());
        TuneIn.get().sendBroadcast(intent);
        return true;
    }
}
