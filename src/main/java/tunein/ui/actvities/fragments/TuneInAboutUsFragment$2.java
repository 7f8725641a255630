package tunein.ui.actvities.fragments;

import android.preference.Preference;

import utility.Utils;

class TuneInAboutUsFragment$2 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$2(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The result of the launch becomes the click result, so a failed launch reports the click
        // as unhandled.
        boolean launched = Utils.launchUrl(this.this$0.getActivity(), "http://mobile.twitter.com/exampleradio");
        return launched;
    }
}
