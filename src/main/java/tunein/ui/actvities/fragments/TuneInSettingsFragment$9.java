/*
 * Change listener that passes a toggled Boolean value to Globals.setOverrideCanSubscribe.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.library.common.Globals;

class TuneInSettingsFragment$9 implements Preference.OnPreferenceChangeListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$9(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        Globals.setOverrideCanSubscribe(((Boolean) obj).booleanValue());
        // True lets the preference store the new value as well.
        return true;
    }
}
