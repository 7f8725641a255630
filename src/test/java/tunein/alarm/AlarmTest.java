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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.player.TuneInAlarmRepeat;
import tunein.player.TuneInAudioState;
import tunein.recents.RecentsController;
import tunein.settings.AlarmSettings;
import tunein.ui.actvities.AlarmSettingsDialogHelper;

/**
 * The alarm clock: set a minute ahead in its dialog it starts the station played last; a station whose stream
 * fails falls over to the alarm tone; a repeating alarm waits for a day of its mask.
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

    /** Clicks the row of the list that shows the text. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) row.findViewById(R.id.dialog_item_title)).getText())) {
                list.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets a one-time alarm a minute ahead in the alarm dialog, after the station was played, and
     * lets it go off.
     */
    private void alarmAMinuteAhead(String lastStation) throws Exception {
        new RecentsController(app).addRecent(lastStation, "Last station", "", "");
        long now = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AlarmSettingsDialogHelper() {
            @Override
            public void onChanged() {
            }
        }.showDialog(activity);
        AlertDialog alarmDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(alarmDialog.getListView(), "Alarm");
        clickRow(alarmDialog.getListView(), "Time");
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar aMinuteAhead = Calendar.getInstance();
        aMinuteAhead.setTimeInMillis(now + 60000);
        TimePicker timePicker = timePicker(timeDialog.getWindow().getDecorView());
        // The time is set as a touch does, with no field of the picker being typed in.
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        timePicker.findFocus().clearFocus();
        timePicker.setCurrentHour(aMinuteAhead.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(aMinuteAhead.get(Calendar.MINUTE));
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        alarmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 60000);
        alarms.fireAlarm(alarm);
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
    public void repeatingAlarmWaitsForADayOfItsMask() {
        Calendar tuesdayNoon = Calendar.getInstance();
        tuesdayNoon.set(2026, Calendar.DECEMBER, 15, 12, 0, 0);
        Calendar sevenOClock = (Calendar) tuesdayNoon.clone();
        sevenOClock.set(Calendar.HOUR_OF_DAY, 7);
        int mask = TuneInAlarmRepeat.Monday.value() | TuneInAlarmRepeat.Wednesday.value();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(AlarmReceiver.getNextAlarmTime(sevenOClock.getTimeInMillis(), mask, tuesdayNoon.getTimeInMillis()));
        assertEquals(Calendar.WEDNESDAY, next.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        // Without a mask it sounds the next day at seven.
        next.setTimeInMillis(AlarmReceiver.getNextAlarmTime(sevenOClock.getTimeInMillis(), 0, tuesdayNoon.getTimeInMillis()));
        assertEquals(16, next.get(Calendar.DAY_OF_MONTH));
    }
}
