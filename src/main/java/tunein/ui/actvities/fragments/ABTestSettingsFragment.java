package tunein.ui.actvities.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.library.opml.OptionsLoader;
import tunein.ui.actvities.TuneInSettings;
import tunein.utils.ABTestSettingsController;

/**
 * The developer A/B-test screen: AB test ids and first-visit overrides (sent with the config
 * request, which is fetched again on each change), links to the trace ids, partner settings and
 * cookies, and removing every override.
 */
public class ABTestSettingsFragment extends PreferenceFragment {
    /**
     * Passed with each config refresh as the caller's tag.
     */
    private static final String TAG = "abtestSettings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any find call, because findPreference only sees preferences already
        // added to the hierarchy and returns null for others.
        addPreferencesFromResource(R.xml.settings_abtest);
        find(R.string.key_abtest_ids).setOnPreferenceClickListener(new AbTestIdsClickListener(this));
        find(R.string.key_abtest_trace_ids).setOnPreferenceClickListener(new TraceIdsClickListener(this));
        find(R.string.key_abtest_first_visit).setOnPreferenceClickListener(new FirstVisitClickListener(this));
        find(R.string.key_abtest_partner_settings).setOnPreferenceClickListener(new PartnerSettingsClickListener(this));
        find(R.string.key_abtest_cookies).setOnPreferenceClickListener(new CookiesClickListener(this));
        find(R.string.key_abtest_remove_all).setOnPreferenceClickListener(new RemoveAllClickListener(this));
        // Runs after the listeners are attached and replaces the XML titles with the stored
        // overrides, or "none" when there are none.
        updateTitles(this);
    }

    /**
     * Resolves a string resource to a key and looks up the preference with that key, so the key
     * strings live only in resources.
     */
    private Preference find(int keyResId) {
        return findPreference(getString(keyResId));
    }

    /** The AB test ids dialog. */
    static void showAbTestIdsDialog(ABTestSettingsFragment fragment, Preference preference) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        // Pre-fills the field with the stored override, so pressing OK without editing stores the
        // same value again and still triggers a refresh.
        editText.setText(ABTestSettingsController.getAbTestIdsOverride());
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setView(editText);
        // The OK listener keeps the EditText itself, so it reads the text when the button is
        // pressed rather than when the dialog is built.
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new AbTestIdsOkListener(fragment, editText, preference));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new AbTestIdsCancelListener(fragment));
        dialog.show();
    }

    /** The first-visit date dialog, on the override or today. */
    static void showFirstVisitDialog(ABTestSettingsFragment fragment, Preference preference) {
        DatePicker datePicker = new DatePicker(fragment.getActivity());
        datePicker.setId(R.id.abtest_date);
        // Calendar.getInstance() holds the current date, which the picker keeps when no override
        // is stored.
        Calendar calendar = Calendar.getInstance();
        Date firstVisit = ABTestSettingsController.getFirstVisitDateOverride();
        if (firstVisit != null) {
            calendar.setTime(firstVisit);
        }
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the month needs no
        // adjustment; for example, a stored date in March passes month 2.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setView(datePicker);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new FirstVisitOkListener(fragment, datePicker, preference));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new FirstVisitCancelListener(fragment));
        dialog.show();
    }

    /** Asks before removing every override. */
    static void showRemoveAllDialog(ABTestSettingsFragment fragment, Preference preference) {
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setMessage(fragment.getString(R.string.abtest_remove_all_confirm));
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new RemoveAllOkListener(fragment));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new RemoveAllCancelListener(fragment));
        dialog.show();
    }

    /** Fetches the config again with the overrides. */
    static void refreshConfig(ABTestSettingsFragment fragment) {
        // Delegates to the OptionsLoader singleton with true and this screen's TAG; callers update
        // titles themselves because nothing here waits for the fetch.
        OptionsLoader.getInstance().refreshConfig(true, TAG);
    }

    /**
     * Reads both overrides back from the controller and rewrites both titles. TextUtils.isEmpty
     * treats null and "" alike, so either shows "none", as does a null date; ids "12,34" give "AB
     * Test IDs override: 12,34".
     */
    static void updateTitles(ABTestSettingsFragment fragment) {
        String ids = ABTestSettingsController.getAbTestIdsOverride();
        fragment.find(R.string.key_abtest_ids).setTitle("AB Test IDs override: " + (TextUtils.isEmpty(ids) ? "none" : ids));
        Date firstVisit = ABTestSettingsController.getFirstVisitDateOverride();
        fragment.find(R.string.key_abtest_first_visit).setTitle("First Visit override: "
                + (firstVisit == null ? "none" : ABTestSettingsController.dateToString(firstVisit)));
    }

    /**
     * Each click listener returns true from onPreferenceClick, telling the preference framework
     * the click was handled.
     */
    static class AbTestIdsClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            ABTestSettingsFragment.showAbTestIdsDialog(fragment, preference);
            return true;
        }

        AbTestIdsClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class TraceIdsClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            Intent intent = new Intent(fragment.getActivity(), TuneInSettings.class);
            // The URI set as intent data is what distinguishes the three links to TuneInSettings;
            // partner settings and cookies follow the same pattern with their own URIs.
            intent.setData(Uri.parse("preferences://abtest_trace_ids_activity"));
            fragment.startActivity(intent);
            return true;
        }

        TraceIdsClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class FirstVisitClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            ABTestSettingsFragment.showFirstVisitDialog(fragment, preference);
            return true;
        }

        FirstVisitClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class PartnerSettingsClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            Intent intent = new Intent(fragment.getActivity(), TuneInSettings.class);
            intent.setData(Uri.parse("preferences://abtest_partner_settings_activity"));
            fragment.startActivity(intent);
            return true;
        }

        PartnerSettingsClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class CookiesClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            Intent intent = new Intent(fragment.getActivity(), TuneInSettings.class);
            intent.setData(Uri.parse("preferences://abtest_cookies_activity"));
            fragment.startActivity(intent);
            return true;
        }

        CookiesClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class RemoveAllClickListener implements android.preference.Preference.OnPreferenceClickListener
    {
        final ABTestSettingsFragment fragment;

        public boolean onPreferenceClick(Preference preference)
        {
            ABTestSettingsFragment.showRemoveAllDialog(fragment, preference);
            return true;
        }

        RemoveAllClickListener(ABTestSettingsFragment fragment)
        {
            this.fragment = fragment;
        }
    }

    static class AbTestIdsOkListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        final EditText editText;

        final Preference preference;

        public void onClick(DialogInterface dialog, int which) {
            // The text is stored exactly as typed, including an empty string; only the title below
            // strips whitespace, so "12, 34" is stored with its space but shown as "12,34".
            String ids = editText.getText().toString();
            ABTestSettingsController.setAbTestIdsOverride(ids);
            // The title is built from the typed text, not read back from the controller after
            // storing.
            ABTestSettingsFragment.refreshConfig(fragment);
            if (!TextUtils.isEmpty(ids)) {
                preference.setTitle((new StringBuilder()).append("AB Test IDs override: ").append(ids.replaceAll("\\s+", "")).toString());
            } else {
                preference.setTitle("AB Test IDs override: none");
            }
        }

        AbTestIdsOkListener(ABTestSettingsFragment fragment, EditText editText, Preference preference) {
            this.fragment = fragment;
            this.editText = editText;
            this.preference = preference;
        }
    }

    static class AbTestIdsCancelListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        /**
         * Cancel stores nothing and leaves the title as it was.
         */
        public void onClick(DialogInterface dialog, int which) {
        }

        AbTestIdsCancelListener(ABTestSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class FirstVisitOkListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        final DatePicker datePicker;

        final Preference preference;

        public void onClick(DialogInterface dialog, int which) {
            // Date(int, int, int) counts years from 1900
            Date date = new Date(-1900 + datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // The three-argument Date constructor sets no time, so the stored date falls at local
            // midnight of the picked day.
            ABTestSettingsController.setFirstVisitDateOverride(date);
            ABTestSettingsFragment.refreshConfig(fragment);
            // Uses the controller's dateToString on the Date just stored, so this title matches
            // what updateTitles shows later.
            preference.setTitle((new StringBuilder()).append("First Visit override: ").append(ABTestSettingsController.dateToString(date)).toString());
        }

        FirstVisitOkListener(ABTestSettingsFragment fragment, DatePicker datePicker, Preference preference) {
            this.fragment = fragment;
            this.datePicker = datePicker;
            this.preference = preference;
        }
    }

    static class FirstVisitCancelListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        public void onClick(DialogInterface dialog, int which) {
        }

        FirstVisitCancelListener(ABTestSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class RemoveAllOkListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        /**
         * Overrides are cleared first, and then refreshConfig and updateTitles are called on the
         * fragment, in that order.
         */
        public void onClick(DialogInterface dialog, int which) {
            ABTestSettingsController.removeAllOverriddenAbTestSettings();
            ABTestSettingsFragment.refreshConfig(fragment);
            // Needed here, unlike in the other OK listeners, because clearing affects both titles
            // and no single preference was passed in.
            ABTestSettingsFragment.updateTitles(fragment);
        }

        RemoveAllOkListener(ABTestSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    static class RemoveAllCancelListener implements DialogInterface.OnClickListener {

        final ABTestSettingsFragment fragment;

        /**
         * Leaves every override in place.
         */
        public void onClick(DialogInterface dialog, int which) {
        }

        RemoveAllCancelListener(ABTestSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
