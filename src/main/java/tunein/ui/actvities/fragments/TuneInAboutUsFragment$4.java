package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.library.common.Globals;
import tunein.library.opml.Opml;

import utility.Utils;

class TuneInAboutUsFragment$4 implements Preference.OnPreferenceClickListener {
    final TuneInAboutUsFragment this$0;

    TuneInAboutUsFragment$4(TuneInAboutUsFragment fragment) {
        this.this$0 = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The branch is taken only outside dev builds and when the accessor returns exactly 5. The
        // preference is toggled and saved before the throw. The exception then leaves the handler,
        // so the FAQ is not opened on that click.
        if ((!Globals.isDev()) && (TuneInAboutUsFragment._access$000(this.this$0) == 5)) {
            boolean enableDevPrefs = !Globals.getEnableDevPrefs();
            Globals.setEnableDevPrefs(enableDevPrefs);
            TuneInAboutUsFragment._access$002(this.this$0, 0);
            throw new RuntimeException("Easter egg!! Toggle development prefs to: " + Globals.getEnableDevPrefs());
        }
        boolean launched = Utils.launchUrl(this.this$0.getActivity(), Opml.getFaqUrl());
        return launched;
    }
}
