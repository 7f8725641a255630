/*
 * Tests the app's paid features under Robolectric with the main looper paused: each test points
 * the app at its own StandInServer, waits for the config from it, then opens screens, clicks views
 * and checks the intents started, toasts, dialogs and stored settings. The await helper advances
 * the paused looper by 20 ms of virtual time and sleeps 20 ms of real time between checks, so both
 * posted work and work on other threads get to finish. The find and listIn helpers walk the view
 * tree depth-first. Purchases held by InAppBillingService are cleared both before and after each
 * test, so one test's owned purchase is not seen by the next.
 */
package tunein.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.truex.TrueXAd;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tunein.activities.UnlockActivity;
import tunein.controllers.MockBillingController;
import tunein.controllers.SubscriptionController;
import tunein.host.StandInServer;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.opml.Opml;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;
import tunein.model.viewmodels.ViewModelCellAction;
import tunein.model.viewmodels.action.PremiumPlaybackErrorDialog;
import tunein.settings.SettingsFactory;
import tunein.settings.SubscriptionSettings;
import tunein.startupflow.StartupFlowUpsellManager;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.SplashScreenActivity;
import tunein.ui.actvities.TuneInSettings;
import tunein.ui.actvities.UpsellActivity;
import tunein.unlock.UnlockApi;
import tunein.unlock.UnlockController;
import tunein.unlock.UnlockSettings;
import utility.TuneInConstants;

