/*
 * Change listener that writes a toggled preference's new value into SubscriptionSettings as the
 * upsell limit bypass flag.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.settings.SubscriptionSettings;

class TuneInSettingsFragment$15 implements Preference.OnPreferenceChangeListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$15(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value must be a Boolean: any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        SubscriptionSettings.setUpsellLimitBypassEnabled(((Boolean) obj).booleanValue());
        // True lets the preference keep the new value.
        return true;
    }
}
