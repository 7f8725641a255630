package tunein.ui.actvities.fragments;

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
import tunein.utils.ABTestSettingsController;

/**
 * The developer A/B-test screen: AB test ids and first-visit overrides (sent with the config
 * request, which is fetched again on each change), links to the trace ids, partner settings and
 * cookies, and removing every override.
 */
public class ABTestSettingsFragment extends PreferenceFragment {
    private static final String TAG = "abtestSettings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_abtest);
        find(R.string.key_abtest_ids).setOnPreferenceClickListener(new ABTestSettingsFragment$1(this));
        find(R.string.key_abtest_trace_ids).setOnPreferenceClickListener(new ABTestSettingsFragment$2(this));
        find(R.string.key_abtest_first_visit).setOnPreferenceClickListener(new ABTestSettingsFragment$3(this));
        find(R.string.key_abtest_partner_settings).setOnPreferenceClickListener(new ABTestSettingsFragment$4(this));
        find(R.string.key_abtest_cookies).setOnPreferenceClickListener(new ABTestSettingsFragment$5(this));
        find(R.string.key_abtest_remove_all).setOnPreferenceClickListener(new ABTestSettingsFragment$6(this));
        _access$400(this);
    }

    private Preference find(int keyResId) {
        return findPreference(getString(keyResId));
    }

    /** The AB test ids dialog. */
    static void _access$000(ABTestSettingsFragment fragment, Preference preference) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        editText.setText(ABTestSettingsController.getAbTestIdsOverride());
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setView(editText);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestSettingsFragment$7(fragment, editText, preference));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestSettingsFragment$8(fragment));
        dialog.show();
    }

    /** The first-visit date dialog, on the override or today. */
    static void _access$100(ABTestSettingsFragment fragment, Preference preference) {
        DatePicker datePicker = new DatePicker(fragment.getActivity());
        datePicker.setId(R.id.abtest_date);
        Calendar calendar = Calendar.getInstance();
        Date firstVisit = ABTestSettingsController.getFirstVisitDateOverride();
        if (firstVisit != null) {
            calendar.setTime(firstVisit);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setView(datePicker);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestSettingsFragment$9(fragment, datePicker, preference));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestSettingsFragment$10(fragment));
        dialog.show();
    }

    /** Asks before removing every override. */
    static void _access$200(ABTestSettingsFragment fragment, Preference preference) {
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(preference.getTitle());
        dialog.setMessage(fragment.getString(R.string.abtest_remove_all_confirm));
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestSettingsFragment$11(fragment));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestSettingsFragment$12(fragment));
        dialog.show();
    }

    /** Fetches the config again with the overrides. */
    static void _access$300(ABTestSettingsFragment fragment) {
        OptionsLoader.getInstance().refreshConfig(true, TAG);
    }

    static void _access$400(ABTestSettingsFragment fragment) {
        String ids = ABTestSettingsController.getAbTestIdsOverride();
        fragment.find(R.string.key_abtest_ids).setTitle("AB Test IDs override: " + (TextUtils.isEmpty(ids) ? "none" : ids));
        Date firstVisit = ABTestSettingsController.getFirstVisitDateOverride();
        fragment.find(R.string.key_abtest_first_visit).setTitle("First Visit override: "
                + (firstVisit == null ? "none" : ABTestSettingsController.dateToString(firstVisit)));
    }
}
