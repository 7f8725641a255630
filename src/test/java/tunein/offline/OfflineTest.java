package tunein.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import tunein.host.DeviceDownloads;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.opml.Opml;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.ViewModelActivity;

/**
 * Downloads from a program's profile on the stand-in back end, completed by the device's download
 * manager (DeviceDownloads).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfflineTest {
    private StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        ReflectionHelpers.setStaticField(OfflineDownloadManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OfflineMetadataStore.class, "sInstance", null);
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(OfflineDownloadAllManager.class, "sDownloadAllManagers").clear();
        start(server);
        DeviceDownloads.start();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void start(StandInServer server) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void network(int type) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the device (main looper, downloads, real time for the network) until the check holds. */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 400 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            DeviceDownloads.completePending(app());
            result = check.get();
        }
        return Boolean.FALSE.equals(result) ? null : result;
    }

    private static TextView find(View view, String text) {
        TextView found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                ? (TextView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Clicks the first clickable view holding the text, once it shows. */
    private static void click(Activity activity, String text) throws InterruptedException {
        View view = await(() -> find(activity.getWindow().getDecorView(), text));
        assertNotNull("not on screen: " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Activity profile(String guideId) {
        return Robolectric.buildActivity(ViewModelActivity.class, new IntentFactory().buildProfileIntent(app(), guideId)).setup().get();
    }

    private static OfflineDownloadManager downloads() {
        return OfflineDownloadManager.getInstance();
    }

    @Test
    public void downloadedTopicIsKeptThenDeleted() throws Exception {
        Activity screen = profile("p2001");
        click(screen, "Download");
        OfflineTopic topic = await(() -> {
            OfflineTopic stored = downloads().getTopic("t3001");
            return stored != null && stored.isComplete() ? stored : null;
        });
        assertNotNull(topic);
        assertTrue(new File(topic.getDestination()).length() > 44);
        assertEquals("t3002", OfflineTopic.getNextGuideIdForTopicId(app(), "t3001"));
        assertNull(downloads().getTopic("t3002"));

        Activity again = profile("p2001");
        click(again, "Delete");
        assertTrue(await(() -> downloads().getProgram("p2001") == null));
        assertNull(downloads().getTopic("t3001"));
        assertFalse(new File(topic.getDestination()).exists());
    }
}
