/*
 * Fills the About preference screen. onPreferencesAdded, called by the hosting preference fragment
 * once settings_about is loaded, sets the version summary and a click listener on each row. Most
 * listeners open a web page or start an activity. The version and FAQ listeners share mClickCount
 * on this fragment instance to toggle the developer preferences outside a dev build, and only that
 * toggle resets it.
 */
package tunein.ui.actvities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;

import tunein.activities.NielsenWebView;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;

import utility.Utils;

/**
 * About (a home tab, and the TuneInSettings activity with "preferences://aboutus_activity"): the
 * version row, Twitter, support e-mail, FAQ, legal, privacy and terms pages, Nielsen's opt-out page. Five clicks on the
 * version row, then the FAQ row, toggle the developer preferences outside a dev build.
 */
public class TuneInAboutUsFragment extends PreferenceTabFragment {
    /**
     * Version taps since the last toggle.
     */
    private int mClickCount;

    @Override
    protected int getContainerId() {
        return R.id.about_screen;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.settings_about;
    }

    @Override
    public void onPreferencesAdded(PreferenceFragment screen) {
        // Each row is looked up by its key string, so every key used here must exist in
        // settings_about.
        screen.findPreference(getString(R.string.key_about_version)).setSummary(TuneIn.getAppVersionName());
        screen.findPreference(getString(R.string.key_about_version)).setOnPreferenceClickListener(new VersionClickListener(this));
        screen.findPreference(getString(R.string.key_about_twitter)).setOnPreferenceClickListener(new TwitterClickListener(this));
        screen.findPreference(getString(R.string.key_about_email)).setOnPreferenceClickListener(new EmailClickListener(this));
        screen.findPreference(getString(R.string.key_about_faq)).setOnPreferenceClickListener(new FaqClickListener(this));
        screen.findPreference(getString(R.string.key_about_legal)).setOnPreferenceClickListener(new LegalClickListener(this));
        screen.findPreference(getString(R.string.key_about_privacy)).setOnPreferenceClickListener(new PrivacyClickListener(this));
        screen.findPreference(getString(R.string.key_about_terms)).setOnPreferenceClickListener(new TermsClickListener(this));
        screen.findPreference(getString(R.string.key_about_nielsen)).setOnPreferenceClickListener(new NielsenClickListener(this));
    }

    static int getClickCount(TuneInAboutUsFragment fragment) {
        return fragment.mClickCount;
    }

    static int setClickCount(TuneInAboutUsFragment fragment, int count) {
        fragment.mClickCount = count;
        return count;
    }

    static int incrementClickCount(TuneInAboutUsFragment fragment) {
        // Post-increment: returns the count before the tap, which callers ignore.
        return fragment.mClickCount++;
    }

    static class VersionClickListener implements OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        VersionClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Returns true, so the tap counts as handled and does nothing else.
         */
        public boolean onPreferenceClick(Preference preference) {
            TuneInAboutUsFragment.incrementClickCount(this.fragment);
            return true;
        }
    }

    static class TwitterClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        TwitterClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // The click is reported handled only when launchUrl returns true.
            return Utils.launchUrl(this.fragment.getActivity(), "http://mobile.twitter.com/exampleradio");
        }
    }

    static class EmailClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        EmailClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Builds an e-mail to the support address, with the about_email_chooser text as the
            // chooser title; the click is always reported handled.
            Utils.shareByEmail(this.fragment.getActivity(), "", "", "support@mail.example", this.fragment.getActivity().getString(R.string.about_email_chooser));
            return true;
        }
    }

    static class FaqClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        FaqClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Only a count of exactly 5 toggles. After 6 version taps the FAQ opens as usual, and
            // in a dev build it always opens.
            if ((!Globals.isDev()) && (TuneInAboutUsFragment.getClickCount(this.fragment) == 5)) {
                // Trace: with the flag false and five taps, it becomes true, the count goes back
                // to 0, and the throw leaves the handler before the FAQ launch, carrying the new
                // value in its message.
                boolean enableDevPrefs = !Globals.getEnableDevPrefs();
                Globals.setEnableDevPrefs(enableDevPrefs);
                TuneInAboutUsFragment.setClickCount(this.fragment, 0);
                // The settings screen reads this flag when its preferences are added, so the
                // change appears the next time that screen is built.
                throw new RuntimeException("Easter egg!! Toggle development prefs to: " + Globals.getEnableDevPrefs());
            }
            return Utils.launchUrl(this.fragment.getActivity(), Opml.getFaqUrl());
        }
    }

    static class LegalClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        LegalClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            return Utils.launchUrl(this.fragment.getActivity(), Opml.getLegalUrl());
        }
    }

    static class PrivacyClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        PrivacyClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            return Utils.launchUrl(this.fragment.getActivity(), Opml.getPrivacyPolicyUrl());
        }
    }

    static class TermsClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        TermsClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            return Utils.launchUrl(this.fragment.getActivity(), Opml.getTermsUrl());
        }
    }

    static class NielsenClickListener implements Preference.OnPreferenceClickListener {
        final TuneInAboutUsFragment fragment;

        NielsenClickListener(TuneInAboutUsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Starts the web view activity from this fragment's activity; the click is always
            // reported handled.
            Activity activity = this.fragment.getActivity();
            Intent intent = new Intent(activity, NielsenWebView.class);
            activity.startActivity(intent);
            return true;
        }
    }
}
