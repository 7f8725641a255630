/*
 * Drives push registration through SplashScreenActivity and PushNotificationUtility against a
 * StandInServer, and checks the registration state that PushSettings then reports. It also feeds
 * push messages straight into PushNotificationListenerService and reads back what the tapped
 * notification would open. Finally it checks how the splash screen handles a pending app
 * invitation, with and without a bounty link. The looper is paused, so every test reaches
 * asynchronous results only through await, which advances the main looper and real time together.
 */
package tunein.library.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.appinvite.AppInviteApi;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.opml.Opml;
import tunein.settings.PushSettings;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.SplashScreenActivity;
import tunein.ui.actvities.ViewModelActivity;

/**
 * Push registration from the start flow against the stand-in back end, unregistration, and the
 * notification each push command shows; the start flow's app-invite step.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {
    /**
     * A fresh server per test instance; setUp starts it and tearDown stops it, so no test sees
     * another's back end.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Cached settings are dropped before the base URL is written, so the code under test reads
        // the URL of this test's server.
        SettingsFactory.invalidateCache();
        // commit() writes synchronously, so the preference is in place before any start flow or
        // registration call that follows.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls until the check yields a non-null, non-false value. It makes up to 400 rounds, and
     * each round idles the paused main looper for 20 ms of clock time and sleeps 20 ms of real
     * time for network threads, so at most about 8 s of each.
     */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 400 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = check.get();
        }
        // A check that never holds ends as null whether it returned null or false, so assertTrue
        // fails by unboxing null and assertNotNull fails by its own message.
        return Boolean.FALSE.equals(result) ? null : result;
    }

    @Test
    public void startRegistersThePushTokenAndUnregisterDropsIt() throws Exception {
        // Setting up the splash activity runs the start flow, which leads to the registration
        // awaited below.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(await(PushSettings::isPushRegistered));
        // After a successful registration the status must read 0; the other test expects 3 after a
        // failed one.
        assertEquals(0, PushSettings.getPushNotificationStatus());

        // Unregistration must clear both the registered flag and the stored token; the await
        // accepts only both together.
        new PushNotificationUtility().registerForPushNotificationsWithProvider(PushRegistrationType.Unregister);
        assertTrue(await(() -> !PushSettings.isPushRegistered() && PushSettings.getPushNotificationToken(app()).isEmpty()));
    }

    @Test
    public void aRegistrationTheServiceMissedIsRetriedAtTheNextStart() throws Exception {
        // With the server down, the startup registration cannot reach the back end.
        server.stop();
        PushNotificationUtility.handleStartupRegistration();
        // The failed attempt leaves status 3 and no registration, and the next startup call is
        // expected to retry from that state.
        assertTrue(await(() -> PushSettings.getPushNotificationStatus() == 3));
        assertFalse(PushSettings.isPushRegistered());

        // The restarted server may listen on a new URL, so the base URL is written again before
        // the retry.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        PushNotificationUtility.handleStartupRegistration();
        assertTrue(await(PushSettings::isPushRegistered));
    }

    /** Delivers a push message as the push service does and returns the notification it shows. */
    private static Notification push(String command, String guideId) throws InterruptedException {
        // The title is built from the command and guide id, so each message's notification can be
        // told apart from those shown by earlier calls. For example, "cat" and "c300" give "cat
        // c300".
        Intent message = new Intent(app(), PushNotificationListenerService.class).putExtra("from", "push")
                .putExtra("command", command).putExtra("guideId", guideId).putExtra("title", command + " " + guideId);
        // The service is created and handed the message as a started command with flags 0 and
        // start id 1.
        Robolectric.buildService(PushNotificationListenerService.class, message).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is taken as the one this message produced; the title check that
        // follows confirms it.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals(command + " " + guideId, notification.extras.getString(Notification.EXTRA_TITLE));
        return notification;
    }

    private static Intent tap(Notification notification) {
        // Returns the intent saved in the notification's PendingIntent, which is what a tap would
        // launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushCommandOpensItsScreen() throws Exception {
        // A category command opens the view-model screen at that category's URL with
        // viewmodel=true.
        Intent category = tap(push("cat", "c300"));
        assertEquals(ViewModelActivity.class.getName(), category.getComponent().getClassName());
        assertTrue(category.getStringExtra(IntentFactory.KEY_URL).endsWith("/categories/c300?viewmodel=true"));

        Intent station = tap(push("tune", "s1001"));
        assertEquals(IntentFactory.TUNE, station.getAction());
        assertEquals("s1001", station.getStringExtra(IntentFactory.KEY_GUIDE_ID));

        // Each row holds a command, a guide id and the profile id expected. A "tune" of a p id, a
        // "prof" of an s id, and a "uri" whose path is profile/p2002 all open a Profile request;
        // the uri case keeps only the part after the slash.
        for (String[] profile : new String[][] {{"tune", "p2001", "p2001"}, {"prof", "s1002", "s1002"}, {"uri", "profile/p2002", "p2002"}}) {
            Intent opened = tap(push(profile[0], profile[1]));
            assertEquals("Profile", opened.getStringExtra(IntentFactory.KEY_REQUEST_TYPE));
            assertEquals(profile[2], opened.getStringExtra(IntentFactory.KEY_GUIDE_ID));
        }
        assertEquals(IntentFactory.TUNE, tap(push("uri", "tunein://play/s1003")).getAction());
        // An echo command still shows a notification, but it has no content intent, so a tap opens
        // nothing.
        assertNull(push("echo", "s1001").contentIntent);
    }

    @Test
    public void anInvitationOpensOverTheStartFlowAndABountyLinkHandsOverToIt() throws Exception {
        Intent invitation = new Intent(Intent.ACTION_VIEW, Uri.parse("tunein://profile/p2001"));
        // The invitation is set before the splash starts, so the start flow finds it pending.
        AppInviteApi.setPendingInvitation(invitation);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // getNextStartedActivity consumes the intent it returns, so the first await yields the
        // invitation's screen and the second the home screen that follows it.
        Intent opened = await(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(invitation.getData(), opened.getData());
        assertEquals(HomeActivity.class.getName(), await(() -> shadowOf(app()).getNextStartedActivity()).getComponent().getClassName());

        AppInviteApi.setPendingInvitation(invitation);
        // Second run: the splash is opened by a bounty link while the same invitation is pending
        // again.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tunein://bounty/friend"))).setup().get();
        assertEquals(invitation.getData(), await(() -> shadowOf(app()).getNextStartedActivity()).getData());
        // With the bounty link, the splash finishes itself after handing over to the invitation.
        assertTrue(splash.isFinishing());
        // Fifteen seconds of looper time passes, and no further activity may start: in this run
        // the home screen that followed the invitation in the first run never comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
