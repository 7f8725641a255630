package tunein.ui.actvities.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;
import android.widget.EditText;

import java.util.regex.Pattern;

import tunein.base.views.ThemedAlertDialog;
import tunein.controllers.UpsellController;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.push.PushNotificationUtility;
import tunein.settings.AlarmSettings;
import tunein.settings.ScheduledRecordingSettings;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.SettingsPlayback;
import tunein.ui.actvities.TuneInSettings;
import utility.DeviceId;

/**
 * The settings screen (a home tab, and the TuneInSettings activity without data): push, playback,
 * auto-download, About, sign in/out, and the developer preferences in a dev build or once they are
 * enabled from About.
 */
public class TuneInSettingsFragment extends PreferenceTabFragment {
    /** A serial as DeviceId makes them: a random UUID. */
    private static final Pattern SERIAL = Pattern.compile("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}");


    @Override
    protected int getContainerId() {
        return R.id.settings_screen;
    }

    @Override
    public int getPreferencesResId() {
        return R.xml.settings_main;
    }

    @Override
    public void onPreferencesAdded(PreferenceFragment screen) {
        new SettingsPlayback().attachPref(screen);
        screen.findPreference(getString(R.string.pref_push_registered)).setOnPreferenceClickListener(new TuneInSettingsFragment$2(this, new PushNotificationUtility()));
        screen.findPreference(getString(R.string.key_settings_auto_download)).setOnPreferenceClickListener(new TuneInSettingsFragment$3(this));
        screen.findPreference(getString(R.string.key_settings_include_recents)).setOnPreferenceClickListener(new TuneInSettingsFragment$4(this));
        screen.findPreference(getString(R.string.key_settings_subscribe)).setOnPreferenceClickListener(new TuneInSettingsFragment$1(this, new UpsellController(getActivity())));
        screen.findPreference(getString(R.string.key_settings_about)).setOnPreferenceClickListener(new TuneInSettingsFragment$24(this));
        // The alarm dialog reports back to the TuneInSettings activity: the row is only on that screen.
        Preference alarm = find(screen, R.string.key_settings_alarm);
        if (getActivity() instanceof TuneInSettings) {
            alarm.setOnPreferenceClickListener(new TuneInSettingsFragment$22(this));
            updateAlarmSummry(alarm);
        } else {
            screen.getPreferenceScreen().removePreference(alarm);
        }
        // The scheduled recording dialog reports back to the activity as the alarm's does.
        Preference recordings = find(screen, R.string.key_settings_recordings);
        if (getActivity() instanceof TuneInSettings) {
            recordings.setOnPreferenceClickListener(new TuneInSettingsFragment$25(this));
            updateScheuleRecordingSummry(recordings);
        } else {
            screen.getPreferenceScreen().removePreference(recordings);
        }

        Preference dev = screen.findPreference(getString(R.string.key_settings_dev));
        if (!Globals.isDev() && !Globals.getEnableDevPrefs()) {
            screen.getPreferenceScreen().removePreference(dev);
            return;
        }
        find(screen, R.string.key_dev_abtest).setOnPreferenceClickListener(new TuneInSettingsFragment$7(this));
        find(screen, R.string.key_dev_love_prompt).setOnPreferenceClickListener(new TuneInSettingsFragment$8(this));
        find(screen, R.string.key_dev_override_can_subscribe).setOnPreferenceChangeListener(new TuneInSettingsFragment$9(this));
        find(screen, R.string.key_dev_always_preroll).setOnPreferenceClickListener(new TuneInSettingsFragment$10(this));
        find(screen, R.string.key_dev_ads_debug).setOnPreferenceClickListener(new TuneInSettingsFragment$11(this));
        find(screen, R.string.key_dev_qa_ga).setOnPreferenceClickListener(new TuneInSettingsFragment$12(this));
        find(screen, R.string.key_dev_player_v2).setOnPreferenceClickListener(new TuneInSettingsFragment$13(this));
        find(screen, R.string.key_dev_crash).setOnPreferenceClickListener(new TuneInSettingsFragment$14(this));
        find(screen, R.string.key_dev_upsell_bypass).setOnPreferenceChangeListener(new TuneInSettingsFragment$15(this));
        Preference subscriptionProvider = find(screen, R.string.key_dev_subscription_provider);
        subscriptionProvider.setOnPreferenceChangeListener(new TuneInSettingsFragment$16(this, subscriptionProvider));
        _access$100(this, subscriptionProvider);
        find(screen, R.string.key_dev_unlink_subscription).setOnPreferenceClickListener(new TuneInSettingsFragment$17(this));
        Preference serialPref = find(screen, R.string.key_dev_serial);
        serialPref.setSummary(_access$300(this, serialPref.getContext()));
        serialPref.setOnPreferenceClickListener(new TuneInSettingsFragment$18(this, serialPref));
        Preference showSerialPref = find(screen, R.string.key_dev_copy_serial);
        showSerialPref.setOnPreferenceClickListener(new TuneInSettingsFragment$19(this, showSerialPref));
        Preference deleteDownloadsPref = find(screen, R.string.key_dev_delete_downloads);
        deleteDownloadsPref.setOnPreferenceClickListener(new TuneInSettingsFragment$20(this, deleteDownloadsPref));
        Preference dumpDbPref = find(screen, R.string.key_dev_dump_db);
        dumpDbPref.setOnPreferenceClickListener(new TuneInSettingsFragment$21(this, dumpDbPref));
    }

