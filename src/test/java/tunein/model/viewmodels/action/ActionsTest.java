/*
 * Opens ViewModelActivity screens against a StandInServer, clicks their rows and checks the
 * intents, dialogs, menus, toasts, logs or view changes each button action produces. Most tests
 * build a reply here with show, which waits for the Sports category from the server to load and
 * then pushes the built rows through the network parser into the screen's ViewModelFragment. The
 * find, row and await helpers locate text on screen and step the paused main looper until it
 * appears. The cell and toggle helpers write reply JSON with single quotes, which show turns into
 * double quotes before parsing.
 */
package tunein.model.viewmodels.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import tunein.fragments.browse.ViewModelFragment;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.network.requestfactory.ViewModelRequestFactory;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.ViewModelActivity;

/**
 * The button actions a view-model screen runs, clicked on its rows: on the stand-in's own replies,
 * or on a reply given here, shown by the screen's ViewModelFragment.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ActionsTest {
    private final StandInServer server = new StandInServer();
    private final IntentFactory intents = new IntentFactory();
    /**
     * The server's base URL for this test; replies built here embed it so that links point back at
     * the same server.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Cached settings are dropped before the base URL preference is written, so the screens
        // request from this test's server.
        SettingsFactory.invalidateCache();
        base = server.start();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, base).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the device (main looper and its clock, real time for the network) until the check holds. */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        // Up to 400 rounds of 20 ms looper time plus a 20 ms real sleep, about 8 s of each,
        // stopping once the check gives a non-null, non-false value.
        for (int i = 0; i < 400 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = check.get();
        }
        // False is returned as null, so callers handle a check that never held as a missing value.
        return Boolean.FALSE.equals(result) ? null : result;
    }

    /** The shown text view of that text in the screen (an Activity) or view, or null. */
    private static TextView find(Object in, String text) {
        // An activity is searched from its window's decor view, and anything else must be a View.
        View view = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // Only a shown TextView with exactly the text matches; a hidden view is skipped, which
        // lets tests wait for text to disappear.
        TextView found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                ? (TextView) view : null;
        // The search is depth-first over children and stops at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The first clickable view holding the text, once it shows. */
    private static View row(Activity activity, String text) throws InterruptedException {
        View view = await(() -> find(activity, text));
        assertNotNull("not on screen: " + text, view);
        // The matching text view is often not the clickable one, so the search climbs to the
        // nearest clickable ancestor, such as a row's container.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ViewModelActivity open(Intent intent) {
        return Robolectric.buildActivity(ViewModelActivity.class, intent).setup().get();
    }

    /** A screen of the stand-in's Sports category, once loaded, then showing the reply's rows. */
    private Activity show(String... rows) throws InterruptedException {
        // The category screen is opened from the server first, so the fragment is created and
        // attached.
        ViewModelActivity screen = open(intents.buildBrowseCategoryIntent(app(), "c300", "Sports"));
        // Waiting for a row from the server's own reply ensures that load has finished and cannot
        // later overwrite the reply given below.
        row(screen, "Stadium Sports Radio");
        // Rows are joined into one headerless list. Single quotes become double quotes before
        // parsing, so titles and values here cannot contain an apostrophe.
        String reply = "{'Items':[{'HeaderlessList':{'Children':[" + String.join(",", rows) + "]}}]}";
        ((ViewModelFragment) screen.getSupportFragmentManager().findFragmentById(R.id.view_model_content)).onLoadFinished(null,
                ViewModelRequestFactory.VIEW_MODEL_NETWORK_PARSER.parse(new NetworkResponse(reply.replace('\'', '"').getBytes(StandardCharsets.UTF_8))));
        return screen;
    }

    private static Intent started() throws InterruptedException {
        return await(() -> shadowOf(app()).getNextStartedActivity());
    }

    private static String cell(String title, String actions) {
        // For example, cell("Website", "'WebLink':{...}") gives
        // {'Cell':{'Title':'Website','Actions':{'WebLink':{...}}}}.
        return "{'Cell':{'Title':'" + title + "','Actions':{" + actions + "}}}";
    }

    @Test
    public void linksStartTheirIntents() throws Exception {
        Activity screen = show(cell("Share", "'Share':{'ShareText':'Harbour Jazz','ShareUrl':'" + base + "/profiles/s1001'}"),
                cell("Website", "'WebLink':{'Url':'" + base + "/site'}"), cell("Tweets", "'TwitterLink':{'Id':'harbourjazz'}"),
                cell("Donate", "'Donate':{'Url':'" + base + "/give'}"),
                cell("Remind me", "'Schedule':{'Title':'Jazz at Midnight','DateTime':'2030-01-01T23:00:00Z','Duration':3600}"));
        row(screen, "Share").performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A Share action sends the share text and URL joined by one space.
        assertEquals("Harbour Jazz " + base + "/profiles/s1001", share.getStringExtra(Intent.EXTRA_TEXT));
        // Each row holds a title and the URL its view intent must carry; a Twitter id becomes a
        // twitter.com address.
        String[][] links = {{"Website", base + "/site"}, {"Tweets", "https://twitter.com/harbourjazz"}, {"Donate", base + "/give"}};
        for (String[] link : links) {
            row(screen, link[0]).performClick();
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(link[1]), view.getData());
        }
        row(screen, "Remind me").performClick();
        Intent event = started();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        // Duration 3600 is in seconds: the event's end minus its begin must be 3600 × 1000 =
        // 3,600,000 ms.
        assertEquals(3600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    private static String toggle(String off, String offAction, String on, String onAction, String referenceId) {
        // Both states point their action at the same cell through ReferenceId, so one toggle flips
        // that cell either way.
        String target = ":{'DestinationInfo':{'ReferenceId':'" + referenceId + "'}}";
        // The toggle starts Off. Off shows the off title and runs offAction, and On shows the on
        // title and runs onAction; toggle("More", "Expand", "Less", "Collapse", "e1") gives a More
        // button that expands e1 and a Less button that collapses it.
        return "{'ToggleButton':{'InitialState':'Off','States':{'Off':{'Title':'" + off + "','ImageName':'expand','Actions':{'"
                + offAction + "'" + target + "}},'On':{'Title':'" + on + "','ImageName':'collapse','Actions':{'" + onAction + "'" + target + "}}}}}";
    }

    @Test
    public void expandCollapseAndGrowShrinkFlipTheCellOfTheirReferenceId() throws Exception {
        Activity screen = show("{'StatusCell':{'Title':'Episode 1','ReferenceId':'e1','ExpanderContent':{'Text':'Show notes','Attributes':[]},"
                        + "'MoreButton':" + toggle("More", "Expand", "Less", "Collapse", "e1") + "}}",
                "{'ExpandableTextCell':{'Title':'About','Subtitle':'A long story','ReferenceId':'t1'}}",
                "{'ProfileButtonStrip':{'TertiaryButton':" + toggle("Read more", "Grow", "Read less", "Shrink", "t1") + "}}");
        row(screen, "More").performClick();
        // Expanding e1 reveals its expander text, and collapsing hides it again, so find returns
        // null.
        assertNotNull(await(() -> find(screen, "Show notes")));
        row(screen, "Less").performClick();
        assertTrue(await(() -> find(screen, "Show notes") == null));
        row(screen, "Read more").performClick();
        // Grow lifts the subtitle's line limit to Integer.MAX_VALUE, and Shrink brings it back to
        // 3 lines.
        assertTrue(await(() -> find(screen, "A long story").getMaxLines() == Integer.MAX_VALUE));
        row(screen, "Read less").performClick();
        assertTrue(await(() -> find(screen, "A long story").getMaxLines() == 3));
    }

    @Test
    public void aCellsGrowActionGrowsItsCell() throws Exception {
        Activity screen = show("{'ExpandableTextCell':{'Title':'About','Subtitle':'A long story','ReferenceId':'t2',"
                + "'Actions':{'Grow':{'DestinationInfo':{'ReferenceId':'t2'}}}}}");
        // The cell's own Grow action targets itself, so tapping the row grows it without any
        // button strip.
        row(screen, "About").performClick();
        assertTrue(await(() -> find(screen, "A long story").getMaxLines() == Integer.MAX_VALUE));
    }

    @Test
    public void optionsMenuRunsThePickedItemAndTheServerMenuShowsItsItems() throws Exception {
        Activity screen = show("{'StatusCell':{'Title':'Episode 2','ReferenceId':'e2','OptionsMenu':{'Items':["
                + "{'StandardButton':{'Title':'Website','Actions':{'WebLink':{'Url':'" + base + "/site'}}}},"
                + "{'StandardButton':{'Title':'Donate','Actions':{'Donate':{'Url':'" + base + "/give'}}}}]}}}");
        // The row is awaited only so the options button exists before it is clicked.
        row(screen, "Episode 2");
        screen.findViewById(R.id.options_button_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup holds both server-given items in order, and picking the first runs its
        // WebLink.
        assertEquals(2, popup.getMenu().size());
        assertEquals("Donate", popup.getMenu().getItem(1).getTitle().toString());
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
        assertEquals(Uri.parse(base + "/site"), started().getData());
        // A long press on a station of the stand-in fetches its menu, whose items run their action.
        Activity music = open(intents.buildBrowseCategoryIntent(app(), "c100", "Music"));
        assertTrue(row(music, "Harbour Jazz").performLongClick());
        // The menu's list replaces the progress dialog shown while the menu is fetched.
        AlertDialog menu = await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null ? ShadowAlertDialog.getLatestAlertDialog() : null);
        // The list order Follow, Share, Play is checked, and item 0 is Follow, whose success toast
        // is then awaited.
        assertEquals("Follow", menu.getListView().getAdapter().getItem(0));
        assertEquals("Share", menu.getListView().getAdapter().getItem(1));
        assertEquals("Play", menu.getListView().getAdapter().getItem(2));
        shadowOf(menu).clickOnItem(0);
        assertTrue(await(() -> music.getString(R.string.follow_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void customUrlFromTheDialogReachesTheBackEnd() throws Exception {
        Activity screen = show(cell("Add a stream", "'AddCustomUrl':{}"));
        // The same row is used twice, once with an http URL under the server and once with an ftp
        // URL, each through a newly opened dialog.
        for (String url : new String[] {base + "/streams/mine.mp3", "ftp://files/mine.mp3"}) {
            row(screen, "Add a stream").performClick();
            // This screen's dialog is the support library AlertDialog, unlike the framework
            // dialogs in the other tests, so it is cast to that type.
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.custom_url)).setText(url);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The stand-in takes the http URL and refuses the other.
        assertTrue(await(() -> ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.equals("Added custom url") || msg.equals("Failed to add custom url")).distinct().count() == 2));
    }

    @Test
    public void queueAddThenRemoveFlipsTheProgramsButton() throws Exception {
        Activity profile = open(intents.buildProfileIntent(app(), "p2001"));
        // Each row call waits for the button's new title, so the add must finish before Remove
        // from queue can be clicked.
        row(profile, "Add to queue").performClick();
        row(profile, "Remove from queue").performClick();
        // Awaiting Add to queue again proves the removal came back before the toasts are read.
        row(profile, "Add to queue");
        assertEquals(profile.getString(R.string.queue_remove_success), ShadowToast.getTextOfLatestToast());
        // One toast per queue change, and the later one is the removal's.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
