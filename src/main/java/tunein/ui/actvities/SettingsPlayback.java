/*
 * Wires the playback settings screen to the values held in Globals. attachPref stores the
 * fragment's activity as the shared context, finds each preference, installs click listeners and
 * fills the summaries with the current values. Clicking a buffer or stream preference opens a
 * single-choice dialog through showDialog; the chosen row is written to Globals, a configuration
 * update is broadcast and the summary is refreshed. attachPref must run first, because every other
 * method reads context and setPreferredStream reads the options that attachPref builds.
 */
package tunein.ui.actvities;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.TuneInEventReporter;
import tunein.base.views.ThemedAlertDialog;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.lifecycle.AppLifecycleEvents;
import tunein.model.report.EventReport;
import tunein.settings.SettingsFactory;

public class SettingsPlayback {

    /**
     * Both buffer dialogs share these rows, and a row index maps to a value here.
     * Buffer-before-play stores the value as seconds as it is, while buffer size treats it as
     * minutes and stores it times 60, so row 2 gives 15 or 900.
     */
    final int[] VALUES = new int[] { 5, 10, 15, 20, 25, 30 };
    /**
     * Indexed by Globals.getPreferredStream(): 0 is low bandwidth, 1 is high bandwidth and 2 is
     * auto. The entries stay null until buildPreferredStreamOptions runs during attachPref.
     */
    private String[] mStreamOptions = new String[3];

    /**
     * Null until attachPref sets it, so the dialogs and description helpers must not be called
     * before that.
     */
    protected Context context = null;

    private interface IPreferenceListCallback {
        void itemSelected(int which);
    }

