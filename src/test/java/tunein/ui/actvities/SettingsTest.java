package tunein.ui.actvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import tunein.activities.NielsenWebView;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.ShadowDeviceWebView;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.opml.Opml;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineMetadataStore;
import tunein.offline.autodownload.AutoDownloadManager;
import tunein.offline.autodownload.AutoDownloadService;
import tunein.services.DebugService;
import tunein.settings.AlarmSettings;
import tunein.settings.AutoDownloadSettings;
import tunein.settings.PushSettings;
import tunein.settings.SettingsFactory;
import tunein.utils.ABTestSettingsController;
import utility.DeviceId;

/**
 * The settings screens: from the home's tab and the browse action, the playback settings, About and
 * its developer counter, the developer A/B screens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
    private final StandInServer server = new StandInServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        // Each test has a new application, so the settings store cached by the previous test is
        // dropped.
        SettingsFactory.invalidateCache();
        base = server.start();
        // commit() is synchronous, so screens opened later read this address.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, base).commit();
    }

    /** Lets a config refresh the screens started end, so the next test starts with none running. */
    @After
    public void tearDown() throws Exception {
        awaitConfig(false);
        server.stop();
    }

    private static void awaitConfig(boolean force) throws InterruptedException {
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] done = {false};
        OptionsLoader.getInstance().refreshConfig(force, "test", OptionsQuery.TIMEOUT_NONE, state -> done[0] = true);
        // Returns after the callback or after about 6 s, without checking which state was
        // reported.
        await(() -> done[0]);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        // A result counts as unmet while it is null or Boolean.FALSE; the sleep sits in the update
        // clause, so the first check comes right after the first idle.
        for (int i = 0; i < 300 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            // idleFor also moves the paused clock forward, so delayed tasks become due; 300 rounds
            // advance it by about 6 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = check.get();
        }
        // FALSE becomes null, so callers can use assertNotNull for both found objects and boolean
        // conditions.
        return Boolean.FALSE.equals(result) ? null : result;
    }

    private static TextView find(View view, String text) {
        // Only a shown TextView whose whole text equals the given text matches; isShown also
        // requires every ancestor to be visible.
        TextView found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                ? (TextView) view : null;
        // Depth-first: the first match wins, and the loop stops as soon as one is found.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Clicks the list row (a preference or list item) holding the text, in the dialog on top or the screen. */
    private static void click(Activity screen, String text) throws InterruptedException {
        // A list can make row views only for the rows on screen, so the matching item is selected
        // first to bring its row into view.
        ListView shown = listIn(top(screen));
        for (int i = 0; shown != null && i < shown.getCount(); i++) {
            // Unlike find, this matches on a prefix of the item's string form, and when several
            // items match, the last one is selected.
            if (String.valueOf(shown.getItemAtPosition(i)).startsWith(text)) {
                shown.setSelection(i);
            }
        }
        // Waits until the exact text is shown, which also covers a row that appears only after the
        // selection lays it out.
        View view = await(() -> find(top(screen), text));
        assertNotNull("not on screen: " + text, view);
        // Climbs from the text to the row view that is a direct child of the list, which the click
        // needs.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Calls the list's item click listener the way a tap would, with the row's own position
        // and id.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // Runs what the click posted, such as opening a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listIn(View view) {
        // The first shown ListView in depth-first order, or null.
        ListView found = view instanceof ListView && view.isShown() ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = listIn(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static View top(Activity screen) {
        AlertDialog dialog = dialog();
        // A showing dialog sits on top, so its window is searched instead of the activity's.
        return dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed; only a showing one
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Types into the dialog's field of that id and presses OK. */
    private static void enter(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
        // Presses OK, then idles so that the dialog's handler runs before the test checks the
        // result.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity settings(String data) {
        Intent intent = new Intent(app(), TuneInSettings.class);
        if (data != null) {
            intent.setData(Uri.parse("preferences://" + data));
        }
        return Robolectric.buildActivity(TuneInSettings.class, intent).setup().get();
    }

    @Test
    public void homeTabBufferSizeReachesThePlayer() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        // Opens the choice list; the second click below picks inside the dialog that is now on
        // top.
        click(home, "Buffer size");
        click(home, "15 minutes");
        // The row's summary must show the chosen value once the dialog closes.
        assertNotNull(await(() -> find(home.getWindow().getDecorView(), "15 minutes")));
        // Starts playback of guide id s1001 so that the player reads the buffer setting.
        app().startService(AudioSessionIntentFactory.createTuneIntent(app(), "s1001", new TuneConfig()));
        // 15 minutes is 900 s, the buffer the engine must report in its log line.
        assertNotNull("the engine's buffer", new PlaybackDevice(300).await(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("config: buffer 900 s, report interval 1800 s"))));
    }

    @Test
    public void aboutCounterEnablesDeveloperPrefs() throws Exception {
        Activity about = settings("aboutus_activity");
        click(about, "FAQ");
        // Before the counter is reached, FAQ opens a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        // Five clicks on Version reach the counter.
        for (int i = 0; i < 5; i++) {
            click(about, "Version");
        }
        try {
            // After the counter, the test expects this click to throw, with a message that names
            // the toggle.
            click(about, "FAQ");
            fail("the counter's FAQ click throws");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Toggle development prefs to: true"));
        }
        assertTrue(Globals.getEnableDevPrefs());
        // A fresh main screen, built after the flag was set, so its developer rows are shown.
        Activity screen = settings(null);
        click(screen, "Dump databases");
        // Dump databases must start DebugService.
        assertEquals(DebugService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        click(screen, "A/B test settings");
        assertEquals(Uri.parse("preferences://abtest_settings_activity"), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void nielsenPageOptsOutAndIn() throws Exception {
        Activity about = settings("aboutus_activity");
        // The Nielsen page is opened once for each link; each tap must finish the page.
        for (String link : new String[] {"Opt out", "Opt in"}) {
            click(about, "Nielsen measurement choices");
            // The web activity is built from the intent the row started.
            Activity page = Robolectric.buildActivity(NielsenWebView.class, shadowOf(app()).getNextStartedActivity()).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            // The tap goes through the test host's web view shadow, which must report that it
            // found the link.
            assertTrue(((ShadowDeviceWebView) Shadow.extract(webView)).tap(link));
            assertTrue(page.isFinishing());
        }
        // Exactly two AppSdk log messages, in the same order as the taps.
        assertEquals(Arrays.asList("opted out", "opted in"),
                ShadowLog.getLogsForTag("AppSdk").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    @Test
    public void alarmRowOpensTheAlarmDialogAndShowsTheSetTime() throws Exception {
        Activity screen = settings(null);
        // Waits until a row shows Off before clicking, so the screen's rows are present.
        assertNotNull(await(() -> find(screen.getWindow().getDecorView(), "Off")));
        click(screen, "Alarm clock");
        click(screen, "Alarm");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AlarmSettings.isEnabled());
        // The expected text uses the device's own time format for the stored start time, as the
        // row is expected to show it.
        String time = android.text.format.DateFormat.getTimeFormat(app()).format(AlarmSettings.getStartTime());
        assertNotNull(await(() -> find(screen.getWindow().getDecorView(), time)));
    }

    @Test
    public void autoDownloadAndPushSwitchesAndDeleteDownloads() throws Exception {
        // Static instances outlive a test; clearing them makes these managers start again with
        // this test's application.
        ReflectionHelpers.setStaticField(OfflineDownloadManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OfflineMetadataStore.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AutoDownloadManager.class, "sInstance", null);
        Globals.setEnableDevPrefs(true);
        AutoDownloadSettings.setAutoDownloadFeatureAvailable(true);
        new URL(base + "/favorites.ashx?c=add&id=p2001").openStream().close();
        Activity screen = settings(null);
        click(screen, "Auto-download");
        // getNextStartedService stays null until the switch starts the download service.
        Intent started = await(() -> shadowOf(app()).getNextStartedService());
        // Runs the started service by hand, with flags 0 and start id 1, since Robolectric does
        // not run started services on its own.
        Robolectric.buildService(AutoDownloadService.class, started).create().startCommand(0, 1);
        // Waits until topic t3002 is downloaded.
        assertNotNull(await(() -> OfflineDownloadManager.getInstance().getTopic("t3002")));
        click(screen, "Auto-download");
        // A favorite added after the switch was turned off.
        new URL(base + "/favorites.ashx?c=add&id=p2002").openStream().close();
        // One hour of virtual time runs any scheduled check; the assertion below expects the
        // stored token to still be t3002.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));

        click(screen, "Push notifications");
        assertNotNull(await(PushSettings::isPushRegistered));
        click(screen, "Push notifications");
        // Turning push off must both unregister and clear the stored token.
        assertNotNull(await(() -> !PushSettings.isPushRegistered() && PushSettings.getPushNotificationToken(app()).isEmpty()));
        assertEquals("the stopped check asked no more", "t3002", AutoDownloadSettings.getAutoDownloadToken());

        // Deleting all downloads must remove both the favorited program and the topic.
        click(screen, "Delete all downloads");
        assertNull(OfflineDownloadManager.getInstance().getProgram("p2001"));
        assertNull(OfflineDownloadManager.getInstance().getTopic("t3001"));
    }

    @Test
    public void serialIsEditedOnlyToAWellFormedSerial() throws Exception {
        Globals.setEnableDevPrefs(true);
        Activity screen = settings(null);
        String serial = DeviceId.createRandomSerial();
        click(screen, "Edit serial");
        // A well-formed serial is stored as typed.
        enter(R.id.settings_serial_input, serial);
        assertEquals(serial, new DeviceId(app()).get());
        click(screen, "Edit serial");
        enter(R.id.settings_serial_input, "not a serial");
        // A malformed entry is not kept; the device id becomes a new 36-character value of hex
        // digits and dashes.
        String random = new DeviceId(app()).get();
        assertNotEquals(serial, random);
        assertTrue(random.matches("[0-9a-f-]{36}"));
    }

    @Test
    public void lovePromptRowAsksAndYesOpensTheStorePage() throws Exception {
        Globals.setEnableDevPrefs(true);
        Activity screen = settings(null);
        click(screen, "Show the love prompt");
        assertEquals("Do you love Radio?", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes must open the app's store page, built from its package name.
        assertEquals(Uri.parse("market://details?id=" + app().getPackageName()), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void abTestIdsOverrideIsSentAndRemoved() throws Exception {
        Activity screen = settings("abtest_settings_activity");
        click(screen, "AB Test IDs override: none");
        // Typed with a space; the row shows "12,34", so the stored override has no spaces.
        enter(R.id.abtest_input, "12, 34");
        assertNotNull(await(() -> find(screen.getWindow().getDecorView(), "AB Test IDs override: 12,34")));
        // %2C is the URL-encoded comma, so the override is sent in the options request.
        assertTrue(Opml.getOptionsUrl(false, null, null, null).contains("abTestIds=12%2C34"));
        click(screen, "Remove all overrides");
        // No idle here; the await below runs the looper.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(await(() -> find(screen.getWindow().getDecorView(), "AB Test IDs override: none")));
        assertNull(ABTestSettingsController.getAbTestIdsOverride());
    }

    @Test
    public void traceIdIsAddedAndLookedUp() throws Exception {
        Activity screen = settings("abtest_trace_ids_activity");
        click(screen, "+ Add ID...");
        enter(R.id.abtest_input, "trace-7");
        // Clicking the new row opens the lookup dialog.
        click(screen, "trace-7");
        TextView response = dialog().findViewById(R.id.abtest_trace_response);
        // Waits for the lookup's reply to appear in the dialog with the id.
        assertNotNull(await(() -> response.getText().toString().contains("traceId=trace-7")));
    }

    @Test
    public void partnerOverrideIsListedAsModified() throws Exception {
        Activity screen = settings("abtest_partner_settings_activity");
        click(screen, "+ Add New...");
        ((EditText) dialog().findViewById(R.id.abtest_key_input)).setText("aaa.test");
        // The key was typed just above; OK saves the key and value together.
        enter(R.id.abtest_input, "on");
        assertEquals("on", ABTestSettingsController.getAllPartnerSettingsOverride().get("aaa.test"));
        TextView key = await(() -> find(screen.getWindow().getDecorView(), "aaa.test"));
        assertNotNull(key);
        // The row holding the key, which is the text's parent, must carry this background colour,
        // the mark the test name calls modified.
        assertEquals(0xffffff00, ((android.graphics.drawable.ColorDrawable) ((View) key.getParent()).getBackground()).getColor());
    }

    @Test
    public void configCookieIsListed() throws Exception {
        // A forced load first, so the config reply's cookies exist before the cookie screen lists
        // them.
        awaitConfig(true);
        Activity screen = settings("abtest_cookies_activity");
        click(screen, "abTestGroup");
        // The dialog for the abTestGroup cookie must show its value, default.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Value: default"));
    }
}
