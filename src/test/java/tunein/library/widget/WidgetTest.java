package tunein.library.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.model.AudioSession;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.player.TuneInAudioState;
import tunein.settings.SettingsFactory;

/**
 * A home-screen widget added to the host shows the station playing, and its stop button stops it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetTest {
    private final StandInServer server = new StandInServer();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Context app;
    private AudioSession session;

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        Field instance = AudioSessionController.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        AudioSessionController.getInstance().addSessionListener(new AudioSessionController.AudioSessionListener() {
            @Override
            public void onAudioMetadataUpdate(AudioSession update) {
                session = update;
            }

            @Override
            public void onAudioPositionUpdate(AudioSession update) {
            }

            @Override
            public void onAudioSessionUpdated(AudioSession update) {
                session = update;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the device until the check holds: the main looper in real time, and the services the app starts. */
    private <T> T await(Supplier<T> check) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, i);
            }
            T result = check.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void widgetShowsThePlayingStationAndItsStopButtonStopsIt() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = host.createWidget(TuneInWidgetProvider.class, R.layout.widget_1x1);
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertNotNull(await(() -> session != null && TuneInAudioState.fromInt(session.getState()) == TuneInAudioState.Playing
                && "Harbour Jazz".contentEquals(((TextView) host.getViewFor(widgetId).findViewById(R.id.widgetTitle)).getText())));

        host.getViewFor(widgetId).findViewById(R.id.widgetStop).performClick();
        assertNotNull(await(() -> TuneInAudioState.fromInt(session.getState()) == TuneInAudioState.Stopped));
    }
}
