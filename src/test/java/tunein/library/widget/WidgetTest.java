/*
 * Adds TuneIn widgets to the Robolectric AppWidgetManager shadow and checks, through the views the
 * host renders, what they show while a PlaybackDevice plays stations from a StandInServer. Tune
 * intents go straight to the audio service, and the checks read device.session for playback state
 * and the widget views for titles, recents and button images. Each await keeps polling until both
 * playback and the widget view agree.
 */
package tunein.library.widget;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import tunein.recents.RecentsController;

/**
 * A home-screen widget added to the host shows the station playing, and its stop button stops it; two rows high
 * it shows the recents, and a tapped one plays; the dark and mini widgets draw their buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetTest {
    private final StandInServer server = new StandInServer();
    /**
     * The device is started against the server in setUp, with AudioSessionController passed in,
     * and listens before any test runs.
     */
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
        // Only the server is stopped here; it is the one handed to device.start in setUp.
        server.stop();
    }

    @Test
    public void widgetShowsThePlayingStationAndItsStopButtonStopsIt() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // The host creates the widget from the provider and its 1x1 layout; the id it returns
        // addresses the rendered view below.
        int widgetId = host.createWidget(TuneInWidgetProvider.class, R.layout.widget_1x1);
        // The service is started directly with a tune intent for s1001 and a default TuneConfig,
        // without opening any screen.
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        // The check passes only when the session exists, plays, and the widget title reads the
        // station's name, so a widget updated before playback began does not count.
        assertNotNull(device.await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing
                && "Harbour Jazz".contentEquals(((TextView) host.getViewFor(widgetId).findViewById(R.id.widgetTitle)).getText())));

        host.getViewFor(widgetId).findViewById(R.id.widgetStop).performClick();
        // The session is known to be non-null here because the previous await required it.
        assertNotNull(device.await(() -> TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Stopped));
    }

    @Test
    public void twoRowWidgetShowsRecentsAndATappedOnePlays() throws Exception {
        // The recent is stored before the widget is created, so the widget has an entry for its
        // recents row.
        new RecentsController(app).addRecent("s1001", "Harbour Jazz", "", "");
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = host.createWidget(TuneInWidgetProvider.class, R.layout.widget_1x1);
        // The home screen makes it two cells high (and four wide), in dp.
        Bundle twoRows = new Bundle();
        // 250 by 110 dp stands for four cells wide and two high, per the comment above; the host
        // passes these options on to the provider.
        twoRows.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        twoRows.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, twoRows);
        View recent = device.await(() -> {
            View slot = host.getViewFor(widgetId).findViewById(R.id.widgetRecent1);
            // The slot counts only once it is visible, so the click below lands on a shown recent.
            return slot != null && slot.getVisibility() == View.VISIBLE ? slot : null;
        });

        recent.performClick();
        // The tapped recent must start a session on its own guide id, s1001, and reach Playing.
        assertNotNull(device.await(() -> device.session != null && "s1001".equals(device.session.getPrimaryAudioGuideId())
                && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
    }

    @Test
    public void darkAndMiniWidgetsShowTheirButtonImages() throws Exception {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // The dark provider reuses the 1x1 layout while the mini provider has its own layout, so
        // the buttons are looked up by different ids.
        int dark = host.createWidget(TuneInWidgetProviderDark.class, R.layout.widget_1x1);
        int mini = host.createWidget(TuneInWidgetProviderMini.class, R.layout.widget_mini);
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        // Playback is awaited first, so the button images checked below are those drawn during
        // play.
        assertNotNull(device.await(() -> device.session != null && TuneInAudioState.fromInt(device.session.getState()) == TuneInAudioState.Playing));
        assertNotNull(device.await(() -> ((ImageView) host.getViewFor(dark).findViewById(R.id.widgetTransportButton)).getDrawable()));
        assertNotNull(device.await(() -> ((ImageView) host.getViewFor(mini).findViewById(R.id.widget_mini_id_button_play_pause)).getDrawable()));
    }
}
