package tunein.recordings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.audio.audiosession.model.AudioSession;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.player.TuneInAudioState;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;

/**
 * Recording a station for a few seconds lists the recording in the home's recordings tab, where
 * its menu renames and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordingTest {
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

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The row of the recordings list showing the text, or null. */
    private static View row(View root, String text) {
        View view = list(root) == null ? null : find(list(root), text);
        while (view != null && !(view.getParent() instanceof ListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Long-presses the row, then picks the entry of the menu that opens. */
    private void menu(View row, String entry) {
        row.showContextMenu();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i).toString())) {
                shadowOf(menu).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingIsListedRenamedAndDeleted() throws Exception {
        app.startService(AudioSessionIntentFactory.createTuneIntent(app, "s1001", new TuneConfig()));
        assertNotNull(await(() -> session != null && "s1001".equals(session.getPrimaryAudioGuideId()) && TuneInAudioState.fromInt(session.getState()) == TuneInAudioState.Playing));
        session.startRecording();
        long end = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > end);
        session.stopRecording();
        assertNotNull(await(() -> !new RecordingsController().getRecordings().isEmpty()));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        View recording = await(() -> row(home.getWindow().getDecorView(), "Harbour Jazz"));
        assertNotNull("no recording listed", recording);

        menu(recording, "Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.recording_name)).setText("Morning jazz");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View renamed = await(() -> row(home.getWindow().getDecorView(), "Morning jazz"));
        assertNotNull("the recording keeps its name", renamed);

        menu(renamed, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(await(() -> row(home.getWindow().getDecorView(), "Morning jazz") == null));
        assertTrue(new RecordingsController().getRecordings().isEmpty());
    }
}
