/*
 * Plays stations as a user would: it builds the profile activity that IntentFactory points to,
 * clicks the view showing a given text, builds PlayerActivity from the intent that click started,
 * and then polls the PlaybackDevice until its session has the guide id and reaches Playing. The
 * notification, the media key broadcasts and the media browser are then checked against that same
 * session. Recents persist between the tunes within a test, which the next/previous and recents
 * tests rely on.
 */
package tunein.audio.audiosession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.mediasession.MediaSessionManager;
import tunein.player.TuneInAudioState;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;
import tunein.services.MediaBrowser;
import tunein.ui.actvities.PlayerActivity;

/**
 * Playing from a browse screen through the audio session, with the stand-in back end and engine:
 * the session reaching playing, the notification and its buttons, a media button, the media
 * browser and the recents.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudioSessionTest {
    private final StandInServer server = new StandInServer();
    private final PlaybackDevice device = new PlaybackDevice(500);
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.start(server, AudioSessionController.class, MediaSessionManager.class);
        device.listen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitState(TuneInAudioState state) throws Exception {
        // The poll's outcome is not used; the assert that follows is what fails, naming the state
        // actually reached.
        device.await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == state);
        assertEquals(state, TuneInAudioState.fromInt(device.session.getState()));
    }

    /**
     * Depth first, the view itself before its children; returns the first TextView whose text
     * equals the given text, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Presses the Play button of a station's profile and lets the player take the tune. */
    private void playFromProfile(String guideId) throws Exception {
        playFromProfile(guideId, "Play", guideId);
    }

    /** Presses the profile's row or button of that text and lets the player take the tune of the guide id. */
    private void playFromProfile(String profileId, String text, String guideId) throws Exception {
        // The activity class is read from the intent's component, so the test follows whichever
        // profile screen IntentFactory chooses.
        Intent profileIntent = new IntentFactory().buildProfileIntent(app, profileId);
        Activity profile = Robolectric.buildActivity(Class.forName(profileIntent.getComponent().getClassName()).asSubclass(Activity.class),
                profileIntent).setup().get();
        // Profile content arrives from the server after setup, so the lookup is repeated until the
        // text appears; the value polled for is what is returned.
        TextView play = device.await(() -> find(profile.getWindow().getDecorView(), text));
        assertNotNull("not on screen: " + text, play);
        View button = play;
        // The matched view is often a label inside a row or button, so this climbs to the nearest
        // clickable ancestor and clicks that.
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        // The click only records the started intent; the player is built from it on the next line,
        // as the launch would do.
        Intent tune = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), tune.getComponent().getClassName());
        Robolectric.buildActivity(PlayerActivity.class, tune).setup();
        // Waits for the session to carry the tuned guide id first, so an earlier station that is
        // still playing cannot satisfy the Playing check.
        device.await(() -> device.session != null && guideId.equals(device.session.getPrimaryAudioGuideId()));
        awaitState(TuneInAudioState.Playing);
    }

    private Notification notification() {
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first posted notification is examined; null when none is shown.
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Matches by title text; contentEquals compares a String with the action's CharSequence title.
     * Returns null when no action has that title.
     */
    private static Notification.Action action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        return null;
    }

    @Test
    public void playFromAProfileReachesPlayingThroughTheSession() throws Exception {
        playFromProfile("s1001");
        assertEquals("s1001", device.session.getPrimaryAudioGuideId());
        assertEquals("Harbour Jazz", device.session.getPrimaryAudioTitle());
        assertTrue(device.session.isActive());
    }

    @Test
    public void anEpisodePlaysOnlineFromItsProgramsProfile() throws Exception {
        // The program p2001 is opened, its "Monday edition" row is pressed, and the tune that
        // follows is checked against the episode t3001.
        playFromProfile("p2001", "Monday edition", "t3001");
        assertEquals("Monday edition", device.session.getPrimaryAudioTitle());
    }

    @Test
    public void notificationShowsWhilePlayingAndItsButtonsPauseAndStop() throws Exception {
        playFromProfile("s1001");
        Notification playing = notification();
        assertNotNull("no notification while playing", playing);
        assertEquals("Harbour Jazz", playing.extras.getString(Notification.EXTRA_TITLE));

        // Sending the PendingIntent acts as a tap on the notification button.
        action(playing, "Pause").actionIntent.send();
        awaitState(TuneInAudioState.Paused);
        // Polled, because the notification is rebuilt after the pause, replacing Pause with Play.
        assertNotNull("no Play button once paused", device.await(() -> action(notification(), "Play")));

        action(notification(), "Stop").actionIntent.send();
        awaitState(TuneInAudioState.Stopped);
        assertTrue("the notification stays after stop", device.await(() -> notification() == null));
    }

    private void pressMediaKey(int keyCode) {
        // Only a key-down event is sent, and setPackage restricts delivery to this app's
        // receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void mediaButtonsPauseAndPlay() throws Exception {
        playFromProfile("s1001");
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        awaitState(TuneInAudioState.Paused);
        // The play/pause key toggles: what is paused resumes.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        awaitState(TuneInAudioState.Playing);
    }

    @Test
    public void mediaKeysNextAndPreviousMoveFromThePlayingStation() throws Exception {
        playFromProfile("s1001");
        playFromProfile("s1003");
        // The recents, latest first: s1003, s1001.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        // The next key steps from the station playing once its details are in.
        device.await(() -> "s1001".equals(device.session.getPrimaryAudioGuideId()) && "Harbour Jazz".equals(device.session.getPrimaryAudioTitle())
                && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing);
        assertEquals("s1001", device.session.getPrimaryAudioGuideId());
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        device.await(() -> "s1003".equals(device.session.getPrimaryAudioGuideId()));
        assertEquals("s1003", device.session.getPrimaryAudioGuideId());
    }

    @Test
    public void tunesAddRecentsRowsOnePerItemLatestFirst() throws Exception {
        playFromProfile("s1001");
        // A new controller reads the stored recents, not state held by the session.
        List<RecentItem> recents = new RecentsController(app).getRecents();
        assertEquals(1, recents.size());
        assertEquals("s1001", recents.get(0).getGuideId());
        assertEquals("Harbour Jazz", recents.get(0).getTitle());

        playFromProfile("s1003");
        // Three tunes over two stations leave two rows: replaying s1001 moves it to the front
        // instead of adding a row.
        playFromProfile("s1001");
        recents = new RecentsController(app).getRecents();
        assertEquals(2, recents.size());
        assertEquals("s1001", recents.get(0).getGuideId());
        assertEquals("s1003", recents.get(1).getGuideId());
    }

    @Test
    public void mediaBrowserRootListsTheRecents() throws Exception {
        // Seeded directly, so the root contents do not depend on a tune.
        new RecentsController(app).addRecent("s1001", "Harbour Jazz", "", "");
        // A client binds the service, as the launcher lets it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            android.media.browse.MediaBrowser client = new android.media.browse.MediaBrowser(app,
                    new ComponentName(app, MediaBrowser.class), new android.media.browse.MediaBrowser.ConnectionCallback(), null);
            client.connect();
            // connect() is asynchronous, so the test polls until the connection is up.
            assertTrue("not connected", device.await(client::isConnected));
            List<String> children = new ArrayList<>();
            // The subscription callback records each child as its media id and title, e.g. "s1001
            // Harbour Jazz".
            client.subscribe(client.getRoot(), new android.media.browse.MediaBrowser.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<android.media.browse.MediaBrowser.MediaItem> items) {
                    for (android.media.browse.MediaBrowser.MediaItem item : items) {
                        children.add(item.getMediaId() + " " + item.getDescription().getTitle());
                    }
                }
            });
            // String.valueOf turns a poll that gives up with null into the text "null", which then
            // shows in the mismatch.
            assertEquals("[s1001 Harbour Jazz]", String.valueOf(device.await(() -> children.isEmpty() ? null : children)));
        } finally {
            // Cleared in finally so the property does not carry over to later tests in the same
            // JVM.
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
