/*
 * Change listener that hands each change and its new value, together with the owning fragment, to
 * TuneInSettingsFragment._access$000.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

class TuneInSettingsFragment$5 implements Preference.OnPreferenceChangeListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$5(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // That boolean result decides whether the preference keeps the new value; false rejects
        // it.
        return TuneInSettingsFragment._access$000(this$0, preference, obj);
    }
}
