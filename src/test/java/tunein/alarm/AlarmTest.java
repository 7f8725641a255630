package tunein.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.DeviceAlarms;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.player.TuneInAudioState;
import tunein.recents.RecentsController;
import tunein.recordings.RecordingsController;
import tunein.settings.AlarmSettings;
import tunein.settings.ScheduledRecordingSettings;
import tunein.ui.actvities.AlarmSettingsDialogHelper;
import tunein.ui.actvities.TuneInSettings;

/**
 * The alarm clock: set a minute ahead in its dialog it starts the station played last; a station whose stream
 * fails falls over to the alarm tone; a repeating alarm waits for a day of its mask. A recording scheduled in
 * the settings records the station played last for its duration; the alarm dialog refuses a time during it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlarmTest {
    private final StandInServer server = new StandInServer();
    private final PlaybackDevice device = new PlaybackDevice(500);
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.start(server, AudioSessionController.class);
        device.listen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the device until the check holds. */
    private boolean await(Supplier<Boolean> check) throws Exception {
        return device.await(check) != null;
    }

    private static TimePicker timePicker(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof TimePicker) && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof TimePicker ? (TimePicker) view : null;
    }

    private static boolean shows(View view, String text) {
        boolean shows = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !shows && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shows = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shows;
    }

    /** Clicks the row of the list that shows the text. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                list.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the time picker of the dialog on top and presses its OK. */
    private static void pick(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker timePicker = timePicker(dialog.getWindow().getDecorView());
        // The time is set as a touch does, with no field of the picker being typed in.
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (timePicker.findFocus() != null) {
            timePicker.findFocus().clearFocus();
        }
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns the dialog's event on a minute ahead (lasting the minutes given, or as it was for 0),
     * saves it and lets it go off. The minute picked is at least 30 s ahead, so it has not passed
     * when a slow machine saves it.
     */
    private void aMinuteAhead(AlertDialog dialog, String onOffRow, int minutes) throws Exception {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(dialog.getListView(), onOffRow);
        clickRow(dialog.getListView(), "Time");
        Calendar aMinuteAhead = Calendar.getInstance();
        aMinuteAhead.setTimeInMillis(now + 90000);
        pick(aMinuteAhead.get(Calendar.HOUR_OF_DAY), aMinuteAhead.get(Calendar.MINUTE));
        if (minutes > 0) {
            clickRow(dialog.getListView(), "Duration");
            pick(0, minutes);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The device's clock reaches the alarm's time within a minute and a half.
        assertEquals(0, DeviceAlarms.fireDue(app, now));
        assertEquals(1, DeviceAlarms.fireDue(app, now + 90000));
    }

    private static AlertDialog alarmDialog() {
        new AlarmSettingsDialogHelper() {
            @Override
            public void onChanged() {
            }
        }.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets a one-time alarm a minute ahead in the alarm dialog, after the station was played. */
    private void alarmAMinuteAhead(String lastStation) throws Exception {
        new RecentsController(app).addRecent(lastStation, "Last station", "", "");
        aMinuteAhead(alarmDialog(), "Alarm", 0);
    }

    @Test
    public void alarmAMinuteAheadStartsTheLastStation() throws Exception {
        alarmAMinuteAhead("s1001");
        assertTrue(await(() -> device.session != null && "s1001".equals(device.session.getPrimaryAudioGuideId()) && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        // A one-time alarm is off once it has sounded.
        assertFalse(AlarmSettings.isEnabled());
    }

    @Test
    public void alarmWhoseStreamFailsSoundsTheAlarmTone() throws Exception {
        alarmAMinuteAhead("s1010");
        assertTrue(await(() -> !ShadowToneGenerator.getPlayedTones().isEmpty()));
    }

    @Test
    public void recordingScheduledAMinuteAheadRecordsTheLastStationThenStops() throws Exception {
        // The station still plays when the recording's time comes.
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertTrue(await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        Activity settings = Robolectric.buildActivity(TuneInSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((ListView) settings.findViewById(android.R.id.list), "Scheduled recording");
        aMinuteAhead((AlertDialog) ShadowDialog.getLatestDialog(), "Recording", 1);
        assertTrue(await(() -> device.session != null && "s1001".equals(device.session.getPrimaryAudioGuideId()) && device.session.isRecording()));
        // The recording goes on past the recording's own tune of the station.
        int[] rounds = {0};
        await(() -> ++rounds[0] >= 50);
        assertTrue(device.session.isRecording());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(await(() -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Stopped
                && !new RecordingsController().getRecordings().isEmpty()));
        assertFalse(ScheduledRecordingSettings.isEnabled());
    }

    /** Opens the alarm dialog and turns the alarm on at the time given. */
    private static AlertDialog alarmAt(int hour, int minute) {
        AlertDialog dialog = alarmDialog();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(dialog.getListView(), "Alarm");
        assertTrue(shows(dialog.getListView().getAdapter().getView(0, null, dialog.getListView()), "On"));
        clickRow(dialog.getListView(), "Time");
        pick(hour, minute);
        return dialog;
    }

    @Test
    public void theAlarmDialogRefusesATimeDuringTheScheduledRecording() {
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        ScheduledRecordingSettings.setEnabled(true);
        ScheduledRecordingSettings.setStartTime(seven.getTimeInMillis());
        ScheduledRecordingSettings.setRepeat(0x7f);
        AlertDialog dialog = alarmAt(7, 30);
        assertEquals(app.getString(R.string.alarm_conflict), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        clickRow(dialog.getListView(), "Time");
        pick(9, 0);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void repeatingAlarmWaitsForADayOfItsMask() {
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        AlertDialog dialog = alarmAt(7, 0);
        clickRow(dialog.getListView(), "Repeat");
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        clickRow(days.getListView(), DateUtils.getDayOfWeekString(inTwoDays.get(Calendar.DAY_OF_WEEK), DateUtils.LENGTH_LONG));
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(inTwoDays.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
    }
}
