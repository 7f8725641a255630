/*
 * Exercises the TV activities under Robolectric with a paused main looper, against a local server
 * whose base URL setUp writes into the OPML setting. Tests build the TV activities directly, poll
 * with await until an adapter, a view or a set of notifications appears, and find cards by their
 * exact title text. The server can hold replies to requests matching a pattern until a latch is
 * counted down, so a test can look at the home screen before and after one category loads or
 * fails. Services the app starts are read from the application shadow to check which guide id a
 * click or a recommendation plays.
 */
package tunein.leanback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.settings.SettingsFactory;

/**
 * The TV screens: the home's category rows, a card's grid or playback, the search, and the
 * recommendations the home starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TvTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Clears cached settings so the base URL written next is the one the app reads.
        SettingsFactory.invalidateCache();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only null means not yet, so a Boolean false result ends the wait at once; at most 150
     * rounds, about 3 seconds of real sleep.
     */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        // The sleep sits in the update clause, so it follows every round, including the one whose
        // check succeeded.
        for (int i = 0; i < 150 && result == null; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = check.get();
        }
        return result;
    }

    private static TextView find(View view, String text) {
        TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        // Stops at the first match, checking the view itself before its children in order.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static void clickCard(Activity screen, String title) throws InterruptedException {
        TextView text = await(() -> find(screen.getWindow().getDecorView(), title));
        // The title's direct parent, not the text, is what receives the click.
        assertNotNull("no card " + title, text);
        ((View) text.getParent()).performClick();
    }

    @Test
    public void homeRowsAppearOnceAllCategoriesHaveLoaded() throws Exception {
        // Replies to requests containing id=c300 wait until this latch is counted down.
        CountDownLatch sports = new CountDownLatch(1);
        server.holdReplies("id=c300", sports);
        Activity home = Robolectric.buildActivity(TVHomeActivity.class).setup().get();
        TVBrowseFragment fragment = (TVBrowseFragment) home.getFragmentManager().findFragmentById(R.id.tv_home_fragment);
        // While that category is held the fragment must have no adapter at all: await runs its
        // full 150 rounds and returns null.
        assertNull(await(() -> fragment.getAdapter()));
        sports.countDown();
        ObjectAdapter rows = await(() -> fragment.getAdapter());
        // Once every reply arrives there are three rows, with Sports third at index 2.
        assertEquals(3, rows.size());
        assertEquals("Sports", ((ListRow) rows.get(2)).getHeaderItem().getName());
        assertNotNull(await(() -> find(home.getWindow().getDecorView(), "Match Day Live")));
    }

    @Test
    public void aCategoryThatFailsIsLeftOutOfTheHomeRows() throws Exception {
        // This latch is never counted down, so the c300 reply stays held.
        server.holdReplies("id=c300", new CountDownLatch(1));
        Activity home = Robolectric.buildActivity(TVHomeActivity.class).setup().get();
        TVBrowseFragment fragment = (TVBrowseFragment) home.getFragmentManager().findFragmentById(R.id.tv_home_fragment);
        assertNull(await(() -> fragment.getAdapter()));
        // The held Sports browse gets no reply.
        server.stop();
        // After the server stops, the rows must appear without the held category: two of them
        // instead of three.
        ObjectAdapter rows = await(() -> fragment.getAdapter());
        assertNotNull(rows);
        assertEquals(2, rows.size());
    }

    @Test
    public void cardOpensItsGridOrPlays() throws Exception {
        Activity home = Robolectric.buildActivity(TVHomeActivity.class).setup().get();
        // Tapping this card must open TVGridActivity.
        clickCard(home, "Jazz at Midnight");
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TVGridActivity.class.getName(), grid.getComponent().getClassName());
        Activity gridScreen = Robolectric.buildActivity(TVGridActivity.class, grid).setup().get();
        clickCard(gridScreen, "Harbour Jazz");
        // Other services may start before the one that plays, so started services are taken in
        // order until one carries a guideId extra.
        Intent tune = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (tune.getStringExtra("guideId") == null) {
            tune = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("s1001", tune.getStringExtra("guideId"));
    }

    @Test
    public void searchListsResults() throws Exception {
        Activity search = Robolectric.buildActivity(LeanBackSearchActivity.class).setup().get();
        ((TextView) search.findViewById(android.R.id.edit)).setText("soul");
        // Typing into the edit field must bring up the match with no submit; the non-matching
        // title is checked once results show.
        assertNotNull(await(() -> find(search.getWindow().getDecorView(), "Velvet Soul")));
        assertNull(find(search.getWindow().getDecorView(), "Harbour Jazz"));
    }

    @Test
    public void homePostsRecommendationsThatPlayTheirItems() throws Exception {
        Robolectric.buildActivity(TVHomeActivity.class).setup();
        // The home starts other services as well; the loop below skips them by class name until it
        // reaches RecommendationService.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(RecommendationService.class.getName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric records started services without running them, so the test builds the
        // service from the captured intent and delivers one start command with flags 0 and start
        // id 1.
        Robolectric.buildService(RecommendationService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly three notifications are posted, then takes all of them.
        List<Notification> posted = await(() -> shadowOf(manager).size() == 3 ? shadowOf(manager).getAllNotifications() : null);
        assertNotNull(posted);
        // The TreeSet sorts the lines by text, so the check does not depend on the order of
        // posting.
        TreeSet<String> shown = new TreeSet<>();
        for (Notification notification : posted) {
            assertNotNull(notification.getLargeIcon());
            // Each line pairs the title with the guideId of the intent saved in the notification's
            // PendingIntent.
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " plays "
                    + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("guideId"));
        }
        assertEquals("[Jazz at Midnight plays p2002, Night Owl Electronica plays s1007, Velvet Soul plays s1005]", shown.toString());
    }
}