    private Preference find(PreferenceFragment screen, int keyResId) {
        return screen.findPreference(getString(keyResId));
    }

    void showAlarmDialog() {
        new TuneInSettingsFragment$23(this).showDialog(getActivity());
    }

    void updateAlarmSummry() {
        updateAlarmSummry(find(mScreen, R.string.key_settings_alarm));
    }

    /** The alarm's time, or that it is off. */
    private void updateAlarmSummry(Preference alarm) {
        alarm.setSummary(AlarmSettings.isEnabled()
                ? DateFormat.getTimeFormat(getActivity()).format(AlarmSettings.getStartTime()) : getString(R.string.alarm_off));
    }

    void showScheduledRecodingDialog() {
        new TuneInSettingsFragment$26(this).showDialog(getActivity());
    }

    void updateScheuleRecordingSummry() {
        updateScheuleRecordingSummry(find(mScreen, R.string.key_settings_recordings));
    }

    /** The recording's time and station, or that it is off. */
    private void updateScheuleRecordingSummry(Preference recordings) {
        recordings.setSummary(ScheduledRecordingSettings.isEnabled() ? getString(R.string.scheduled_recording_summary,
                DateFormat.getTimeFormat(getActivity()).format(ScheduledRecordingSettings.getStartTime()),
                ScheduledRecordingSettings.getTitle()) : getString(R.string.alarm_off));
    }

    /** Shows the stored provider mode's entry as the summary. */
    static void _access$100(TuneInSettingsFragment fragment, Preference preference) {
        ListPreference list = (ListPreference) preference;
        int index = list.findIndexOfValue(SubscriptionSettings.getSubscriptionProviderModeName());
        list.setSummary(index < 0 ? null : list.getEntries()[index]);
    }

    /** The serial dialog: the current serial to edit; OK applies it. */
    static void _access$200(TuneInSettingsFragment fragment, Preference serialPref) {
        Context context = serialPref.getContext();
        EditText input = new EditText(context);
        input.setId(R.id.settings_serial_input);
        input.setText(_access$300(fragment, context));
        ThemedAlertDialog dialog = new ThemedAlertDialog(context);
        dialog.setTitle(serialPref.getTitle());
        dialog.setView(input);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new TuneInSettingsFragment$27(fragment, input, serialPref));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new TuneInSettingsFragment$28(fragment));
        dialog.show();
    }

    static String _access$300(TuneInSettingsFragment fragment, Context context) {
        return new DeviceId(context).get();
    }

    static void _access$400(TuneInSettingsFragment fragment, Context context, String serial) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("serial", serial));
    }

    /** An entered serial is taken when it has a serial's form and differs from the current one. */
    static boolean _access$500(TuneInSettingsFragment fragment, String current, String entered) {
        return SERIAL.matcher(entered).matches() && !entered.equals(current);
    }

    static void _access$600(TuneInSettingsFragment fragment, Preference serialPref, String serial) {
        new DeviceId(serialPref.getContext()).set(serial);
        serialPref.setSummary(serial);
    }
}
