package tunein.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltadex.tuneinadsdkv2.adapter.CompanionAdView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.AdReplies;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQueryEvents.OptionsState;
import tunein.mediasession.MediaSessionManager;
import tunein.nowplaying.NowPlayingAppState;
import tunein.player.TuneInAudioState;
import tunein.startupflow.StartupFlowSettings;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.PlayerActivity;
import tunein.ui.actvities.SplashScreenActivity;

/**
 * Ads and measurement against the stand-in back end and ad services: the welcome interstitial of
 * the startup flow, the first-launch conversion report, the preroll before a station with its
 * tracking and companion, the player's ad screen name, and Nielsen's play and stop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdsTest {
    /**
     * Loaded anew for every test, since JUnit builds a new instance per test. Tests change it
     * before start() builds the server from it.
     */
    private final JsonObject data = StandInServer.loadData("/standin-data.json");
    private StandInServer server;
    private final PlaybackDevice device = new PlaybackDevice(300);

    /** Starts the stand-in with the given config options changed. */
    private void start(String... options) throws Exception {
        // Options are read as key/value pairs. For example, start("a", "true", "b", "2") sets
        // config.a to "true" and config.b to "2". An odd count makes the last read run past the
        // array.
        for (int i = 0; i < options.length; i += 2) {
            data.getAsJsonObject("config").addProperty(options[i], options[i + 1]);
        }
        // Built only after the config edits, so the server serves the changed data.
        server = new StandInServer(data);
        device.start(server, AudioSessionController.class, MediaSessionManager.class);
        // Cleared after the server is up, so each test sees only its own ad events.
        AdReplies.events().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent launchSplash() throws Exception {
        // setup() runs the splash activity through resume. The intent it starts afterwards is
        // awaited and returned.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static TuneInAudioState state() {
        // Guards against there being no now-playing state yet, before anything has been tuned.
        NowPlayingAppState state = TuneIn.get().getNowPlayingAppContext().getNowPlayingAppState();
        return state == null ? null : state.getTuneInAudioState();
    }

    private void loadConfig() throws Exception {
        AtomicReference<OptionsState> loaded = new AtomicReference<>();
        // The callback stores the outcome. The assertion requires the config to have come from the
        // server rather than any other source.
        OptionsLoader.getInstance().refreshConfig(true, "test", 0, loaded::set);
        assertEquals(OptionsState.REMOTE, device.await(loaded::get));
    }

    /** Loads the config, then plays a station, as a second tune of the app's life. */
    private Activity play(String guideId) throws Exception {
        loadConfig();
        Globals.setUserTuned();
        Intent tune = new IntentFactory().buildTuneIntent(RuntimeEnvironment.getApplication(), guideId);
        Activity player = Robolectric.buildActivity(PlayerActivity.class, tune).setup().get();
        // The lambda yields the state only once it is Playing and null before then, so the await
        // ends when playback starts.
        assertEquals(TuneInAudioState.Playing, device.await(() -> state() == TuneInAudioState.Playing ? state() : null));
        return player;
    }

    @Test
    public void welcomeInterstitialShowsOnALaterLaunchAndDismissesItselfIntoHome() throws Exception {
        // Turns the welcome interstitial on with a duration of "2", and marks this launch as a
        // later one below.
        start("ads.welcome.enabled", "true", "ads.welcome.duration", "2");
        StartupFlowSettings.setFirstLaunchOfSplash(false);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        // While the dialog shows, no activity may have been started. Home must come only after it
        // closes itself.
        Dialog interstitial = device.await(ShadowDialog::getLatestDialog);
        assertNotNull("no interstitial shown", interstitial);
        assertTrue(interstitial.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent home = device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(interstitial.isShowing());
        // Its events reach the tracker, with the config's sample rate.
        assertTrue(ShadowLog.getLogsForTag("GATracker").stream().anyMatch(log -> log.msg.matches("event ad/interstitial/show sampleRate=50.0.*")));
    }

    @Test
    public void noWelcomeInterstitialForASubscriber() throws Exception {
        // An active subscription must suppress the interstitial even though it is enabled.
        start("ads.welcome.enabled", "true", "subscription.status", "Active");
        StartupFlowSettings.setFirstLaunchOfSplash(false);

        assertEquals(HomeActivity.class.getName(), launchSplash().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFirstLaunchSendsTheConversionReportOnce() throws Exception {
        // Two splash launches must leave exactly one entry under the conversion tag, so a repeat
        // launch sends nothing.
        start("adwords.enabled", "true", "ads.welcome.enabled", "false");
        launchSplash();
        launchSplash();
        assertEquals(1, ShadowLog.getLogsForTag("AdWordsConversion").size());
    }

    @Test
    public void thePlayerNamesItsScreenToTheAdCodeWhileItShows() throws Exception {
        start();
        // Built without a tune intent; only the screen name the ad code sees is checked.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        assertTrue(device.await(() -> "NowPlaying".equals(TuneIn.get().getCurrentAdScreenName())));
        // Pausing the activity must change the ad screen name away from "NowPlaying".
        player.pause();
        assertTrue(device.await(() -> !"NowPlaying".equals(TuneIn.get().getCurrentAdScreenName())));
    }

    @Test
    public void prerollPlaysBeforeTheStationTrackedWithItsCompanionInThePlayer() throws Exception {
        // Audio ads on, so tuning the station must first fetch and play a preroll.
        start("audioads.enabled", "true");
        ViewGroup ads = (ViewGroup) play("s1001").findViewById(R.id.ad_container);
        assertTrue(AdReplies.events().toString(), AdReplies.events().contains("media"));
        assertTrue("no impression reported", device.await(() -> AdReplies.events().contains("report")));
        device.await(() -> AdReplies.events().contains("track:AdVideoComplete"));
        List<String> tracked = new ArrayList<>(AdReplies.events());
        // Only tracking events are kept. The exact list pins both which events are sent and their
        // order, from impression to completion.
        tracked.removeIf(event -> !event.startsWith("track:"));
        assertEquals("[track:AdImpression, track:AdVideoStart, track:AdVideoFirstQuartile, track:AdVideoMidpoint, track:AdVideoComplete]", tracked.toString());
        // During the ad the first child of the container is the companion view.
        assertTrue(device.await(() -> ads.getChildAt(0) instanceof CompanionAdView));
        // The companion lasts the ad's length; then the banners come back.
        assertTrue(device.await(() -> ads.getChildAt(0) instanceof TextView));
    }

    @Test
    public void playerShowsABannerAd() throws Exception {
        // Audio ads are off so no preroll comes before the banner.
        start("bannerads.enabled", "true", "audioads.enabled", "false");
        Activity player = play("s1001");
        ViewGroup ads = (ViewGroup) player.findViewById(R.id.ad_container);
        assertTrue(device.await(() -> ads.getChildCount() > 0));
        assertEquals("Banner ad standin-banner", ((TextView) ads.getChildAt(0)).getText().toString());
    }

    @Test
    public void theBannerShowsAgainWhenThePlayerIsRecreated() throws Exception {
        start("bannerads.enabled", "true", "audioads.enabled", "false");
        // The config is loaded before the player exists, so the banner can be placed on its first
        // creation.
        loadConfig();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).setup();
        assertTrue(device.await(() -> ((ViewGroup) player.get().findViewById(R.id.ad_container)).getChildCount() > 0));
        // recreate() replaces the activity, so the container is looked up again from the new
        // instance.
        player.recreate();
        ViewGroup ads = (ViewGroup) player.get().findViewById(R.id.ad_container);
        assertTrue(device.await(() -> ads.getChildCount() > 0));
    }

    @Test
    public void playerShowsTheFallbackBannerWhenTheAdFails() throws Exception {
        // Removes the ad unit id from the third ads entry before the server starts, so that banner
        // request fails and the fallback image must be shown.
        data.getAsJsonObject("ads").getAsJsonArray("ads").get(2).getAsJsonObject().remove("adUnitId");
        start("bannerads.enabled", "true", "audioads.enabled", "false");
        Activity player = play("s1001");
        ViewGroup ads = (ViewGroup) player.findViewById(R.id.ad_container);
        assertTrue(device.await(() -> ads.getChildCount() > 0));
        assertNotNull(ads.findViewById(R.id.ad_fallback_image));
    }

    @Test
    public void lotameAudiencesAreFetchedWithTheConfig() throws Exception {
        start();
        loadConfig();
        // The fetched audiences are compared as the string form of the list.
        assertEquals("[jazz-lovers, night-listeners]", String.valueOf(device.await(LotameSettings::getAudiences)));
        assertNotNull(device.await(() -> AdReplies.events().contains("lotame")));
    }

    @Test
    public void nielsenMeasuresPlayAndStop() throws Exception {
        start("nielsen.enabled", "true");
        Activity player = play("s1001");
        // Pressing play/stop ends playback. The wait for Stopped makes sure the stop call has been
        // logged before the log is read.
        player.findViewById(R.id.button_play_stop).performClick();
        device.await(() -> state() == TuneInAudioState.Stopped);

        // The measurement SDK's log messages are collected in order: one play with the channel
        // name, then one stop.
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppSdk")) {
            calls.add(item.msg);
        }
        assertEquals("[play {\"channelName\":\"HJ-1001\"}, stop]", calls.toString());
    }

    @Test
    public void collectedMetricsAreFlushedWhenTheAppGoesToTheBackground() throws Exception {
        start("analytics.metrics.enabled", "true");
        play("s1001");
        // Trimming memory with TRIM_MEMORY_UI_HIDDEN is the platform's signal that the app's UI
        // has gone out of sight. Metrics collected while playing must then be logged with the
        // "metric audioPlayer." prefix.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        List<String> flushed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("metric audioPlayer.")) {
                flushed.add(item.msg);
            }
        }
        assertFalse(flushed.isEmpty());
    }

    @Test
    public void stationPlaysWithoutThePrerollWhenTheAdServerIsTooSlow() throws Exception {
        // Gives the first ads entry a timeout of 1 before the server starts.
        data.getAsJsonObject("ads").getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("timeout", 1);
        start("audioads.enabled", "true");
        CountDownLatch adServer = new CountDownLatch(1);
        // Replies to requests containing "zoneId=" are held until the latch is released. The
        // station must therefore reach Playing while the ad server is still silent.
        server.holdReplies("zoneId=", adServer);
        play("s1001");
        // The held replies are released only after playback started, and no ad media event may
        // have been recorded.
        adServer.countDown();
        assertFalse(AdReplies.events().contains("media"));
    }

    @Test
    public void noPrerollWhenAudioAdsAreOff() throws Exception {
        // With audio ads off, tuning must record no ad media event at all.
        start("audioads.enabled", "false");
        play("s1001");
        assertFalse(AdReplies.events().contains("media"));
    }
}
