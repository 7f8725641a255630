package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.prompts.RatingsManager;

class TuneInSettingsFragment$8 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$8(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    /**
     * Builds the love prompt from the RatingsManager singleton on every click. No state is checked
     * first.
     */
    public boolean onPreferenceClick(Preference preference) {
        RatingsManager.getInstance().buildLovePrompt();
        return true;
    }
}
