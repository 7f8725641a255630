/*
 * Drives one AudioService per test by calling its lifecycle and onStartCommand directly, while the
 * guide requests go to a local server whose address is written into the preferences before the
 * service is created. A receiver registered in setUp keeps the latest broadcast status and the
 * sequence of states it passed through. Each test sends an intent and then polls the main looper
 * until that status reaches the awaited state, so the order is always: send a command, await its
 * state, then assert on the status or the state list.
 */
package tunein.audio.audioservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import tunein.analytics.AnalyticsSettings;
import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.host.StandInServer;
import tunein.library.opml.Opml;
import tunein.player.TuneInAudioError;
import tunein.settings.SettingsFactory;

/**
 * The audio service against the engine stand-in and the stand-in back end: a tune through the
 * guide to playing, the transport commands, and the two ways a tune fails.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AudioServiceTest {
    private final StandInServer server = new StandInServer();
    /**
     * States in broadcast order, with a repeat of the state just recorded dropped: statuses
     * PREFETCH, PREFETCH, OPENING give [PREFETCH, OPENING].
     */
    private final List<State> states = new ArrayList<>();
    /**
     * Null until the first status broadcast arrives.
     */
    private AudioStatus lastStatus;
    private Context context;
    private AudioService service;

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the guide base URL that server.start() returns is in place
        // before the service is built below.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        // Registered before the service exists so the very first status is caught; the test that
        // expects PREFETCH first depends on this order.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                lastStatus = intent.getParcelableExtra("tunein.audioservice.audioStatus");
                if (states.isEmpty() || states.get(states.size() - 1) != lastStatus.getState()) {
                    states.add(lastStatus.getState());
                }
            }
        }, new IntentFilter("tunein.audioservice.broadcast.STATUS"));
        // create() runs only onCreate; every command reaches the service later through send.
        service = Robolectric.buildService(AudioService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
    }

    private void send(Intent intent) {
        // Calls onStartCommand on the calling thread with flags 0, and every command uses start id
        // 1.
        service.onStartCommand(intent, 0, 1);
    }

    private void tune(String guideId) {
        TuneRequest request = new TuneRequest();
        request.setGuideId(guideId);
        send(AudioServiceIntentFactory.createTuneIntent(context, request, new TuneConfig(), new ServiceConfig()));
    }

    /** Runs the main looper, in real time, until the last broadcast status is in the state (10 s at most). */
    private void awaitState(State state) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. Each round idles the paused main looper so
        // pending broadcasts are delivered, then sleeps so work off the main thread, such as
        // requests to the server, can progress in real time. The loop stops early at the first
        // matching status, and the assert after it reports whatever state was reached last.
        for (int i = 0; i < 500 && (lastStatus == null || lastStatus.getState() != state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(state, lastStatus.getState());
    }

    @Test
    public void tuneStationPlaysWithMetadataThenPausesResumesAndStops() throws Exception {
        tune("s1001");
        awaitState(State.PLAYING);
        // States are recorded only when they change, so indexOf finds the first time each state
        // was entered, and these lines check the order PREFETCH, OPENING, BUFFERING, PLAYING. The
        // state list is the failure message.
        assertEquals(State.PREFETCH, states.get(0));
        assertTrue(states.toString(), states.indexOf(State.OPENING) > 0);
        assertTrue(states.toString(), states.indexOf(State.BUFFERING) > states.indexOf(State.OPENING));
        assertTrue(states.toString(), states.indexOf(State.PLAYING) > states.indexOf(State.BUFFERING));
        assertEquals("s1001", lastStatus.getAudioMetadata().getPrimaryGuideId());
        assertEquals("Harbour Jazz", lastStatus.getAudioMetadata().getPrimaryTitle());

        // A follow of the station playing reaches the player's status.
        assertFalse(lastStatus.isPreset());
        // setPackage keeps the broadcast inside this app; a single idle then delivers both it and
        // the status update that follows.
        context.sendBroadcast(new Intent("tunein.network.controller.FollowController.FOLLOW")
                .setPackage(context.getPackageName()).putExtra("guideId", "s1001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastStatus.isPreset());

        send(AudioServiceIntentFactory.createPauseIntent(context));
        awaitState(State.PAUSED);
        send(AudioServiceIntentFactory.createResumeIntent(context));
        awaitState(State.PLAYING);
        send(AudioServiceIntentFactory.createStopIntent(context));
        awaitState(State.STOPPED);
    }

    @Test
    public void theIdleServiceFlushesItsMetricsBeforeItStops() throws Exception {
        // Turned on before the tune so the playback has metrics to report.
        AnalyticsSettings.setMetricsReportingEnabled(true);
        tune("s1001");
        awaitState(State.PLAYING);
        send(AudioServiceIntentFactory.createStopIntent(context));
        awaitState(State.STOPPED);
        // Advances the paused looper's clock by 3 s, running the delayed tasks that fall due after
        // the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("MetricConsolidationService").stream().anyMatch(log -> log.msg.startsWith("metric audioPlayer.")));
    }

    /** The config refresh and the widgets' receivers take broadcasts from this app and the system alone. */
    @Test
    public void theServicesReceiversAreClosedToOtherApps() {
        int closed = 0;
        // Of the receivers registered by the time the service is created, only those with either
        // action are checked. Each must carry RECEIVER_NOT_EXPORTED, its first action labels a
        // failure, and exactly two must be found.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("tunein.audioservice.CONFIG_REFRESH") || receiver.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)) {
                assertEquals(receiver.intentFilter.getAction(0), Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                closed++;
            }
        }
        assertEquals(2, closed);
    }

    @Test
    public void stationWithoutStreamEndsInTheEnginesError() throws Exception {
        // The guide lookup succeeds (OPENING is reached), and the failure then comes from the
        // engine.
        tune("s1010");
        awaitState(State.ERROR);
        assertTrue(states.toString(), states.contains(State.OPENING));
        assertEquals(TuneInAudioError.StreamIdle, lastStatus.getAudioError());
    }

    @Test
    public void unknownGuideItemFailsBeforePlaying() throws Exception {
        // The guide lookup itself fails, so the state list never reaches OPENING.
        tune("s9999");
        awaitState(State.ERROR);
        assertEquals(TuneInAudioError.CannotContactTunein, lastStatus.getAudioError());
        assertTrue(states.toString(), !states.contains(State.OPENING));
    }
}
