/*
 * Drives the phone app under Robolectric with a paused main looper, against a local server whose
 * base URL setUp writes into the OPML base URL setting before the splash screen runs. Each test
 * starts from the home screen the splash screen opens. It clicks through screens by finding views
 * by their exact text, and start turns each intent the app launches into a new Robolectric
 * activity. Replies come back on network threads in real time, so await alternates advancing the
 * looper clock with real sleeps until a check yields a value. Assertions cover started intents,
 * titles, toasts, button drawables and the broadcasts the application shadow records.
 */
package tunein.fragments.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.model.viewmodels.action.AddToQueueAction;
import tunein.model.viewmodels.action.FollowAction;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.PlayerActivity;
import tunein.ui.actvities.SplashScreenActivity;

/**
 * Browsing against the stand-in back end: home, a category, a profile with its follow button,
 * search, and the follow and queue error paths.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowseTest {
    /**
     * JUnit builds a new instance of the class for each test, so every test starts and stops its
     * own server.
     */
    private final StandInServer server = new StandInServer();
    /**
     * The activity the splash screen starts; every test opens its other screens from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Drops cached settings before the base URL is written, so the app reads the value written
        // next.
        SettingsFactory.invalidateCache();
        // commit() writes synchronously, so the setting is in place before the splash screen is
        // created below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        // setup() takes the splash screen through create, start and resume; the activity it
        // launches is only recorded, and awaitStarted picks that intent up.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash screen must hand off to the home screen; if it does not, every test fails
        // here before its own steps.
        home = start(awaitStarted());
        assertTrue(home instanceof HomeActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the device (main looper and its clock, with real time for the network) until the check holds. */
    private static <T> T await(java.util.function.Supplier<T> check) throws InterruptedException {
        // At most 400 rounds, each advancing 20 ms of looper time and sleeping 20 ms of real time,
        // so about 8 seconds of real sleep before giving up.
        for (int i = 0; i < 400; i++) {
            // Runs every message due within the next 20 ms of the paused looper's clock, including
            // callbacks posted from network threads and delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = check.get();
            // Null and Boolean.FALSE both mean not yet; any other value, such as Boolean.TRUE, a
            // view or an intent, ends the wait and is returned.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            // Idling only moves simulated time, so this real sleep is what lets background network
            // work make progress between checks.
            Thread.sleep(20);
        }
        // Reached only when the check never held within the 400 rounds.
        return null;
    }

    private static Intent awaitStarted() throws InterruptedException {
        // Each call consumes one started intent, taking the oldest one not yet taken; null while
        // nothing has started keeps the wait going.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws Exception {
        assertNotNull("no screen was opened", intent);
        // The intent must name a component; its class is built with the same intent so the new
        // activity sees the extras.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first search from the given view for the first TextView whose text equals the string
     * exactly, case and spaces included, or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView awaitText(Activity activity, String text) throws InterruptedException {
        // Searching from the decor view covers the whole window, toolbar titles included.
        TextView view = await(() -> find(activity.getWindow().getDecorView(), text));
        assertNotNull("not on screen: " + text, view);
        return view;
    }

    /** Clicks the text's view, or the first clickable view holding it. */
    private static void click(TextView text) {
        View view = text;
        // Every label clicked is expected to have a clickable ancestor; getParent returns a
        // ViewParent, hence the cast.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static boolean broadcastSent(String action) {
        // Looks through every broadcast recorded since the test began, so a match may come from
        // any earlier step of the same test.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeCategoryAndProfile() throws Exception {
        // Waiting for the section headings first means the home page has loaded before a category
        // is clicked.
        awaitText(home, "Browse");
        awaitText(home, "Featured");
        click(awaitText(home, "Music"));

        Intent list = awaitStarted();
        // The category list must open through a VIEW_MODEL intent.
        assertEquals(IntentFactory.VIEW_MODEL, list.getAction());
        Activity category = start(list);
        click(awaitText(category, "Harbour Jazz"));

        Activity profile = start(awaitStarted());
        // Polled, because the profile title may be set only after the screen first shows.
        assertTrue(await(() -> "Harbour Jazz".contentEquals(profile.getTitle())));
        awaitText(profile, "Programs");
        awaitText(profile, "Jazz at Midnight");
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void sportsGamesShowAndTheirActionsRun() throws Exception {
        // Runs with a 360 by 780 dp screen configuration.
        click(awaitText(home, "Sports"));
        Activity sports = start(awaitStarted());
        awaitText(sports, "Harbour 2 - 1 Hilltop");
        // Tapping this game must open the calendar's edit screen filled with its times.
        click(awaitText(sports, "Riverside v Lighthouse"));
        Intent event = awaitStarted();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        long begin = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertEquals(DateTime.parse("2027-01-09T15:00:00Z").getMillis(), begin);
        // The end extra must be the begin time plus 7,200,000 ms, which is two hours.
        assertEquals(begin + 7200000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // Tapping this game, which shows a score, must start PlayerActivity instead.
        click(awaitText(sports, "Coast 0 - 0 Prairie"));
        Intent play = awaitStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aStationsRecentSongIsSoldInTheStore() throws Exception {
        // Opens the profile of guide id s1001 directly rather than browsing to it.
        Activity profile = start(new IntentFactory().buildProfileIntent(home, "s1001"));
        awaitText(profile, "Blue in Green");
        click(awaitText(profile, "Buy"));
        Intent store = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store query is the song title, a space, then the artist: "Blue in Green" + " " +
        // "The Harbour Trio".
        assertEquals("Blue in Green The Harbour Trio", store.getData().getQueryParameter("q"));
    }

    @Test
    public void aGalleryRowShowsSeveralCellsSideBySide() throws Exception {
        TextView first = awaitText(home, "Harbour Jazz");
        int[] at = new int[2];
        awaitText(home, "Stadium Sports Radio").getLocationOnScreen(at);
        // The second cell's on-screen x must fall within the window's width, so it is laid out
        // beside the first cell rather than pushed past the right edge.
        assertTrue(at[0] < first.getRootView().getWidth());
    }

    /** The drawable the profile's follow button shows, or null before it shows. */
    private static Integer followImage(Activity profile) {
        // Compares states by the resource id the drawable was created from; null while the button
        // or its image is missing keeps await polling.
        ImageView button = (ImageView) profile.findViewById(R.id.primary_button);
        return button == null || button.getDrawable() == null ? null : shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followThenUnfollowChangesTheButton() throws Exception {
        Activity profile = start(new IntentFactory().buildProfileIntent(home, "s1003"));
        // Captures the image id before any click, so both later states are compared with this
        // first one.
        int follow = await(() -> followImage(profile));
        profile.findViewById(R.id.primary_button).performClick();
        // follow is an int, so comparing it with the Integer unboxes and compares the ids by
        // value.
        assertTrue(await(() -> follow != followImage(profile)));
        assertEquals(home.getString(R.string.follow_success), ShadowToast.getTextOfLatestToast());
        // A follow must also be announced by a broadcast with this action.
        assertTrue(broadcastSent("tunein.network.controller.FollowController.FOLLOW"));

        profile.findViewById(R.id.primary_button).performClick();
        // The second click unfollows, which must bring back the first image.
        assertTrue(await(() -> follow == followImage(profile)));
        assertTrue(broadcastSent("tunein.network.controller.FollowController.UNFOLLOW"));
    }

    @Test
    public void searchListsMatchesAndIgnoresAnEmptyQuery() throws Exception {
        click(awaitText(home, "Search"));
        Activity search = start(awaitStarted());
        SearchView searchView = (SearchView) search.findViewById(R.id.search_view);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.view_model_list);

        // SearchView drops a blank submit, so no request goes out and nothing (not even "empty") shows.
        searchView.setQuery("   ", true);
        // A fixed 25 rounds rather than await, since the check is that nothing happens: about 500
        // ms of looper time and 500 ms of real sleep.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.view_model_empty).getVisibility());

        // A real query must list both a station and a show that match it, while the non-matching
        // title stays absent.
        searchView.setQuery("jazz", true);
        awaitText(search, "Harbour Jazz");
        awaitText(search, "Jazz at Midnight");
        assertNull(find(search.getWindow().getDecorView(), "Coastline Rock"));
    }

    @Test
    public void followErrorShowsErrorToastAndNoBroadcast() throws Exception {
        // Drives the action with no screen, using guide id c100, for which the test expects the
        // follow to fail.
        FollowAction follow = new FollowAction();
        follow.mGuideId = "c100";
        // The click listener is built with a null argument; the View passed to onClick carries the
        // home activity as its context.
        follow.getClickListener(null).onClick(new View(home));

        assertTrue(await(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(home.getString(R.string.follow_error), ShadowToast.getTextOfLatestToast());
        // On failure the follow broadcast must not go out.
        assertFalse(broadcastSent("tunein.network.controller.FollowController.FOLLOW"));
    }

    @Test
    public void queueErrorShowsErrorToastAndNoBroadcast() throws Exception {
        AddToQueueAction queue = new AddToQueueAction();
        // Guide id "unknown" is expected to make the add-to-queue request fail.
        queue.mGuideId = "unknown";
        queue.getClickListener(null).onClick(new View(home));

        assertTrue(await(() -> ShadowToast.shownToastCount() > 0));
        assertEquals(home.getString(R.string.queue_add_error), ShadowToast.getTextOfLatestToast());
        // On failure the add-to-queue broadcast must not go out.
        assertFalse(broadcastSent("tunein.network.controller.QueueController.ADD_QUEUE"));
    }
}
