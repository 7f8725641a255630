package tunein.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import tunein.helpers.EchoHelper;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.model.common.GuideItem;
import tunein.settings.SettingsFactory;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EchoTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GuideItem item(String guideId) {
        return new Gson().fromJson("{\"GuideId\":\"" + guideId + "\",\"Title\":\"t\"}", GuideItem.class);
    }

    /** Runs the main looper in real time until the condition holds (10 s at most). */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }

    /** An accepted echo reaches the service; a refused one is told to the user. */
    @Test
    public void postingAnEchoReachesTheService() throws Exception {
        EchoHelper.postEcho(item("s1001"), "Great set tonight");
        assertTrue(await(() -> server.getEchoes().size() == 1));
        assertEquals("s1001", server.getEchoes().get(0)[0]);
        assertEquals("Great set tonight", server.getEchoes().get(0)[1]);

        EchoHelper.postEcho(item("s9999"), "Hello");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.echo_failed);
        assertTrue(await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.getEchoes().size());
    }
}