    /**
     * Attached to the pause-instead switch. It clears the settings cache before broadcasting the
     * configuration change and returns true to mark the click as handled.
     */
    private static class ChangeBroadcaster implements Preference.OnPreferenceClickListener {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            SettingsFactory.invalidateCache();
            AppLifecycleEvents.onConfigurationUpdated(preference.getContext());
            return true;
        }
    }

    /**
     * Builds one row for each entry in VALUES by replacing every "%%(s)%%" token, so "%%(s)%% sec"
     * becomes "5 sec" up to "30 sec". A format without the token gives six identical rows.
     */
    private String[] buildBufferDialogOptions(String string) {
        String[] items = new String[VALUES.length];
        for (int index = 0; index < VALUES.length; index++) {
            items[index] = string.replace("%%(s)%%", Integer.toString(VALUES[index]));
        }

        return items;
    }

    private void buildPreferredStreamOptions() {
        mStreamOptions[0] = context.getString(R.string.setting_pref_stream_low_bandwidth_desc);
        mStreamOptions[1] = context.getString(R.string.setting_pref_stream_high_bandwidth_desc);
        mStreamOptions[2] = context.getString(R.string.setting_pref_stream_auto_desc);
    }

    private int getBufferInMin() {
        // Globals holds the buffer size in seconds, and integer division truncates it: 900 gives
        // 15 and 90 gives 1.
        return (Globals.getBufferSize() / 60);
    }

    /**
     * Looks for an exact match only. A stored value not in VALUES, such as 7, falls back to index
     * 0, so the dialog preselects the first row.
     */
    private int getCurrentBufferOption(int time) {
        for (int index = 0; index < VALUES.length; index++) {
            if (VALUES[index] == time) {
                return index;
            }
        }
        return 0;
    }

    private void showDialog(String title, String[] titles, int initSel, final IPreferenceListCallback callback) {
        // With no rows, no dialog appears and the callback never fires.
        if (titles == null || titles.length == 0) {
            return;
        }

        final ThemedAlertDialog builder = new ThemedAlertDialog(context);

        // Tapping a row reports its index to the callback and then dismisses the dialog.
        builder.setSingleChoiceItems(titles, initSel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.itemSelected(which);
                dialog.dismiss();
            }
        });

        builder.setTitle(title);
        builder.setCancelable(true);
        // The Cancel listener is empty, so cancelling writes nothing to Globals.
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void updateBufferDescription(Preference pref, int bufferSize, String descFormat) {
        // Leaves the previous summary in place when the preference is missing, the format is empty
        // or the size is zero or negative.
        if (pref != null && !TextUtils.isEmpty(descFormat) && bufferSize > 0) {
            pref.setSummary(descFormat.replace("%%(s)%%", Integer.toString(bufferSize)));
        }
    }

    private void updatePreferredStreamDescription(Preference pref) {
        if (pref == null || mStreamOptions == null) {
            return;
        }

        // A stored index outside the option array leaves the summary unchanged instead of
        // throwing.
        if (Globals.getPreferredStream() >= 0 && Globals.getPreferredStream() < mStreamOptions.length) {
            pref.setSummary(mStreamOptions[Globals.getPreferredStream()]);
        }
    }

    public void attachPref(PreferenceFragment fragment) {
        // All later string lookups and dialogs use this activity as their context.
        context = fragment.getActivity();

        Preference prefBufferBefore = fragment.findPreference(context.getString(R.string.setting_pref_buffer_before_playing));
        prefBufferBefore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setBufferBeforePlay(preference);
                return true;
            }
        });

        // The summary is filled right away, so the screen shows the current value before any
        // click.
        updateBufferBeforeDescription(prefBufferBefore);

        Preference prefBufferSize = fragment.findPreference(context.getString(R.string.setting_pref_buffer_sizes));
        prefBufferSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setBufferSize(preference);
                return true;
            }
        });

        updateBufferSizeDescription(prefBufferSize);

        // The options must exist before the summary below reads them and before a click reaches
        // setPreferredStream.
        buildPreferredStreamOptions();
        Preference prefPreStream = fragment.findPreference(context.getString(R.string.preference_pref_stream));
        prefPreStream.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                setPreferredStream(preference);
                return true;
            }
        });

        updatePreferredStreamDescription(prefPreStream);

        SwitchPreference prefAutoRestart = (SwitchPreference)fragment.findPreference(context.getString(R.string.preference_auto_restart));
        // The checked state is taken from Globals when the screen attaches.
        prefAutoRestart.setChecked(Globals.shouldAutoRestartPlayer());
        prefAutoRestart.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsFactory.invalidateCache();
                AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
                final TuneInEventReporter er = new TuneInEventReporter();
                // The action is ENABLE or DISABLE depending on whether the switch is checked when
                // the click is handled.
                er.reportEvent(EventReport.create(EventCategory.SETTINGS,
                        ((SwitchPreference)preference).isChecked() ? EventAction.ENABLE : EventAction.DISABLE, "autorestartplayer"));
                return true;
            }
        });

        SwitchPreference prefCarModeLaunchDefault = (SwitchPreference) fragment.findPreference(context.getString(R.string.preference_car_mode_launch_default));
        prefCarModeLaunchDefault.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                SettingsFactory.invalidateCache();
                AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
                final TuneInEventReporter er = new TuneInEventReporter();
                er.reportEvent(EventReport.create(EventCategory.SETTINGS,
                        ((SwitchPreference) preference).isChecked() ? EventAction.ENABLE : EventAction.DISABLE, "carModeLaunchDefault"));
                return true;
            }
        });

        SwitchPreference pauseInsteadPref = (SwitchPreference)fragment.findPreference(context.getString(R.string.preference_pause_instead));
        pauseInsteadPref.setChecked(Globals.shouldPauseInsteadOfDucking());
        pauseInsteadPref.setOnPreferenceClickListener(new ChangeBroadcaster());
    }

    protected void setBufferBeforePlay(final Preference bufferBeforePlay) {
        String title = context.getString(R.string.title_buffer_before_playing);
        String[] options = buildBufferDialogOptions(context.getString(R.string.options_buffer_before_playing));
        // Buffer-before-play is compared in seconds, as stored; a stored 10 selects row 1.
        int curBufferSize = getCurrentBufferOption(Globals.getBufferSizeBeforePlayInSec());

        showDialog(title, options, curBufferSize, new IPreferenceListCallback() {
            public void itemSelected(int which) {
                // Ignores any index outside VALUES, so nothing is stored for an invalid row.
                if (which >= 0 && which < VALUES.length) {
                    Globals.setBufferSizeBeforePlay(VALUES[which]);
                    AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
                    updateBufferBeforeDescription(bufferBeforePlay);
                }
            }
        });
    }

    protected void setBufferSize(final Preference bufferSize) {
        String title = context.getString(R.string.title_buffer_sizes);
        int curBufferSize = getCurrentBufferOption(getBufferInMin());
        // The same string serves as the row format here and as the summary format in
        // updateBufferSizeDescription.
        String[] options = buildBufferDialogOptions(context.getString(R.string.description_buffer_size));

        showDialog(title, options, curBufferSize, new IPreferenceListCallback() {
            public void itemSelected(int which) {
                if (which >= 0 && which < VALUES.length) {
                    // Converts minutes to seconds: row 3 is 20 minutes, stored as 1200.
                    Globals.setBufferSize(VALUES[which] * 60);
                    AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
                    updateBufferSizeDescription(bufferSize);
                }
            }
        });
    }

    protected void setPreferredStream(final Preference preferredStream) {
        String title = context.getString(R.string.preferred_stream_title);
        String[] options = mStreamOptions;

        // The stored stream index is used as the initial selection, and the selected row index is
        // later stored as the new preference.
        showDialog(title, options, Globals.getPreferredStream(), new IPreferenceListCallback() {
            @Override
            public void itemSelected(int which) {
                Globals.setPreferredSteam(which);
                updatePreferredStreamDescription(preferredStream);
                AppLifecycleEvents.onConfigurationUpdated(TuneIn.get());
            }
        });
    }

    protected void updateBufferBeforeDescription(Preference pref) {
        String descFormat = context.getString(R.string.description_buffer_before_playing);
        // The before-play value is shown in seconds, unconverted.
        int bufferSize = Globals.getBufferSizeBeforePlayInSec();

        updateBufferDescription(pref, bufferSize, descFormat);
    }

    protected void updateBufferSizeDescription(Preference pref) {
        String descFormat = context.getString(R.string.description_buffer_size);
        // Shown in whole minutes through getBufferInMin, so a stored 900 appears as 15.
        int bufferSize = getBufferInMin();

        updateBufferDescription(pref, bufferSize, descFormat);
    }
}
