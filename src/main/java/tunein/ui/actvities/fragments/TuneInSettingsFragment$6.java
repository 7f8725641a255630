/*
 * Click listener that calls checkAndRequestPermission on the owning fragment.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$6 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$6(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The permission handling is reached only through this$0; the listener adds no logic of
        // its own.
        this$0.checkAndRequestPermission();
        return true;
    }
}
