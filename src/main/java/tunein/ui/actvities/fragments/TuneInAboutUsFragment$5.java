package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.library.opml.Opml;

import utility.Utils;

class TuneInAboutUsFragment$5 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$5(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The click counts as handled only if the legal page launch succeeds.
        boolean launched = Utils.launchUrl(this.this$0.getActivity(), Opml.getLegalUrl());
        return launched;
    }
}
