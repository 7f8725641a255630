package tunein.library.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.PlaybackDevice;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.player.TuneInAudioState;

/**
 * A home-screen widget added to the host shows the station playing, and its stop button stops it; the dark and
 * mini widgets draw their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetTest {
    private final StandInServer server = new StandInServer();
    private final PlaybackDevice device = new PlaybackDevice(300);
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.start(server, AudioSessionController.class);
        device.listen();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void widgetShowsThePlayingStationAndItsStopButtonStopsIt() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = host.createWidget(TuneInWidgetProvider.class, R.layout.widget_1x1);
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertNotNull(device.await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing
                && "Harbour Jazz".contentEquals(((TextView) host.getViewFor(widgetId).findViewById(R.id.widgetTitle)).getText())));

        host.getViewFor(widgetId).findViewById(R.id.widgetStop).performClick();
        assertNotNull(device.await(() -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Stopped));
    }

    @Test
    public void darkAndMiniWidgetsShowTheirButtonImages() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int dark = host.createWidget(TuneInWidgetProviderDark.class, R.layout.widget_1x1);
        int mini = host.createWidget(TuneInWidgetProviderMini.class, R.layout.widget_mini);
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertNotNull(device.await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        assertNotNull(device.await(() -> ((ImageView) host.getViewFor(dark).findViewById(R.id.widgetTransportButton)).getDrawable()));
        assertNotNull(device.await(() -> ((ImageView) host.getViewFor(mini).findViewById(R.id.widget_mini_id_button_play_pause)).getDrawable()));
    }
}
