package tunein.ui.actvities.fragments;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

class TuneInAboutUsFragment$1 implements OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$1(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled.
        TuneInAboutUsFragment._access$008(this.this$0);
        return true;
    }
}
