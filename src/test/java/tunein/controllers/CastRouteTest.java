/*
 * Tests the player's media route button and ChromeCastLocalController under Robolectric with the
 * main looper paused. Robolectric records service starts without running them, so the tests find a
 * started service by its intent action and build and start that service themselves. One test also
 * runs a StandInServer whose config turns casting off, and waits for that config before opening
 * the player.
 */
package tunein.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.widget.ListView;

import com.google.android.gms.cast.CastDevice;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import tunein.audio.audioservice.AudioService;
import tunein.audio.audiosession.AudioSessionService;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.PlayerActivity;

/**
 * The player's cast button: choosing the device found hands playback to it and a cast the service ends leaves it,
 * the config can hide it, and a route the service casts to is selected again once the router finds it, without a
 * second hand-over.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CastRouteTest {

    /**
     * Takes started-service intents until one has the given action; those before it are thrown
     * away, and null is returned once the queue is empty.
     */
    private static Intent nextServiceIntent(String action) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void routeButtonCastsToTheChosenDeviceUntilTheServiceEndsTheCast() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Runs a second of the player's delayed setup work before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaRouteButton button = (MediaRouteButton) player.findViewById(R.id.media_route_button);
        button.performClick();
        // Clicking the button opens the route chooser; the first listed route is picked.
        ListView routes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        routes.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The ATTACH_CAST start carries the chosen CastDevice in its "castDevice" extra, and the
        // button is selected at once.
        Intent attach = nextServiceIntent("tunein.audioservice.ATTACH_CAST");
        assertEquals("Living Room", ((CastDevice) attach.getParcelableExtra("castDevice")).getFriendlyName());
        assertTrue(button.isSelected());

        // With nothing playing the audio service idles and ends, and the cast with it.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, attach).create().startCommand(0, 1);
        // After a second with nothing playing, the service is destroyed, and the CAST_DISCONNECT
        // start it leaves is run on AudioSessionService, which clears the button's selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.destroy();
        Robolectric.buildService(AudioSessionService.class, nextServiceIntent("tunein.audiosession.CAST_DISCONNECT")).create().startCommand(0, 1);
        assertFalse(button.isSelected());
    }

    @Test
    public void configWithCastingOffHidesTheCastButton() throws Exception {
        // Copies the server's data and sets the config's "chromecast.enabled" to the string
        // "false" before a server is built from it.
        JsonObject data = StandInServer.loadData(StandInServer.DATA_RESOURCE);
        data.getAsJsonObject("config").addProperty("chromecast.enabled", "false");
        StandInServer server = new StandInServer(data);
        SettingsFactory.invalidateCache();
        // commit() stores the new server's base URL before the refresh below reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Opml.BASE_URL_SETTING, server.start()).commit();
        try {
            boolean[] loaded = {false};
            OptionsLoader.getInstance().refreshConfig(true, "test", OptionsQuery.TIMEOUT_NONE, state -> loaded[0] = true);
            // Waits up to 300 rounds of 20 ms for the config callback, so the player is built with
            // casting already off.
            for (int i = 0; i < 300 && !loaded[0]; i++, Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The record button proves the player's controls were inflated, so a missing route
            // button means it was hidden, not that the layout failed to load.
            assertNotNull(player.findViewById(R.id.button_record));
            assertNull(player.findViewById(R.id.media_route_button));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void routeNotFoundYetIsSelectedOnRetry() throws Exception {
        ChromeCastLocalController controller = new ChromeCastLocalController(RuntimeEnvironment.getApplication());
        // Resumes the controller before asking it to reattach.
        controller.onResume();
        // The router has not found this route yet, so the default route stays selected at first.
        controller.attachToExistingRoute("cast:living-room", 1);
        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(router.getSelectedRoute().isDefault());
        // Polls up to 100 rounds of 20 ms, until the router finds the route and the controller
        // selects it.
        for (int i = 0; i < 100 && router.getSelectedRoute().isDefault(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("cast:living-room", router.getSelectedRoute().getId());
        // Selecting a route the service already casts to starts no second ATTACH_CAST.
        assertNull(nextServiceIntent("tunein.audioservice.ATTACH_CAST"));
    }
}
