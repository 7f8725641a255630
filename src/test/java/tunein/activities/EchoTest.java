package tunein.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tunein.helpers.EchoHelper;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.model.common.GuideItem;
import tunein.settings.SettingsFactory;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EchoTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next one starts a fresh server.
        server.stop();
    }

    private static GuideItem item(String guideId) {
        // Builds a minimal item from JSON whose keys, GuideId and Title, are the ones Gson maps
        // onto the model.
        return new Gson().fromJson("{\"GuideId\":\"" + guideId + "\",\"Title\":\"t\"}", GuideItem.class);
    }

    /** Runs the main looper in real time until the condition holds (10 s at most). */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 500 passes of 20 ms each, which is the 10 s limit. Each pass runs whatever the
        // paused main looper has queued. The condition is checked once more after the loop, so a
        // result reached on the last pass still counts.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** An accepted echo reaches the service; a refused one is told to the user. */
    @Test
    public void postingAnEchoReachesTheService() throws Exception {
        EchoHelper.postEcho(item("s1001"), "Great set tonight");
        assertTrue(await(() -> server.getEchoes().size() == 1));
        assertEquals("s1001", server.getEchoes().get(0)[0]);
        assertEquals("Great set tonight", server.getEchoes().get(0)[1]);

        // The second post is expected to be refused. It shows the failure toast, and the echo
        // count stays at one.
        EchoHelper.postEcho(item("s9999"), "Hello");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.echo_failed);
        assertTrue(await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.getEchoes().size());
    }

    private static String firstLine(ListView list, int position) {
        // Builds a fresh row from the adapter with no view to reuse. The row can then be read
        // without the list being laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.echo_first_line)).getText().toString();
    }

    /**
     * The stream lists the newest echoes with their items, pages on to the older ones, polls a new
     * echo in at the top, and a tap opens the echoed item's profile.
     */
    @Test
    public void echoStreamListsPagesPollsAndOpensProfiles() throws Exception {
        // setup() takes the activity through create, start and resume, so its first load is
        // started here.
        EchoActivity activity = Robolectric.buildActivity(EchoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.echo_list);
        // The full stream of seven rows must be listed, newest first and oldest last, before the
        // title is checked.
        assertTrue(await(() -> list.getCount() == 7 && "Harbour Jazz".equals(firstLine(list, 0))
                && "Town Square Talk".equals(firstLine(list, 6))));
        assertEquals("Harbour Jazz", activity.getTitle().toString());

        EchoHelper.postEcho(item("p2004"), "Great commentary");
        assertTrue(await(() -> server.getEchoes().size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(await(() -> list.getCount() == 8 && "Match Day Live".equals(firstLine(list, 0))));

        // The click carries no row view, only the position and its id. The profile intent is read
        // from the activity's record of started activities.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("p2004", profile.getStringExtra(IntentFactory.KEY_GUIDE_ID));
    }

    /** A failed load is shown, and the next poll loads the stream all the same. */
    @Test
    public void aFailedLoadIsShownAndTheNextPollLoads() throws Exception {
        // The server is stopped before the activity is built, so its first load fails and sets the
        // status text.
        server.stop();
        EchoActivity activity = Robolectric.buildActivity(EchoActivity.class).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.echo_status);
        String failed = activity.getString(R.string.echo_load_failed);
        assertTrue(await(() -> failed.contentEquals(status.getText())));

        // Restarting gives a new base URL, which is stored again before the clock is advanced so
        // the next poll uses it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ListView list = (ListView) activity.findViewById(R.id.echo_list);
        // Success both fills the list and hides the status line.
        assertTrue(await(() -> list.getCount() == 7 && status.getVisibility() == View.GONE));
    }
}
