/*
 * Tunes a station through PlaybackDevice against StandInServer, records for about two seconds,
 * then uses the second page of the home pager to play, rename and delete the recording. Helpers
 * search the view tree depth-first for exact text, climb to the row that is a direct child of the
 * first ListView found, and pick long-press menu entries by their text. The second test loads
 * remote options and tunes until a media ad event is seen, then checks that a recording made then
 * takes the station's title. Each step waits through device.await before reading device.session.
 */
package tunein.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.AdReplies;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQueryEvents.OptionsState;
import tunein.player.TuneInAudioState;
import tunein.ui.actvities.HomeActivity;

/**
 * Recording a station for a few seconds lists the recording in the home's recordings tab, where a
 * tap plays it, play after a stop plays it again, and its menu renames and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordingTest {
    private final StandInServer server = new StandInServer();
    private final PlaybackDevice device = new PlaybackDevice(300);
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device is set up against the server before any tune; device.session is read only
        // after await sees it non-null.
        device.start(server, AudioSessionController.class);
        device.listen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TextView find(View view, String text) {
        // Returns the first shown TextView with exactly this text, searching depth-first and
        // returning as soon as a child matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(View view) {
        // The first ListView found depth-first wins; a ListView's own children are not searched,
        // so a nested list is never returned.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The row of the recordings list showing the text, or null. */
    private static View row(View root, String text) {
        View view = list(root) == null ? null : find(list(root), text);
        // Climbs until the parent is the ListView, giving the row that performItemClick and
        // getPositionForView expect; a parent that is not a View ends the climb with null.
        while (view != null && !(view.getParent() instanceof ListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Long-presses the row, then picks the entry of the menu that opens. */
    private void menu(View row, String entry) {
        // The long-press menu opens as an AlertDialog; every entry whose text matches is clicked,
        // and idling lets the dialog or change that follows appear.
        row.showContextMenu();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i).toString())) {
                shadowOf(menu).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingIsListedRenamedAndDeleted() throws Exception {
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertNotNull(device.await(() -> device.session != null && "s1001".equals(device.session.getPrimaryAudioGuideId()) && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        device.session.startRecording();
        // Records for about two seconds of wall time before stopping.
        long end = System.currentTimeMillis() + 2000;
        device.await(() -> System.currentTimeMillis() > end);
        device.session.stopRecording();
        // Waits until RecordingsController lists the recording before stopping playback.
        assertNotNull(device.await(() -> !new RecordingsController().getRecordings().isEmpty()));
        device.session.stop();
        device.await(() -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Stopped);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        View recording = device.await(() -> row(home.getWindow().getDecorView(), "Harbour Jazz"));
        assertNotNull("no recording listed", recording);
        ListView list = (ListView) recording.getParent();
        // The position comes from the row's place in the list; 0 is passed as the item id.
        list.performItemClick(recording, list.getPositionForView(recording), 0);
        assertNotNull("the recording plays with its station's data", device.await(() -> "s1001".equals(device.session.getPrimaryAudioGuideId())
                && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        device.session.stop();
        device.await(() -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Stopped);
        // The server is stopped before play is called again.
        server.stop();
        device.session.play(new TuneConfig());
        assertNotNull("played again, the recording plays from its file, not the station", device.await(
                () -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));

        menu(recording, "Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.recording_name)).setText("Morning jazz");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename shows once a row with the new name appears.
        View renamed = device.await(() -> row(home.getWindow().getDecorView(), "Morning jazz"));
        assertNotNull("the recording keeps its name", renamed);

        menu(renamed, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(device.await(() -> row(home.getWindow().getDecorView(), "Morning jazz") == null));
        assertTrue(new RecordingsController().getRecordings().isEmpty());
    }

    @Test
    public void recordingMadeDuringThePrerollTakesTheStationsTitle() throws Exception {
        AtomicReference<OptionsState> loaded = new AtomicReference<>();
        // Forces a refresh of the options and waits until the callback reports REMOTE, so the
        // server's options apply to the tune below.
        OptionsLoader.getInstance().refreshConfig(true, "test", 0, loaded::set);
        assertEquals(OptionsState.REMOTE, device.await(loaded::get));
        // Clearing recorded ad events leaves only this tune's events for the media check.
        AdReplies.events().clear();
        Globals.setUserTuned();
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        // Playing is awaited together with the media ad event, so recording starts while that ad
        // plays.
        assertNotNull(device.await(() -> AdReplies.events().contains("media") && device.session != null
                && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        device.session.startRecording();
        assertNotNull(device.await(() -> device.session.isRecording()));
        device.session.stopRecording();

        assertNotNull(device.await(() -> !new RecordingsController().getRecordings().isEmpty()));
        // The stored recording carries the station's title, Harbour Jazz.
        assertEquals("Harbour Jazz", new RecordingsController().getRecordings().get(0).getTitle());
    }
}
