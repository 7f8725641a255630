package tunein.audio.audiosession;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tunein.audio.audiosession.model.AudioSession;
import tunein.host.StandInServer;
import tunein.library.opml.Opml;
import tunein.settings.SettingsFactory;

/** The device the playback tests run: the app pointed at a stand-in, the services it starts, the last audio session. */
public class PlaybackDevice {
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final int rounds;
    /** The last audio session the controller told of, once {@link #listen()} is on. */
    public AudioSession session;

    /** A device whose {@link #await} gives up after the rounds of 20 ms. */
    public PlaybackDevice(int rounds) {
        this.rounds = rounds;
    }

    /**
     * Points a new application at the started stand-in. Each test has a new application: the given singletons
     * holding the last one's go.
     */
    public void start(StandInServer server, Class<?>... singletons) throws Exception {
        SettingsFactory.invalidateCache();
        for (Class<?> singleton : singletons) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    /** Keeps the last audio session in {@link #session}. */
    public void listen() {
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

    /** Runs the device until the check holds: the main looper in real time, and the services the app starts. */
    public <T> T await(Supplier<T> check) throws Exception {
        for (int i = 0; i < rounds; i++) {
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
}
