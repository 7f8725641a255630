/*
 * Change listener that saves the chosen subscription provider mode name. It then passes the owning
 * fragment and the captured provider preference to TuneInSettingsFragment._access$100.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.settings.SubscriptionSettings;

class TuneInSettingsFragment$16 implements Preference.OnPreferenceChangeListener {

     final TuneInSettingsFragment this$0;
    final Preference val$subscriptionProvider;

    TuneInSettingsFragment$16(TuneInSettingsFragment tuneinsettingsfragment, Preference preference) {
        this.this$0 = tuneinsettingsfragment;
        val$subscriptionProvider = preference;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The value's toString() is stored, so a null value throws NullPointerException before
        // anything is saved.
        SubscriptionSettings.setSubscriptionProviderModeName(obj.toString());
        // Runs only after the name is saved, so any read of the setting inside this call sees the
        // new name.
        TuneInSettingsFragment._access$100(this.this$0, val$subscriptionProvider);
        return true;
    }
}
