package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.library.opml.Opml;

import utility.Utils;

class TuneInAboutUsFragment$6 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$6(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The click counts as handled only if the privacy policy launch succeeds.
        boolean launched = Utils.launchUrl(this.this$0.getActivity(), Opml.getPrivacyPolicyUrl());
        return launched;
    }
}
