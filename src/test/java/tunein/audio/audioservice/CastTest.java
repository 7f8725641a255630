/*
 * Tunes a station to playing on the phone, attaches a cast device through the service's intents,
 * and follows the broadcast status while it casts, pauses, resumes and detaches. The server's
 * address goes both to the cast receiver and to the guide preference, so both sides use the same
 * server. A receiver keeps only the latest status, and await polls it until both the state and the
 * casting flag match.
 */
package tunein.audio.audioservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import tunein.audio.audioservice.model.AudioStatus;
import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.audio.audioservice.model.ServiceConfig;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.host.StandInServer;
import tunein.library.opml.Opml;
import tunein.settings.SettingsFactory;

/**
 * Casting: a playing station moves to the cast device, whose media status becomes the service's
 * status (playing, paused), and leaving the device ends the cast.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CastTest {
    private final StandInServer server = new StandInServer();
    private AudioStatus lastStatus;
    private Context context;
    private AudioService service;

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        context = RuntimeEnvironment.getApplication();
        String base = server.start();
        // The cast receiver gets the same base address as the guide, so it can reach the same
        // station data once the tune moves to the device.
        CastReceiver.setServiceBase(base);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Opml.BASE_URL_SETTING, base).commit();
        // Only the latest status is kept; this test asserts on no state sequence.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                lastStatus = intent.getParcelableExtra("tunein.audioservice.audioStatus");
            }
        }, new IntentFilter("tunein.audioservice.broadcast.STATUS"));
        service = Robolectric.buildService(AudioService.class).create().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
    }

    private void send(Intent intent) {
        service.onStartCommand(intent, 0, 1);
    }

    /**
     * Waits on the casting flag as well as the state, because PLAYING holds both before and after
     * the attach: after the attach, waiting for PLAYING alone would end at once on the phone's
     * status. The limit is 500 rounds of 20 ms, about 10 s.
     */
    private void await(State state, boolean casting) throws InterruptedException {
        for (int i = 0; i < 500 && (lastStatus == null || lastStatus.getState() != state
                || lastStatus.getStateExtras().isCasting() != casting); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(state, lastStatus.getState());
        assertEquals(casting, lastStatus.getStateExtras().isCasting());
    }

    @Test
    public void playingStationMovesToTheCastDeviceAndFollowsItsStatus() throws Exception {
        TuneRequest request = new TuneRequest();
        request.setGuideId("s1001");
        send(AudioServiceIntentFactory.createTuneIntent(context, request, new TuneConfig(), new ServiceConfig()));
        await(State.PLAYING, false);

        // "Living Room" is the name expected back in the status, and "route-1" is the route id
        // given with it.
        send(AudioServiceIntentFactory.createAttachCastIntent(context, new CastDevice("Living Room"), "route-1", new ServiceConfig()));
        await(State.PLAYING, true);
        assertEquals("Living Room", lastStatus.getCastName());
        assertEquals("Harbour Jazz", lastStatus.getAudioMetadata().getPrimaryTitle());

        // The receiver's paused status maps to PAUSED, its playing status back to PLAYING.
        send(AudioServiceIntentFactory.createPauseIntent(context));
        await(State.PAUSED, true);
        send(AudioServiceIntentFactory.createResumeIntent(context));
        await(State.PLAYING, true);

        // After the detach, STOPPED must come with casting off, and the cast name is cleared.
        send(AudioServiceIntentFactory.createDetachCastIntent(context, new ServiceConfig()));
        await(State.STOPPED, false);
        assertNull(lastStatus.getCastName());
    }
}
