/*
 * Plays stations through PlaybackDevice and a StandInServer, and drives the player screen and the
 * home screen's mini player by their buttons. Each test starts in playInPlayer, which builds the
 * tune intent, opens PlayerActivity with it and waits for Playing. The tests then check titles,
 * the play/stop, preset and record buttons, and the sleep timer. Playback state is read from
 * TuneIn's now-playing app state, and the sleep timer tests advance the paused main looper's clock
 * by hand.
 */
package tunein.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.mediasession.MediaSessionManager;
import tunein.player.TuneInAudioState;
import tunein.recordings.RecordingsController;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.PlayerActivity;

/**
 * The player screen and the home's mini player while a station plays (stand-in back end and
 * engine): what they show, their play/stop, preset and record buttons, and the sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NowPlayingTest {
    private final StandInServer server = new StandInServer();
    /**
     * The device is started in setUp with AudioSessionController and MediaSessionManager passed
     * in.
     */
    private final PlaybackDevice device = new PlaybackDevice(500);
    /**
     * Set by playInPlayer; each test calls it first, and later steps click this activity's
     * buttons.
     */
    private Activity player;

    @Before
    public void setUp() throws Exception {
        device.start(server, AudioSessionController.class, MediaSessionManager.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TuneInAudioState state() {
        NowPlayingAppState state = TuneIn.get().getNowPlayingAppContext().getNowPlayingAppState();
        // The app state may not exist before playback starts, so null is returned then instead of
        // throwing.
        return state == null ? null : state.getTuneInAudioState();
    }

    private void awaitState(TuneInAudioState expected) throws Exception {
        // The assertion after the wait reports the actual state when the wait gives up.
        device.await(() -> state() == expected);
        assertEquals(expected, state());
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // Null while the view is missing, so an await on the title keeps polling until the view
        // exists.
        return view == null ? null : view.getText().toString();
    }

    /** Plays the station as a Play action does: the tune intent opens the player. */
    private void playInPlayer(String guideId) throws Exception {
        Intent tune = new IntentFactory().buildTuneIntent(RuntimeEnvironment.getApplication(), guideId);
        // Opening the player depends on the tune intent naming PlayerActivity, so that is checked
        // before the activity is built from it.
        assertEquals(PlayerActivity.class.getName(), tune.getComponent().getClassName());
        player = Robolectric.buildActivity(PlayerActivity.class, tune).setup().get();
        awaitState(TuneInAudioState.Playing);
    }

    @Test
    public void playerAndMiniPlayerShowTheStationAndTheirButtonsWork() throws Exception {
        playInPlayer("s1001");
        assertEquals("Harbour Jazz", device.await(() -> text(player, R.id.metadata_title_secondary)));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The mini player on the home screen shows the same station title as the player.
        assertEquals("Harbour Jazz", device.await(() -> text(home, R.id.metadata_title_secondary)));

        player.findViewById(R.id.button_play_stop).performClick();
        awaitState(TuneInAudioState.Stopped);
        // Play from the mini player also opens the player.
        home.findViewById(R.id.button_play_stop).performClick();
        awaitState(TuneInAudioState.Playing);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());

        // button_rec is the preset button; it starts unselected, and clicking it follows the
        // station and selects it.
        View preset = player.findViewById(R.id.button_rec);
        assertFalse(preset.isSelected());
        preset.performClick();
        assertTrue("the preset button shows no follow", device.await(preset::isSelected));
    }

    @Test
    public void playerRecordButtonStartsAndStopsARecording() throws Exception {
        playInPlayer("s1001");
        View record = player.findViewById(R.id.button_record);
        // The record button may show only once playback is under way, so it is awaited before
        // clicking.
        assertTrue("no record button", device.await(record::isShown));
        record.performClick();
        assertTrue("the record button shows no recording", device.await(record::isSelected));
        record.performClick();
        // The second click stops the recording, and the stored recordings must then be non-empty.
        assertTrue(device.await(() -> !record.isSelected() && !new RecordingsController().getRecordings().isEmpty()));
    }

    @Test
    public void oneMinuteSleepTimerStopsPlaybackAndItsCountdownClosesTheDialog() throws Exception {
        playInPlayer("s1001");
        player.findViewById(R.id.button_sleep).performClick();
        // The first item of the sleep dialog sets the timer; the countdown checked below shows it
        // is one minute.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the sleep button shows no timer", player.findViewById(R.id.button_sleep).isSelected());

        // Opened again, the dialog counts the minute down and closes when it is over.
        player.findViewById(R.id.button_sleep).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView remaining = (TextView) dialog.findViewById(R.id.sleep_timer_remaining);
        assertEquals(View.VISIBLE, remaining.getVisibility());
        // Either 1:00 or a 0:5x value is accepted, allowing a second to pass before the text is
        // read, such as 0:59.
        assertTrue(remaining.getText().toString(), remaining.getText().toString().matches("1:00|0:5\\d"));
        // Sixty-one seconds of looper time passes, more than the minute set, so the timer fires
        // and the dialog closes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(dialog.isShowing());
        awaitState(TuneInAudioState.Stopped);
    }

    @Test
    public void turningTheSleepTimerOffKeepsPlaying() throws Exception {
        playInPlayer("s1001");
        player.findViewById(R.id.button_sleep).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        player.findViewById(R.id.button_sleep).performClick();
        // The positive button of the reopened dialog turns the timer off, and remaining time then
        // reads 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TuneIn.get().getSleepTimerManager().getRemaining(player));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Twenty-five awaits on an always-true check let time pass through the device after the 61
        // seconds, so a stop the timer still triggered would show in the state read below.
        for (int i = 0; i < 25; i++) {
            device.await(() -> true);
        }
        assertEquals(TuneInAudioState.Playing, state());
    }
}
