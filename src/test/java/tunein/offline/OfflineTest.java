/*
 * Drives the offline downloads feature end to end under Robolectric with a paused main looper.
 * Each test opens a program profile, clicks its buttons, and polls the shared singletons until
 * downloads complete, fail or disappear. setUp clears the cached singletons and the download-all
 * map, points the app's base URL setting at a newly started server and reports a wifi connection,
 * so each test starts from empty stores. The await helper is the single clock: it advances the
 * main looper, lets DeviceDownloads finish pending requests while the static deviceDownloads flag
 * is set, and retries a check. Several tests stop the server after downloading, so later playback
 * or listing can only use what was stored.
 */
package tunein.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import tunein.audio.audioservice.AudioService;
import tunein.audio.audioservice.AudioServiceIntentFactory;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.audio.audiosession.AudioSessionService;
import tunein.base.network.util.BitmapLruCache;
import tunein.host.DeviceDownloads;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.offline.autodownload.AutoDownloadManager;
import tunein.offline.autodownload.AutoDownloadService;
import tunein.settings.AutoDownloadSettings;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.ViewModelActivity;

import utility.Utils;

/**
 * Downloads from a program's profile on the stand-in back end, completed by the device's download
 * manager (DeviceDownloads).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h780dp")
public class OfflineTest {
    /**
     * Replaced by start when a test needs other data; tearDown stops whichever server this field
     * holds, so it must point at the last one started.
     */
    private StandInServer server = new StandInServer();
    /**
     * Static because the static await reads it. When false, requests stay queued in the shadow
     * download manager, which the cancel test needs so it can catch a download in flight; setUp
     * sets it back to true.
     */
    private static boolean deviceDownloads = true;
    /**
     * Server root returned by start; logo URLs in the offline image cache are keyed under it, as
     * in base + "/logos/p2001.png".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        // Robolectric gives each test a new application while these statics persist in the JVM, so
        // the instances are nulled here and rebuilt against this test's application and
        // preferences.
        ReflectionHelpers.setStaticField(OfflineDownloadManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OfflineMetadataStore.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Utils.class, "sOfflineImageCache", null);
        ReflectionHelpers.setStaticField(AutoDownloadManager.class, "sInstance", null);
        deviceDownloads = true;
        // The per-program map is emptied in place rather than replaced, so no entry for p2001 from
        // an earlier test remains when download all runs.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(OfflineDownloadAllManager.class, "sDownloadAllManagers").clear();
        start(server);
        DeviceDownloads.start();
        // Wifi keeps the mobile-data dialog, which onMobileDataTheDialogShowsAndNothingStarts
        // checks for, out of the other tests.
        network(ConnectivityManager.TYPE_WIFI);
        // A new cache for this test's application, as at its start: loaded before a logo is put.
        await(() -> ReflectionHelpers.<Boolean>getField(Utils.getOfflineImageCache(), "mIsReady"));
    }

    @After
    public void tearDown() {
        // Stops the current server, which may be one a test started in place of the first.
        server.stop();
    }

    /**
     * Stores the returned root both in base and in the app's base URL setting; commit writes
     * synchronously, so the setting is in place before the next screen reads it.
     */
    private void start(StandInServer server) throws Exception {
        this.server = server;
        base = server.start();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, base).commit();
    }

    /**
     * Shadow of this application's system download manager, used to count and inspect enqueued
     * requests.
     */
    private static ShadowDownloadManager downloadManager() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reports a connected active network of the given ConnectivityManager type: wifi in setUp,
     * mobile in the dialog test.
     */
    private static void network(int type) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the device (main looper, downloads, real time for the network) until the check holds. */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        // Up to 400 rounds, each advancing 20 ms of looper time and sleeping 20 ms, so a check
        // gets about 8 seconds of real sleep. A null or Boolean.FALSE result means not yet; any
        // other value, such as TRUE or a view, ends the loop.
        for (int i = 0; i < 400 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (deviceDownloads) {
                // Completing pending downloads in each round lets the app see its requests finish
                // as looper time advances.
                DeviceDownloads.completePending(app());
            }
            result = check.get();
        }
        // FALSE is mapped to null, so a Boolean check that never held fails when the caller
        // asserts or unboxes it.
        return Boolean.FALSE.equals(result) ? null : result;
    }

    private static TextView find(View view, String text) {
        // Depth-first search for a shown TextView whose text equals the given text exactly; the
        // loop stops at the first match, so earlier children win over later ones.
        TextView found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Clicks the first clickable view holding the text, once it shows. */
    private static void click(Activity activity, String text) throws InterruptedException {
        View view = await(() -> find(activity.getWindow().getDecorView(), text));
        assertNotNull("not on screen: " + text, view);
        // The text may sit inside its clickable button or row, so the loop climbs parents until it
        // reaches one that accepts clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Activity profile(String guideId) {
        // Builds and fully sets up a new profile screen through the app's own profile intent. Each
        // call makes a fresh activity, so a test reopens the profile to see changed buttons such
        // as Delete or Cancel.
        return Robolectric.buildActivity(ViewModelActivity.class, new IntentFactory().buildProfileIntent(app(), guideId)).setup().get();
    }

    private static OfflineDownloadManager downloads() {
        return OfflineDownloadManager.getInstance();
    }

    private static OfflineTopic completed(String topicId) throws InterruptedException {
        // Waits until the manager stores the topic and reports it complete; on timeout the result
        // is null, so the caller's assertNotNull fails.
        return await(() -> {
            OfflineTopic stored = downloads().getTopic(topicId);
            return stored != null && stored.isComplete() ? stored : null;
        });
    }

    @Test
    public void downloadedTopicPlaysWithTheServerStoppedToItsEndThenTunesTheNext() throws Exception {
        click(profile("p2001"), "Download");
        OfflineTopic topic = completed("t3001");
        assertNotNull(topic);
        // Download fetches only the first topic: t3002 is known as the next guide id but is not
        // stored.
        assertEquals("t3002", OfflineTopic.getNextGuideIdForTopicId(app(), "t3001"));
        assertNull(downloads().getTopic("t3002"));
        // The logo must reach the offline image cache before the server stops, since it can't be
        // fetched afterwards.
        assertTrue(await(() -> Utils.getOfflineImageCache().isImageInCache(base + "/logos/p2001.png")));
        server.stop();

        AtomicReference<AudioStatus> status = new AtomicReference<>();
        // The receiver keeps only the latest status broadcast, so each check below sees the newest
        // state.
        app().registerReceiver(new StatusReceiver(status), new IntentFilter("tunein.audioservice.broadcast.STATUS"));
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        TuneRequest request = new TuneRequest();
        request.setGuideId("t3001");
        // The server is already stopped, so reaching PLAYING with the title Monday edition shows
        // the topic plays from its downloaded file.
        service.onStartCommand(AudioServiceIntentFactory.createTuneIntent(app(), request, new TuneConfig(), new ServiceConfig()), 0, 1);
        assertTrue(await(() -> status.get() != null && status.get().getState() == AudioStatus.State.PLAYING
                && "Monday edition".equals(status.get().getAudioMetadata().getPrimaryTitle())));
        // When the topic ends, AudioSessionService is started for t3002, and the service then
        // reports STOPPED.
        Intent next = await(() -> shadowOf(app()).getNextStartedService());
        assertEquals(AudioSessionService.class.getName(), next.getComponent().getClassName());
        assertEquals("t3002", next.getStringExtra("guideId"));
        assertTrue(await(() -> status.get().getState() == AudioStatus.State.STOPPED));
        service.onDestroy();
    }

    @Test
    public void withNoNetworkTheDownloadsAreListedWithTheirLogoAndOnePlays() throws Exception {
        click(profile("p2001"), "Download");
        assertNotNull(completed("t3001"));
        assertTrue(await(() -> Utils.getOfflineImageCache().isImageInCache(base + "/logos/p2001.png")));
        server.stop();
        // A null active network reports the device as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Emptying the in-memory bitmap cache makes the logo below load from the offline image
        // cache.
        BitmapLruCache.getInstance().evictAll();

        Activity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView program = await(() -> find(offline.getWindow().getDecorView(), "Morning Briefing"));
        assertNotNull(program);
        // The logo ImageView sits in the row two levels above the program's title text.
        ImageView logo = ((View) program.getParent().getParent()).findViewById(R.id.square_image);
        assertTrue(await(() -> logo.getDrawable() instanceof BitmapDrawable));
        click(offline, "Monday edition");
        // Clicking the topic starts an activity carrying t3001 as its guide id.
        assertEquals("t3001", shadowOf(app()).getNextStartedActivity().getStringExtra(IntentFactory.KEY_GUIDE_ID));
    }

    @Test
    public void theOpenProfileShowsDeleteWhenTheDownloadEnds() throws Exception {
        // The same profile instance is kept, so the test sees it switch to Delete without
        // reopening it.
        Activity profile = profile("p2001");
        click(profile, "Download");
        assertNotNull(completed("t3001"));
        assertNotNull(await(() -> find(profile.getWindow().getDecorView(), "Delete")));
    }

    /**
     * Puts the AudioStatus parcelable from each status broadcast into the reference the test
     * polls; a broadcast without that extra stores null.
     */
    private static class StatusReceiver extends BroadcastReceiver {
        private final AtomicReference<AudioStatus> status;

        StatusReceiver(AtomicReference<AudioStatus> status) {
            this.status = status;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            status.set(intent.getParcelableExtra("tunein.audioservice.audioStatus"));
        }
    }

    @Test
    public void downloadAllKeepsEveryTopicAndDeleteRemovesThem() throws Exception {
        click(profile("p2001"), "Download all");
        // The first topic is kept so that its file path can be checked after the delete.
        OfflineTopic first = completed("t3001");
        assertNotNull(completed("t3002"));
        // Download all fetches both topics of p2001, so the program counts 2 complete topics.
        assertEquals(2, downloads().getProgram("p2001").getCompleteTopicCount());

        // A newly opened profile of the fully downloaded program offers Delete, which removes the
        // program, its topics and the file at the topic's destination.
        click(profile("p2001"), "Delete");
        assertTrue(await(() -> downloads().getProgram("p2001") == null));
        assertNull(downloads().getTopic("t3001"));
        assertFalse(new File(first.getDestination()).exists());
    }

    @Test
    public void onMobileDataTheDialogShowsAndNothingStarts() throws Exception {
        // On mobile data the click only opens a dialog: no request reaches the download manager
        // and no program is stored.
        network(ConnectivityManager.TYPE_MOBILE);
        click(profile("p2001"), "Download");
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, downloadManager().getRequestCount());
        assertNull(downloads().getProgram("p2001"));
    }

    @Test
    public void cancelStopsTheDownloadAndForgetsTheProgram() throws Exception {
        // With device downloads held, the request stays pending, so Cancel is clicked while the
        // topic is stored but not complete.
        deviceDownloads = false;
        click(profile("p2001"), "Download");
        assertNotNull(await(() -> downloads().getTopic("t3001")));
        click(profile("p2001"), "Cancel");
        assertTrue(await(() -> downloads().getProgram("p2001") == null));
        // Cancel also removes the pending request, leaving a count of 0.
        assertEquals(0, downloadManager().getRequestCount());
    }

    @Test
    public void aFailedTopicStopsDownloadAll() throws Exception {
        server.stop();
        JsonObject data = StandInServer.loadData(StandInServer.DATA_RESOURCE);
        // Marks the first topic missing in the server's data, so its download fails.
        data.getAsJsonArray("topics").get(0).getAsJsonObject().addProperty("missing", true);
        start(new StandInServer(data));
        click(profile("p2001"), "Download all");
        // Exactly one request exists and it failed, so download all did not go on to the second
        // topic.
        assertTrue(await(() -> downloadManager().getRequestCount() == 1
                && shadowOf(downloadManager().getRequest(1)).getStatus() == DownloadManager.STATUS_FAILED));
        assertTrue(await(() -> !OfflineDownloadAllManager.getInstanceForProgram("p2001").isStillInFlight()));
        assertNull(downloads().getTopic("t3001"));
        assertNull(downloads().getTopic("t3002"));
        // The shadow's static queueCounter at 1 shows a single enqueue in total, which the request
        // count alone would not prove if a request had been removed.
        assertEquals(1L, (long) ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter"));
    }

    @Test
    public void theDownloadNotificationOpensTheApp() throws Exception {
        // The manager is created before the notification-click broadcast is sent; HomeActivity is
        // then expected to start.
        downloads();
        app().sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).setPackage(app().getPackageName()));
        Intent started = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Runs the auto-download service the app started, once it has started it. */
    private static void runStartedService() throws InterruptedException {
        Intent intent = await(() -> shadowOf(app()).getNextStartedService());
        assertEquals(AutoDownloadService.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started services, so the test builds AutoDownloadService itself
        // and runs it with the recorded intent.
        Robolectric.buildService(AutoDownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void autoDownloadFetchesTheFollowedProgramsTopicsAndChecksAgainLater() throws Exception {
        // Following p2001 through the server's favorites endpoint gives auto download a program to
        // fetch.
        new URL(base + "/favorites.ashx?c=add&id=p2001").openStream().close();
        AutoDownloadSettings.setAutoDownloadFeatureAvailable(true);
        AutoDownloadManager manager = AutoDownloadManager.getInstance();
        manager.setAutoDownloadEnabled(true);
        assertTrue(manager.shouldCheckForAutoDownloads());
        manager.checkForAutoDownloads();
        runStartedService();
        assertNotNull(completed("t3001"));
        assertNotNull(completed("t3002"));
        // The service downloads both topics and stores the last topic id, t3002, as the
        // auto-download token.
        assertEquals("t3002", AutoDownloadSettings.getAutoDownloadToken());

        new URL(base + "/favorites.ashx?c=add&id=p2002").openStream().close();
        // After p2002 is followed and an hour of looper time passes, the app starts the service
        // again, which fetches p2002's topic t3003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        runStartedService();
        assertNotNull(completed("t3003"));
    }

    @Test
    public void autoDownloadBacksOffOnErrorsThenGivesUp() throws Exception {
        // With the server stopped, every check fails and is retried.
        server.stop();
        AutoDownloadSettings.setAutoDownloadFeatureAvailable(true);
        AutoDownloadManager.getInstance().setAutoDownloadEnabled(true);
        AutoDownloadManager.getInstance().checkForAutoDownloads();
        for (int retries = 1; retries <= 3; retries++) {
            // A copy of retries, because the lambda needs an effectively final variable.
            int expected = retries;
            assertTrue(await(() -> AutoDownloadSettings.getAutoDownloadRetryCount() == expected));
            // Retry n comes after 60 << (n - 1) seconds: 60, 120, then 240. Idling one second
            // short leaves the count unchanged; the last second lets the next retry run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds((60L << (retries - 1)) - 1));
            assertEquals(expected, AutoDownloadSettings.getAutoDownloadRetryCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After the third retry the loop waits until getCheckAutoDownloadNotScheduled reports
        // false and shouldCheckForAutoDownloads returns false.
        assertTrue(await(() -> !AutoDownloadSettings.getCheckAutoDownloadNotScheduled()));
        assertFalse(AutoDownloadManager.getInstance().shouldCheckForAutoDownloads());
    }
}
