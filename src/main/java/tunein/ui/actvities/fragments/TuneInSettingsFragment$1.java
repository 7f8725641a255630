/*
 * Click listener for a settings preference that opens the upsell flow through the captured
 * UpsellController, passing the source "settings" and false.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.controllers.UpsellController;

class TuneInSettingsFragment$1 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;
    final UpsellController val$upsellController;

    TuneInSettingsFragment$1(TuneInSettingsFragment tuneinsettingsfragment, UpsellController upsellcontroller) {
        this.this$0 = tuneinsettingsfragment;
        val$upsellController = upsellcontroller;
    }

    public boolean onPreferenceClick(Preference preference) {
        val$upsellController.launchUpsell("settings", false);
        // Returning true tells the preference framework the click is consumed, so no default click
        // handling runs.
        return true;
    }
}
