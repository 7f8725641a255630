/*
 * Wires the main settings preference screen once the hosting preference fragment has loaded
 * settings_main. onPreferencesAdded sets a listener on each row, removes the rows whose dialogs
 * report to the TuneInSettings activity when shown elsewhere, and wires the developer rows only
 * when that section stays. Many listeners write a switch's new state to a settings store or start
 * an activity. The serial rows go through the static helpers getSerial, showSerialDialog,
 * isAcceptedSerial and applySerial. The no-argument summary updaters read rows through mScreen, so
 * they work only while the tab's preference fragment is attached.
 */
package tunein.ui.actvities.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

import tunein.ads.AdProviderHelper;
import tunein.base.views.ThemedAlertDialog;
import tunein.controllers.UpsellController;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.push.PushNotificationUtility;
import tunein.library.push.PushRegistrationType;
import tunein.offline.OfflineMetadataStore;
import tunein.offline.autodownload.AutoDownloadManager;
import tunein.prompts.RatingsManager;
import tunein.services.DebugService;
import tunein.settings.AlarmSettings;
import tunein.settings.AutoDownloadSettings;
import tunein.settings.PlayerSettings;
import tunein.settings.PushSettings;
import tunein.settings.ScheduledRecordingSettings;
import tunein.settings.SubscriptionSettings;
import tunein.ui.actvities.AlarmSettingsDialogHelper;
import tunein.ui.actvities.SettingsPlayback;
import tunein.ui.actvities.SettingsRecordings;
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
        // SettingsPlayback attaches its own rows to the same screen first.
        new SettingsPlayback().attachPref(screen);
        screen.findPreference(getString(R.string.pref_push_registered)).setOnPreferenceClickListener(new PushClickListener(this, new PushNotificationUtility()));
        screen.findPreference(getString(R.string.key_settings_auto_download)).setOnPreferenceClickListener(new AutoDownloadClickListener(this));
        screen.findPreference(getString(R.string.key_settings_include_recents)).setOnPreferenceClickListener(new IncludeRecentsClickListener(this));
        // The subscribe row's listener gets an UpsellController made from the current activity.
        screen.findPreference(getString(R.string.key_settings_subscribe)).setOnPreferenceClickListener(new TuneInSettingsFragment$1(this, new UpsellController(getActivity())));
        screen.findPreference(getString(R.string.key_settings_about)).setOnPreferenceClickListener(new AboutClickListener(this));
        // The alarm dialog reports back to the TuneInSettings activity: the row is only on that screen.
        Preference alarm = find(screen, R.string.key_settings_alarm);
        // The summary is filled at once here, and refreshed after each change through
        // AlarmDialogHelper.onChanged, which casts the activity to TuneInSettings.
        if (getActivity() instanceof TuneInSettings) {
            alarm.setOnPreferenceClickListener(new AlarmClickListener(this));
            updateAlarmSummry(alarm);
        } else {
            screen.getPreferenceScreen().removePreference(alarm);
        }
        // The scheduled recording dialog reports back to the activity as the alarm's does.
        Preference recordings = find(screen, R.string.key_settings_recordings);
        // Same pattern as the alarm row: the summary is set now and refreshed through
        // ScheduledRecordingDialog.onChanged.
        if (getActivity() instanceof TuneInSettings) {
            recordings.setOnPreferenceClickListener(new RecordingsClickListener(this));
            updateScheuleRecordingSummry(recordings);
        } else {
            screen.getPreferenceScreen().removePreference(recordings);
        }

        Preference dev = screen.findPreference(getString(R.string.key_settings_dev));
        // Trace: outside a dev build with the flag off, the whole developer section is removed and
        // the method returns, so none of the listeners below are set. Either condition being true
        // keeps the section and wires every row in it.
        if (!Globals.isDev() && !Globals.getEnableDevPrefs()) {
            screen.getPreferenceScreen().removePreference(dev);
            return;
        }
        find(screen, R.string.key_dev_abtest).setOnPreferenceClickListener(new AbTestClickListener(this));
        find(screen, R.string.key_dev_love_prompt).setOnPreferenceClickListener(new LovePromptClickListener(this));
        find(screen, R.string.key_dev_override_can_subscribe).setOnPreferenceChangeListener(new TuneInSettingsFragment$9(this));
        find(screen, R.string.key_dev_always_preroll).setOnPreferenceClickListener(new AlwaysPrerollClickListener(this));
        find(screen, R.string.key_dev_ads_debug).setOnPreferenceClickListener(new AdsDebugClickListener(this));
        find(screen, R.string.key_dev_qa_ga).setOnPreferenceClickListener(new QaGaClickListener(this));
        find(screen, R.string.key_dev_player_v2).setOnPreferenceClickListener(new PlayerV2ClickListener(this));
        find(screen, R.string.key_dev_crash).setOnPreferenceClickListener(new CrashClickListener(this));
        find(screen, R.string.key_dev_upsell_bypass).setOnPreferenceChangeListener(new TuneInSettingsFragment$15(this));
        Preference subscriptionProvider = find(screen, R.string.key_dev_subscription_provider);
        // The change listener holds this same preference, so it can refresh the row it belongs to.
        subscriptionProvider.setOnPreferenceChangeListener(new TuneInSettingsFragment$16(this, subscriptionProvider));
        // Sets the initial summary from the stored provider mode.
        _access$100(this, subscriptionProvider);
        find(screen, R.string.key_dev_unlink_subscription).setOnPreferenceClickListener(new TuneInSettingsFragment$17(this));
        Preference serialPref = find(screen, R.string.key_dev_serial);
        // The row shows the serial DeviceId currently holds.
        serialPref.setSummary(getSerial(this, serialPref.getContext()));
        serialPref.setOnPreferenceClickListener(new SerialClickListener(this, serialPref));
        Preference showSerialPref = find(screen, R.string.key_dev_copy_serial);
        showSerialPref.setOnPreferenceClickListener(new CopySerialClickListener(this, showSerialPref));
        Preference deleteDownloadsPref = find(screen, R.string.key_dev_delete_downloads);
        deleteDownloadsPref.setOnPreferenceClickListener(new DeleteDownloadsClickListener(this, deleteDownloadsPref));
        Preference dumpDbPref = find(screen, R.string.key_dev_dump_db);
        dumpDbPref.setOnPreferenceClickListener(new DumpDbClickListener(this, dumpDbPref));
    }

    /**
     * Returns null when no row has the key.
     */
    private Preference find(PreferenceFragment screen, int keyResId) {
        return screen.findPreference(getString(keyResId));
    }

    void showAlarmDialog() {
        new AlarmDialogHelper(this).showDialog(getActivity());
    }

    void updateAlarmSummry() {
        // Reads the row through mScreen, so calls must come between onActivityCreated and
        // onDestroyView, while mScreen is set.
        updateAlarmSummry(find(mScreen, R.string.key_settings_alarm));
    }

    /** The alarm's time, or that it is off. */
    private void updateAlarmSummry(Preference alarm) {
        // DateFormat.getTimeFormat follows the device's 12- or 24-hour setting.
        alarm.setSummary(AlarmSettings.isEnabled()
                ? DateFormat.getTimeFormat(getActivity()).format(AlarmSettings.getStartTime()) : getString(R.string.alarm_off));
    }

    void showScheduledRecodingDialog() {
        new ScheduledRecordingDialog(this).showDialog(getActivity());
    }

    void updateScheuleRecordingSummry() {
        updateScheuleRecordingSummry(find(mScreen, R.string.key_settings_recordings));
    }

    /** The recording's time and station, or that it is off. */
    private void updateScheuleRecordingSummry(Preference recordings) {
        // When recording is off, the row shows the same alarm_off text as the alarm row.
        recordings.setSummary(ScheduledRecordingSettings.isEnabled() ? getString(R.string.scheduled_recording_summary,
                DateFormat.getTimeFormat(getActivity()).format(ScheduledRecordingSettings.getStartTime()),
                ScheduledRecordingSettings.getTitle()) : getString(R.string.alarm_off));
    }

    /** Shows the stored provider mode's entry as the summary. */
    static void _access$100(TuneInSettingsFragment fragment, Preference preference) {
        // The row must be a ListPreference. Trace: a stored name equal to the third value gives
        // index 2 and the third entry as summary, while a name not among the values gives -1 and
        // clears the summary.
        ListPreference list = (ListPreference) preference;
        int index = list.findIndexOfValue(SubscriptionSettings.getSubscriptionProviderModeName());
        list.setSummary(index < 0 ? null : list.getEntries()[index]);
    }

    /** The serial dialog: the current serial to edit; OK applies it. */
    static void showSerialDialog(TuneInSettingsFragment fragment, Preference serialPref) {
        Context context = serialPref.getContext();
        // The field starts with the current serial, read fresh through getSerial.
        EditText input = new EditText(context);
        input.setId(R.id.settings_serial_input);
        input.setText(getSerial(fragment, context));
        ThemedAlertDialog dialog = new ThemedAlertDialog(context);
        dialog.setTitle(serialPref.getTitle());
        dialog.setView(input);
        // AlertDialog buttons close the dialog after their listener runs, so the cancel button
        // needs no work of its own.
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new SerialOkListener(fragment, input, serialPref));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new SerialCancelListener(fragment));
        dialog.show();
    }

    static String getSerial(TuneInSettingsFragment fragment, Context context) {
        // A new DeviceId is made on each call, so the value is read fresh rather than kept here.
        return new DeviceId(context).get();
    }

    static void copyToClipboard(TuneInSettingsFragment fragment, Context context, String serial) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the system clipboard's primary clip with a plain-text clip labelled "serial".
        clipboard.setPrimaryClip(ClipData.newPlainText("serial", serial));
    }

    /** An entered serial is taken when it has a serial's form and differs from the current one. */
    static boolean isAcceptedSerial(TuneInSettingsFragment fragment, String current, String entered) {
        // Example: "a1b2c3d4-e5f6-4a7b-8c9d-0e1f2a3b4c5d" passes when it is not the current
        // serial. The same text in upper case fails, since the pattern allows only lower-case hex,
        // and so does any extra character, because matches needs the whole string.
        return SERIAL.matcher(entered).matches() && !entered.equals(current);
    }

    static void applySerial(TuneInSettingsFragment fragment, Preference serialPref, String serial) {
        // Stores the serial through DeviceId and shows it as the summary, so the row matches the
        // stored value.
        new DeviceId(serialPref.getContext()).set(serial);
        serialPref.setSummary(serial);
    }

    static class PushClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;
        final PushNotificationUtility util;

        PushClickListener(TuneInSettingsFragment fragment, PushNotificationUtility util) {
            this.fragment = fragment;
            this.util = util;
        }

        public boolean onPreferenceClick(Preference preference) {
            // A SwitchPreference flips its checked state before it calls the click listener, so
            // isChecked is the state just chosen.
            if (((SwitchPreference) preference).isChecked()) {
                // Turning push on clears the stored push state before registering again; turning
                // it off marks the app unregistered before asking the provider to unregister.
                PushSettings.clearPushNotificationsState(fragment.getActivity());
                util.registerForPushNotificationsWithProvider(PushRegistrationType.Register);
            } else {
                PushSettings.setPushRegistered(false);
                util.registerForPushNotificationsWithProvider(PushRegistrationType.Unregister);
            }
            return true;
        }
    }

    static class AutoDownloadClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AutoDownloadClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // The enabled flag is stored first so shouldCheckForAutoDownloads sees the new value,
            // and a check runs only when that says so.
            AutoDownloadManager.getInstance().setAutoDownloadEnabled(((SwitchPreference) preference).isChecked());
            if (AutoDownloadManager.getInstance().shouldCheckForAutoDownloads()) {
                AutoDownloadManager.getInstance().checkForAutoDownloads();
            }
            return true;
        }
    }

    static class IncludeRecentsClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        IncludeRecentsClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Stores the switch's new state as the include-recents setting.
            AutoDownloadSettings.setAutoDownloadIncludeRecents(((SwitchPreference) preference).isChecked());
            return true;
        }
    }

    static class AbTestClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AbTestClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            Intent intent;
            // Opens TuneInSettings with the abtest data uri, which picks the screen that activity
            // shows.
            intent = new Intent(fragment.getActivity(), TuneInSettings.class);
            intent.setData(Uri.parse("preferences://abtest_settings_activity"));
            fragment.startActivity(intent);
            return true;
        }
    }

    static class LovePromptClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        LovePromptClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            RatingsManager.getInstance().buildLovePrompt();
            return true;
        }
    }

    static class AlwaysPrerollClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AlwaysPrerollClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            boolean alwaysSend = false;
            if (((SwitchPreference) preference).isChecked()) {
                alwaysSend = true;
            }
            // Stores the switch's new state.
            Globals.setAlwaysSendPrerollRequest(alwaysSend);
            return true;
        }
    }

    static class AdsDebugClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AdsDebugClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            Globals.setAdsDebugReportingEnabled(((SwitchPreference) preference).isChecked());
            // setPackage limits the broadcast to receivers in this app's own package.
            Intent intent = new Intent(AdProviderHelper.ACTION_AD_DEBUG_REPORTING_CHANGED);
            intent.setPackage(TuneIn.get().getPackageName());
            TuneIn.get().sendBroadcast(intent);
            return true;
        }
    }

    static class QaGaClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        QaGaClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            if (((SwitchPreference) preference).isChecked()) {
                Globals.setUseQAGA(true);
            } else {
                Globals.setUseQAGA(false);
            }
            return true;
        }
    }

    static class PlayerV2ClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        PlayerV2ClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            if (((SwitchPreference) preference).isChecked()) {
                PlayerSettings.setUsePlayerActivityV2(true);
            } else {
                PlayerSettings.setUsePlayerActivityV2(false);
            }
            return true;
        }
    }

    static class CrashClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        CrashClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // Always throws, so this click never returns normally.
            throw new RuntimeException("This is a test crash!");
        }
    }

    static class SerialClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;
        final Preference serialPref;

        SerialClickListener(TuneInSettingsFragment fragment, Preference serialPref) {
            this.fragment = fragment;
            this.serialPref = serialPref;
        }

        /**
         * Passes the serial preference captured at setup, not the clicked one, to showSerialDialog.
         */
        public boolean onPreferenceClick(Preference preference) {
            TuneInSettingsFragment.showSerialDialog(this.fragment, serialPref);
            return true;
        }
    }

    static class CopySerialClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;
        final Preference showSerialPref;

        CopySerialClickListener(TuneInSettingsFragment fragment, Preference showSerialPref) {
            this.fragment = fragment;
            this.showSerialPref = showSerialPref;
        }

        /**
         * The captured preference's context is used for the serial lookup, the copyToClipboard call and
         * the toast.
         */
        public boolean onPreferenceClick(Preference preference) {
            Context context;
            context = showSerialPref.getContext();
            TuneInSettingsFragment.copyToClipboard(this.fragment, context, TuneInSettingsFragment.getSerial(this.fragment, context));
            Toast.makeText(context, "Copied serial to clipboard.  We win!", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    static class DeleteDownloadsClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;
        final Preference deleteDownloadsPref;

        DeleteDownloadsClickListener(TuneInSettingsFragment fragment, Preference deleteDownloadsPref) {
            this.fragment = fragment;
            this.deleteDownloadsPref = deleteDownloadsPref;
        }

        public boolean onPreferenceClick(Preference preference) {
            Context context;
            context = deleteDownloadsPref.getContext();
            // Programs are removed first, then topics, both through the captured preference's
            // context; the toast follows.
            OfflineMetadataStore.getInstance().removeAllPrograms(context);
            OfflineMetadataStore.getInstance().removeAllTopics(context);

            Toast.makeText(context, "Downloads deleted", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    static class DumpDbClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;
        final Preference dumpDbPref;

        DumpDbClickListener(TuneInSettingsFragment fragment, Preference dumpDbPref) {
            this.fragment = fragment;
            this.dumpDbPref = dumpDbPref;
        }

        public boolean onPreferenceClick(Preference preference) {
            Context context;
            context = dumpDbPref.getContext();
            // Starts DebugService with a plain intent and no extras.
            context.startService(new Intent(context, DebugService.class));
            return true;
        }
    }

    static class AlarmClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AlarmClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // This listener is set only when the activity is TuneInSettings, as onPreferencesAdded
            // shows.
            fragment.showAlarmDialog();
            return true;
        }
    }

    static class AlarmDialogHelper extends AlarmSettingsDialogHelper {

        final TuneInSettingsFragment fragment;

        AlarmDialogHelper(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Refreshes the row's summary, then the activity's action bar. The cast holds because this
         * helper is only made from the alarm row, which stays only on the TuneInSettings activity.
         */
        public void onChanged() {
            fragment.updateAlarmSummry();
            ((TuneInSettings) fragment.getActivity()).updateActionBarButtons();
        }
    }

    static class AboutClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        AboutClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            Intent intent;
            intent = new Intent(fragment.getActivity(), TuneInSettings.class);
            // Opens the same activity class with the aboutus data uri, which shows the About
            // screen.
            intent.setData(Uri.parse("preferences://aboutus_activity"));
            fragment.startActivity(intent);
            return true;
        }
    }

    static class RecordingsClickListener implements Preference.OnPreferenceClickListener {

        final TuneInSettingsFragment fragment;

        RecordingsClickListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public boolean onPreferenceClick(Preference preference) {
            // This listener, like the alarm's, is set only on the TuneInSettings activity.
            fragment.showScheduledRecodingDialog();
            return true;
        }
    }

    static class ScheduledRecordingDialog extends SettingsRecordings {

        final TuneInSettingsFragment fragment;

        ScheduledRecordingDialog(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        public void onChanged() {
            // Refreshes the recordings summary, then the activity's action bar; the cast holds for
            // the same reason as in AlarmDialogHelper.
            fragment.updateScheuleRecordingSummry();
            ((TuneInSettings) fragment.getActivity()).updateActionBarButtons();
        }
    }

    static class SerialOkListener implements DialogInterface.OnClickListener {

        final TuneInSettingsFragment fragment;
        final EditText input;
        final Preference serialPref;

        SerialOkListener(TuneInSettingsFragment fragment, EditText input, Preference serialPref) {
            this.fragment = fragment;
            this.input = input;
            this.serialPref = serialPref;
        }

        /**
         * Reads the typed serial, then checks it with isAcceptedSerial against the current value from
         * getSerial.
         */
        public void onClick(DialogInterface dialog, int which) {
            String serial;
            serial = input.getText().toString();
            new DeviceId(serialPref.getContext());
            // Fall back to a random serial when the entered one is rejected
            if (!TuneInSettingsFragment.isAcceptedSerial(fragment, TuneInSettingsFragment.getSerial(fragment, serialPref.getContext()), serial)) {
                // Trace: pressing OK with the current serial unchanged, or with text in another
                // form, stores a new random serial instead of keeping the old one.
                serial = DeviceId.createRandomSerial();
            }
            // The chosen serial is stored and shown as the summary in one step.
            TuneInSettingsFragment.applySerial(fragment, serialPref, serial);
        }
    }

    static class SerialCancelListener implements DialogInterface.OnClickListener {

        final TuneInSettingsFragment fragment;

        SerialCancelListener(TuneInSettingsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * No work is needed: the dialog closes by itself and the serial stays as it was.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