/**
 * The upsell, store and mock billing, song purchase and server unlock against the stand-ins, which
 * answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoneyTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, started
     * in setUp and stopped in tearDown.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Drops cached settings, so later reads go to the current application's preferences
        // instead of values kept from an earlier test.
        SettingsFactory.invalidateCache();
        InAppBillingService.clearPurchases();
        // server.start() gives the base URL stored under Opml.BASE_URL_SETTING; commit() writes it
        // synchronously, so it is in place before the config refresh below.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        // A one-element array, because a lambda can capture only effectively final locals; the
        // callback sets its single slot.
        boolean[] done = {false};
        OptionsLoader.getInstance().refreshConfig(true, "test", OptionsQuery.TIMEOUT_NONE, state -> done[0] = true);
        // If the callback never runs within await's 300 rounds, await returns null and setUp goes
        // on without failing.
        await(() -> done[0]);
    }

    @After
    public void tearDown() {
        InAppBillingService.clearPurchases();
        server.stop();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Checks at most 300 times, each after idling the looper by 20 ms; the loop's update also
     * sleeps 20 ms of real time before the next test of the condition, including after the check
     * that ends it. A check that gives false keeps the loop going like null: for example, false,
     * false, then TRUE returns TRUE after three idles.
     */
    private static <T> T await(Supplier<T> check) throws InterruptedException {
        T result = null;
        for (int i = 0; i < 300 && (result == null || Boolean.FALSE.equals(result)); i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            result = check.get();
        }
        // A check that is still false after the last round is returned as null, so a caller can
        // use assertNotNull on a Boolean check as well as on an object.
        return Boolean.FALSE.equals(result) ? null : result;
    }

    /**
     * Takes a TextView only if isShown() is true, so views hidden themselves or under a hidden
     * parent never match. Matching a prefix lets "Subscribe for" find a label that goes on to show
     * a price.
     */
    private static TextView find(View view, String text) {
        TextView found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text) ? (TextView) view : null;
        // The loop stops at the first match, giving a depth-first, pre-order search; a view that
        // is not a ViewGroup has no children to visit.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Unlike find, this returns the first ListView whether it is shown or not.
     */
    private static ListView listIn(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = listIn(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /**
     * Each call takes one intent from the application's queue of started activities and returns
     * null once that queue is empty, so successive calls see successive starts.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The upsell the intent opens, with the store's prices shown. */
    private static ActivityController<UpsellActivity> upsell(Intent intent) throws InterruptedException {
        // The test fails here if the "Subscribe for" button has not shown within await's rounds;
        // clickSubscribe relies on this, because find would otherwise return null.
        ActivityController<UpsellActivity> upsell = Robolectric.buildActivity(UpsellActivity.class, intent).setup();
        assertNotNull(await(() -> find(upsell.get().getWindow().getDecorView(), "Subscribe for")));
        return upsell;
    }

    private static void clickSubscribe(Activity upsell) {
        // idle() runs only the work that is already due, without advancing the clock, so the
        // click's posted handling has finished before the status is read.
        find(upsell.getWindow().getDecorView(), "Subscribe for").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(Activity upsell) {
        return ((TextView) upsell.findViewById(R.id.upsell_status)).getText().toString();
    }

    @Test
    public void settingsOpenTheOfferAndTheStoreRefusesThePurchase() throws Exception {
        Activity settings = Robolectric.buildActivity(TuneInSettings.class).setup().get();
        // Waits for the list, because the settings screen may add it after setup returns.
        ListView list = await(() -> listIn(settings.getWindow().getDecorView()));
        // Every row whose text starts with "Go premium" is clicked, with a null view; nextStarted
        // then takes the first activity started.
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).startsWith("Go premium")) {
                list.performItemClick(null, i, i);
            }
        }
        Intent opened = nextStarted();
        assertEquals(UpsellActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("settings", opened.getStringExtra("key_upsell_from_screen"));

        UpsellActivity upsell = upsell(opened).get();
        // Checks the whole label, not just the prefix that upsell() waited for.
        assertEquals("Subscribe for $4.99", find(upsell.getWindow().getDecorView(), "Subscribe for").getText().toString());
        clickSubscribe(upsell);
        // The store's refusal leaves the upsell open with the failure status and stores no
        // subscription token.
        assertEquals(app().getString(R.string.upsell_purchase_failed), status(upsell));
        assertFalse(upsell.isFinishing());
        assertFalse(SubscriptionSettings.isSubscribed());
        assertNull(SettingsFactory.getMainSettings().readPreference("subscription.token", (String) null));
    }

    @Test
    public void theStoresBillingUnavailableAnswerShowsItsMessage() throws Exception {
        // The buy request is answered with RESULT_BILLING_UNAVAILABLE instead of the default
        // answer, and the status shows the message for that code.
        InAppBillingService.setBuyResponse(InAppBillingService.RESULT_BILLING_UNAVAILABLE);
        UpsellActivity upsell = upsell(new Intent(app(), UpsellActivity.class)).get();
        clickSubscribe(upsell);
        assertEquals(app().getString(R.string.upsell_billing_unavailable), status(upsell));
        assertFalse(SubscriptionSettings.isSubscribed());
    }

    @Test
    public void updateTokenStoresTheOwnedPurchaseAndUnlinkClearsIt() {
        InAppBillingService.ownPurchase("premium.yearly", "token-1");
        // updateToken copies the owned purchase's token and SKU into the main settings; the next
        // assertion shows that a stored token alone does not make isSubscribed() true.
        SubscriptionController.updateToken(app(), true);
        assertEquals("token-1", SettingsFactory.getMainSettings().readPreference("subscription.token", (String) null));
        assertEquals("premium.yearly", SettingsFactory.getMainSettings().readPreference("subscription.purchasedSku", (String) null));
        assertFalse(SubscriptionSettings.isSubscribed());

        // The controller needs an Activity, but a plain unstarted one is enough for
        // unlinkSubscription, which removes the stored token.
        SubscriptionController controller = new SubscriptionController(Robolectric.buildActivity(Activity.class).get());
        controller.unlinkSubscription();
        controller.destroy();
        assertNull(SettingsFactory.getMainSettings().readPreference("subscription.token", (String) null));
    }

    @Test
    public void mockBillingRunsItsDialogAndLeavesTheUserUnsubscribed() throws Exception {
        // In mock mode Subscribe starts an activity for a result instead of going to the store's
        // billing.
        SubscriptionSettings.setSubscriptionProviderModeName("mock");
        UpsellActivity upsell = upsell(new Intent(app(), UpsellActivity.class)).get();
        clickSubscribe(upsell);
        // The same intent is used to build the mock host and is later passed back to
        // receiveResult, so the upsell can match the result to its request.
        Intent mock = shadowOf(upsell).getNextStartedActivityForResult().intent;
        ActivityController<MockBillingController.MockBillingActivity> host = Robolectric.buildActivity(MockBillingController.MockBillingActivity.class, mock).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The host shows its confirmation dialog during setup and the idle after it; the message
        // names the SKU being bought.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Subscribe to premium.monthly?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host.get()).getResultCode());

        // The RESULT_OK from the mock host closes the upsell, yet the user stays unsubscribed.
        shadowOf(upsell).receiveResult(mock, Activity.RESULT_OK, null);
        assertTrue(upsell.isFinishing());
        assertFalse(SubscriptionSettings.isSubscribed());
    }

    @Test
    public void launchUpsellOnlyForTheUnsubscribed() {
        SubscriptionSettings.setShowUpsellOnLaunch(true);
        // The splash is only created, not set up; StartupFlowUpsellManager only needs it as the
        // activity that starts the upsell.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        SubscriptionSettings.setIsSubscribedPlatform(true);
        // With the platform subscription set, nothing is offered and no activity is started.
        assertFalse(new StartupFlowUpsellManager(splash, null).maybeShowUpsell());
        assertNull(shadowOf(splash).getNextStartedActivityForResult());

        SubscriptionSettings.setIsSubscribedPlatform(false);
        assertTrue(new StartupFlowUpsellManager(splash, null).maybeShowUpsell());
        // The upsell is started for a result with TuneInConstants.UPSELL_REQUEST_CODE, so the
        // splash can tell its answer apart.
        assertEquals(TuneInConstants.UPSELL_REQUEST_CODE, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        // At most once a day.
        assertFalse(new StartupFlowUpsellManager(splash, null).maybeShowUpsell());
    }

    @Test
    public void subscribeAndSongPurchaseActionsAndThePlayersEndAction() {
        // excludeFieldsWithoutExposeAnnotation makes Gson fill only fields marked @Expose, so the
        // actions are built just as the app reads them from JSON.
        ViewModelCellAction actions = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "{\"Subscribe\":{\"FromScreen\":\"profile\",\"Template\":\"t1\"},\"SongPurchase\":{\"PurchaseItem\":\"Blue Train\"}}", ViewModelCellAction.class);
        View view = new View(app());
        // The click listener is taken with a null argument and fired on a plain View; it starts
        // the upsell with the template from the JSON.
        actions.mSubscribeAction.getClickListener(null).onClick(view);
        Intent upsell = nextStarted();
        assertEquals(UpsellActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals("t1", upsell.getStringExtra("extra_key_upsell_template"));

        actions.mSongPurchaseAction.getClickListener(null).onClick(view);
        // The purchase item goes into a store search URI with the space encoded as %20.
        assertEquals("market://search?q=Blue%20Train&c=music", nextStarted().getData().toString());

        // setPackage keeps the broadcast inside the app; idle() delivers it, and the receiver
        // starts the upsell with the screen named in the extra.
        app().sendBroadcast(new Intent(TuneInConstants.CMD_LAUNCH_UPSELL).setPackage(app().getPackageName()).putExtra("key_upsell_from_screen", "uap"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uap", nextStarted().getStringExtra("key_upsell_from_screen"));
    }

    @Test
    public void premiumOnlyErrorDialogOffersTheUpsell() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog fragment is given a guide id, which the upsell it opens must carry.
        PremiumPlaybackErrorDialog.newInstance("s1001").show(home.getSupportFragmentManager(), "premium");
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the activities the home started, so the next start read is the one from the
        // dialog's button.
        while (nextStarted() != null) {
            // the home's own starts
        }
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upsell = nextStarted();
        // The dialog's upsell is reported as coming from "download" and carries the guide id it
        // was given.
        assertEquals("download", upsell.getStringExtra("key_upsell_from_screen"));
        assertEquals("s1001", upsell.getStringExtra("extra_key_guide_id"));
    }

    @Test
    public void aRefusedUnlockIsToldAndAGrantIsStoredAndOpened() throws Exception {
        Activity screen = Robolectric.buildActivity(TuneInSettings.class).setup().get();
        // The empty signature is refused: the failure toast shows and nothing is unlocked.
        UnlockController.unlock(screen, 7, "", "provider=truex", Collections.<String, String>emptyMap());
        // The toast text is null until a toast shows, so await polls until the reply has arrived.
        assertEquals(app().getString(R.string.unlock_failed), await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(UnlockSettings.isUnlocked());

        // The same campaign with a signature is granted: campaign 7 is stored, a success toast
        // shows and an activity is opened with the guide id "c100".
        UnlockController.unlock(screen, 7, "sig", "provider=truex", Collections.<String, String>emptyMap());
        // await turns false into null, so this waits until isUnlocked() is true and fails if it
        // never becomes true.
        assertNotNull(await(() -> UnlockSettings.isUnlocked()));
        assertEquals(7, UnlockSettings.getCampaignId());
        assertEquals(app().getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertEquals("c100", shadowOf(screen).getNextStartedActivity().getStringExtra("guideId"));
    }

    @Test
    public void theWatchedAdUnlocksTheCampaignUnlessBackCancelsIt() throws Exception {
        // Stores campaign 7 as the unlock being offered before the unlock screen opens.
        UnlockSettings.updateUnlockInfo(UnlockApi.parseUnlockInfo("{\"CampaignId\":7}"));
        TrueXAd.creditNextAd();
        // The screen is only created, then Back is pressed; await returning null after all its
        // rounds shows the credited ad never unlocked the campaign.
        ActivityController<UnlockActivity> canceled = Robolectric.buildActivity(UnlockActivity.class).create();
        canceled.get().onBackPressed();
        assertNull(await(() -> UnlockSettings.isUnlocked()));

        // The ad is credited again before a fully set-up screen opens; then the campaign unlocks
        // and the screen closes.
        TrueXAd.creditNextAd();
        ActivityController<UnlockActivity> unlock = Robolectric.buildActivity(UnlockActivity.class).setup();
        assertNotNull(await(() -> UnlockSettings.isUnlocked()));
        assertTrue(unlock.get().isFinishing());
    }

    @Test
    public void anAdWithNothingToShowSendsTheUnlockUnsignedAndItIsRefused() throws Exception {
        UnlockSettings.updateUnlockInfo(UnlockApi.parseUnlockInfo("{\"CampaignId\":7}"));
        // No ad is credited here, so the screen closes by itself and the server refuses the
        // unlock.
        ActivityController<UnlockActivity> unlock = Robolectric.buildActivity(UnlockActivity.class).setup();
        // isFinishing() gives false until the screen closes, and await maps false to null, so
        // assertNotNull waits for the close.
        assertNotNull(await(() -> unlock.get().isFinishing()));
        assertEquals(app().getString(R.string.unlock_failed), await(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(UnlockSettings.isUnlocked());
    }
}
