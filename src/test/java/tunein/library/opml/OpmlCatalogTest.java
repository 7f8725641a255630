/*
 * Tests OpmlFragment and OpmlCatalog under Robolectric with a paused main looper, against a local
 * server whose base URL setUp writes into the OPML setting. The fragment is added to a plain
 * FragmentActivity, and each catalog level is a page of a ViewFlipperEx; awaitLevel polls until
 * the wanted page is displayed with rows, then the test clicks an item by name. Other tests send a
 * drag through the window's touch dispatch while the server holds its reply, take a song row's
 * button from the adapter, or open a failing URL with a bare catalog and record what its listener
 * receives.
 */
package tunein.library.opml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
import tunein.library.R;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.fragments.OpmlFragment;

import utility.ViewFlipperEx;

/**
 * The OPML catalog against the stand-in back end: browsing down its levels on the screen, a pull
 * that reloads a level, a song row's button, and a fault of the service shown as an error row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpmlCatalogTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Clears cached settings so the base URL written next is the one the catalog reads.
        SettingsFactory.invalidateCache();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, in real time, until the fragment shows the page of that level with rows. */
    private static ListView awaitLevel(OpmlFragment fragment, int level) throws InterruptedException {
        // Level n is page n of the flipper, so level 1 is child 0.
        ViewFlipperEx flipper = (ViewFlipperEx) fragment.getView().findViewById(R.id.opml_flipper);
        for (int i = 0; i < 500; i++) {
            // idle() runs what is already due without moving the clock; the sleep below gives
            // network threads real time.
            shadowOf(Looper.getMainLooper()).idle();
            // A level counts only when its page exists and is the one displayed, and its list has
            // at least one row; an empty list keeps the wait going.
            if (flipper.getChildCount() >= level && flipper.getDisplayedChild() == level - 1) {
                ListView list = (ListView) flipper.getChildAt(level - 1).findViewById(R.id.listResults);
                if (list.getCount() > 0) {
                    return list;
                }
            }
            Thread.sleep(20);
        }
        // Reached after 500 rounds, about 10 seconds of real sleep.
        throw new AssertionError("level " + level + " never showed");
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Every row must be an OpmlItem; any other kind would throw a ClassCastException here.
            names.add(((OpmlItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static void click(ListView list, String name) {
        int position = names(list).indexOf(name);
        // With a null view, performItemClick still calls the list's item click listener, using the
        // position as the row id too; a name not in the list gives position -1.
        list.performItemClick(null, position, position);
    }

    @Test
    public void browsesFromTheRootIntoACategoryAndAShow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpmlFragment fragment = new OpmlFragment();
        // commitNow attaches the fragment at once, so its view exists when awaitLevel looks for
        // the flipper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView root = awaitLevel(fragment, 1);
        assertTrue(names(root).contains("News & Talk"));

        click(root, "News & Talk");
        ListView category = awaitLevel(fragment, 2);
        List<String> rows = names(category);
        assertEquals("Stations", rows.get(0));
        // The station row must be an OpmlItemAudio.
        assertTrue(category.getItemAtPosition(rows.indexOf("Town Square Talk")) instanceof OpmlItemAudio);
        // The Shows heading must come before the show listed under it.
        assertTrue(rows.indexOf("Shows") < rows.indexOf("Morning Briefing"));
        // One level below the root, the fragment must report a nested state.
        assertTrue(fragment.isNestedState());

        click(category, "Morning Briefing");
        ListView show = awaitLevel(fragment, 3);
        // The show level's first row is the audio item with guide id s1003.
        assertEquals("s1003", ((OpmlItemAudio) show.getItemAtPosition(0)).getGuideId());

        // A second tap on the tab goes back to the root; its Recents folder lists the device's recents.
        fragment.onDoubleActivation();
        click(awaitLevel(fragment, 1), "Recents");
        ListView recents = awaitLevel(fragment, 2);
        // With no recents on the device, the first row is a text item holding the no-recents
        // message.
        assertTrue(recents.getItemAtPosition(0) instanceof OpmlItemText);
        assertEquals(activity.getString(R.string.no_recents_message), names(recents).get(0));
    }

    @Test
    public void aPullPastTheListsTopReloadsTheLevelUnderAProgressRow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpmlFragment fragment = new OpmlFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView root = awaitLevel(fragment, 1);
        CountDownLatch reply = new CountDownLatch(1);
        // Holding replies for the empty pattern keeps the reload the pull starts waiting, leaving
        // time to check the progress row.
        server.holdReplies("", reply);

        // A finger's drag down from the list's top, through the activity's window.
        int[] at = new int[2];
        // Window coordinates, because the events go in through the decor view.
        root.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Twelve events: DOWN at step 0, MOVE at steps 1 to 10, UP at step 11, each 16 ms later
        // and 20 px lower, so the finger starts 10 px inside the list's top left and ends 220 px
        // below that.
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action, at[0] + 10, at[1] + 10 + step * 20, 0));
            // Idling after each event runs what the touch posted before the next event arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // During the held reload the list carries exactly one header view, the progress row.
        assertEquals(1, root.getHeaderViewsCount());

        reply.countDown();
        // Once the reply is released, waits up to 500 rounds for the header to go.
        for (int i = 0; i < 500 && root.getHeaderViewsCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, root.getHeaderViewsCount());
        // The reloaded level must again list the root's categories.
        assertTrue(names(root).contains("News & Talk"));
    }

    @Test
    public void aSongRowsButtonBuysTheSongOrElseSearchesForIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpmlFragment fragment = new OpmlFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        click(awaitLevel(fragment, 1), "Music");
        ListView music = awaitLevel(fragment, 2);

        // For this song the button must open a market search with the title URL-encoded (the space
        // as %20) and c=music.
        songButton(music, "Harbour Lights").performClick();
        assertEquals("market://search?q=Harbour%20Lights&c=music", shadowOf(activity).getNextStartedActivity().getDataString());
        songButton(music, "Rare Records").performClick();
        // For this song the button starts the app's own search instead; the intent is read from
        // the activity, since the fragment starts it there.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.SEARCH, search.getAction());
        // The attributes extra is a serializable Map whose query entry holds the song name.
        assertEquals("Rare Records", ((Map<?, ?>) search.getSerializableExtra(IntentFactory.KEY_ATTRIBUTES)).get("query"));
    }

    /** The buy button of the song's row, as the list draws it. */
    private static View songButton(ListView list, String name) {
        int position = names(list).indexOf(name);
        // Builds the row afresh from the adapter with no recycled view, so the button exists
        // whether or not the row is laid out on screen.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.opml_item_song_button);
    }

    @Test
    public void aFaultOfTheServiceShowsAsAnErrorRow() throws Exception {
        final List<GroupAdapter.Item> shown = new ArrayList<>();
        // A catalog with no screen attached; what it loads reaches the test only through the
        // listener.
        OpmlCatalog catalog = new OpmlCatalog(RuntimeEnvironment.getApplication(), "", Opml.getBrowseRootUrl());
        catalog.setListener(new Recorder(shown));
        // Opens the URL directly; the test expects the server to answer id=x999 with a fault.
        catalog.open2(server.getBaseUrl() + "/Browse.ashx?id=x999", "Nowhere", null, null);
        // Polls until the listener has recorded any item, up to 500 rounds.
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof OpmlItemError);
        // The fault must arrive as exactly one OpmlItemError whose name carries the service's
        // message.
        assertEquals("Invalid id: x999", ((OpmlItemError) shown.get(0)).getName());
    }

    /**
     * Keeps only completed browses: onBrowseCompleted appends its items to the shared list, the
     * started and error callbacks do nothing, and onBrowseItem returns false.
     */
    private static class Recorder implements BrowserEventListener {
        private final List<GroupAdapter.Item> shown;

        Recorder(List<GroupAdapter.Item> shown) {
            this.shown = shown;
        }

        @Override
        public void onBrowseStarted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine) {
        }

        @Override
        public void onBrowseCompleted(OpmlCatalog catalog, List<GroupAdapter.Item> items, String title, int parentId, int selectedLine,
                boolean selectedIndirect, boolean autoselect) {
            shown.addAll(items);
        }

        @Override
        public void onBrowseError(OpmlCatalog catalog, int error, int errorId) {
        }

        @Override
        public boolean onBrowseItem(OpmlCatalog catalog, OpmlItem item) {
            return false;
        }
    }
}
