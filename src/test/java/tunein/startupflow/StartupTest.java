/*
 * Tests the app's start-up under Robolectric against a local StandInServer, with the main looper
 * paused, so no main-thread work runs unless a test idles the looper itself. setUp clears the
 * cached settings store and stores the server's base URL in default preferences before any test
 * code runs; tearDown stops that server. The helpers awaitStartedActivity, loadConfig and
 * configStored share one pattern: idle the main looper, sleep 20 ms of real time, and stop on
 * success or after a fixed number of rounds. The config tests depend on their call order, because
 * each successful load stores a reply that decides the state the next load reports.
 */
package tunein.startupflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import tunein.host.StandInServer;
import tunein.library.common.Globals;
import tunein.library.opml.Opml;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQueryEvents.OptionsState;
import tunein.settings.OptionsSettings;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.SplashScreenActivity;

/**
 * Start-up from the launcher activity against the stand-in back end: remote config, its
 * fallbacks, and the splash timeout.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartupTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own server, and
     * tearDown stops it.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Each test has a new application: drop the settings store cached from the last one.
        SettingsFactory.invalidateCache();
        pointAt(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void pointAt(String baseUrl) {
        // commit() writes synchronously, unlike apply(), so the setting is in place when this
        // method returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, baseUrl).commit();
    }

    /** Runs the main looper, in real time, until the app starts an activity (10 s at most). */
    private static Intent awaitStartedActivity() throws InterruptedException {
        // getNextStartedActivity takes each intent off the queue, so a started activity is
        // returned only once.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500; i++) {
            // In paused mode, queued main-thread tasks run only here; the sleep below gives work
            // on other threads real time to finish and post back.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = app.getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // 500 rounds of 20 ms is about 10 s of sleep, plus the time spent idling.
            Thread.sleep(20);
        }
        // Null means no activity was started in time; callers assert that the result is not null.
        return null;
    }

    private static OptionsState loadConfig(boolean force) throws InterruptedException {
        AtomicReference<OptionsState> result = new AtomicReference<>();
        // The callback fills the reference, which ends the loop below; force selects a forced
        // refresh, as the config tests use it.
        OptionsLoader.getInstance().refreshConfig(force, "test", 0, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null on timeout, which then fails the caller's assertEquals against an expected state.
        return result.get();
    }

    @Test
    public void launchLoadsRemoteConfigAndReachesHome() throws Exception {
        // setup() runs the splash through create, start and resume, which begins the config step.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        Intent home = awaitStartedActivity();

        assertNotNull("no activity started after the splash", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_splash_screen", false));
        assertTrue(splash.isFinishing());
        // Confirms the launch used the address written in setUp.
        assertEquals(server.getBaseUrl(), Globals.getFMBaseURL());
        assertTrue(OptionsSettings.getAppConfigResponse().contains("configuration"));
        assertEquals(50.0, Globals.getGaTrackerSampleRate(), 0.0);
        // Starting Home with the intent the splash produced checks that Home comes up with the
        // from_splash_screen extra.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void configFallsBackToCacheThenToSnapshot() throws Exception {
        server.setConfigAvailable(false);
        // Nothing is stored yet, so a failed fetch falls back to the default snapshot.
        assertEquals(OptionsState.REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT, loadConfig(true));

        server.setConfigAvailable(true);
        // This success stores the reply, and the next step relies on it; running the steps in
        // another order changes the expected states.
        assertEquals(OptionsState.REMOTE, loadConfig(true));

        server.setConfigAvailable(false);
        // The same failure now reports the stored copy instead of the snapshot.
        assertEquals(OptionsState.REMOTE_FAIL_LOCAL_CACHE, loadConfig(true));
    }

    @Test
    public void storedConfigIsUsedWithinItsTtl() throws Exception {
        // An unforced load with nothing stored still fetches, giving REMOTE.
        assertEquals(OptionsState.REMOTE, loadConfig(false));
        server.setConfigAvailable(false);
        // The server is down, yet an unforced load reports LOCAL_CACHE: within its TTL the stored
        // reply is used and the server is not asked.
        assertEquals(OptionsState.LOCAL_CACHE, loadConfig(false));
    }

    @Test
    public void returningFromBackgroundRefreshesConfig() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tells the app that its UI is hidden, as when it goes to the background; the assertion
        // below expects the stored config response to be empty afterwards.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        home.pause().stop();
        assertTrue(TextUtils.isEmpty(OptionsSettings.getAppConfigResponse()));

        // Bringing the activity back must trigger a refresh; the loop waits up to about 10 s for
        // the stored response.
        home.restart();
        for (int i = 0; i < 500 && TextUtils.isEmpty(OptionsSettings.getAppConfigResponse()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(OptionsSettings.getAppConfigResponse().contains("configuration"));
    }

    /** The device's network changes and the system says so. */
    private static void network(NetworkInfo.State state) {
        // A Wi-Fi network info with no detailed state, subtype 0 and isAvailable true, in the
        // given connection state.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        // The broadcast is what the app's receivers see; setting the active network alone sends
        // nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast, since the paused looper would otherwise hold it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, in real time, until a config is stored (the rounds of 20 ms at most). */
    private static boolean configStored(int rounds) throws InterruptedException {
        // With 25 rounds the wait is about 0.5 s, and with 500 rounds about 10 s.
        for (int i = 0; i < rounds && TextUtils.isEmpty(OptionsSettings.getAppConfigResponse()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return !TextUtils.isEmpty(OptionsSettings.getAppConfigResponse());
    }

    @Test
    public void reconnectingRefreshesConfig() throws Exception {
        network(NetworkInfo.State.DISCONNECTED);
        // A short 0.5 s window keeps this negative check fast: a disconnect must not store a
        // config.
        assertFalse(configStored(25));

        network(NetworkInfo.State.CONNECTED);
        // Reconnecting must store a config within about 10 s.
        assertTrue(configStored(500));
    }

    @Test
    public void powerSavingDialogOnHomeIsDismissedByItsButton() throws Exception {
        JsonObject data = StandInServer.loadData(StandInServer.DATA_RESOURCE);
        data.getAsJsonObject("config").addProperty("powersave.enabled", "True");
        StandInServer powerSaving = new StandInServer(data);
        try {
            // This overrides the address stored in setUp; the default server keeps running until
            // tearDown stops it.
            pointAt(powerSaving.start());
            // The config is loaded before Home is created, so Home sees the flag when it starts.
            assertEquals(OptionsState.REMOTE, loadConfig(true));
            Robolectric.buildActivity(HomeActivity.class).setup();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the click's posted work, including the dismissal.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        } finally {
            // Stops the second server even when an assertion fails.
            powerSaving.stop();
        }
    }

    @Test
    public void splashTimeoutReachesHome() throws Exception {
        // A server that takes the connection and never answers holds the config step.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port was picked by the OS (port 0); the socket never accepts, so the config
            // request waits.
            pointAt("http://127.0.0.1:" + silent.getLocalPort());
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs everything that is due, yet no activity has started, because the config
            // step is still waiting.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // Runs the splash's timeout task directly instead of waiting for its delay.
            new TimeoutLaunchHomeRunnable(splash).run();

            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the splash timeout did not go home", home);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        }
        // The held config step now fails; wait for it so that it does not outlive this test.
        loadConfig(false);
    }
}
