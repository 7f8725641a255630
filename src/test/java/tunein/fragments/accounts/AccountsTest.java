/*
 * Tests the account screens under Robolectric with the main looper paused, against a StandInServer
 * started for each test. setUp opens a new registration wall; click performs a click on a view of
 * that wall and idles the looper, type only sets text, and await polls a condition while advancing
 * both virtual and real time. Most tests sign in through the wall first and then open the profile,
 * editor, settings or home, which see the account stored by that sign-in. Tests that reopen the
 * wall assign the new one to the activity field, so the helpers act on it.
 */
package tunein.fragments.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.sun.net.httpserver.HttpServer;

import tunein.activities.EditProfileActivity;
import tunein.authentication.AccountSettings;
import tunein.data.common.TuneInContentProvider;
import tunein.fragments.profile.EditProfileFragment;
import tunein.host.DevicePermissions;
import tunein.host.DevicePictures;
import tunein.host.StandInServer;
import tunein.intents.IntentFactory;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.library.opml.OptionsLoader;
import tunein.settings.LogoutPreference;
import tunein.settings.SettingsFactory;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.RegWallActivity;
import tunein.ui.actvities.TuneInSettings;
import tunein.ui.actvities.ViewModelActivity;

/**
 * The account screens against the stand-in back end, from the registration wall as the app opens
 * it (seeded account: listener@example.com / harbour1).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountsTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own server, stopped in
     * tearDown.
     */
    private final StandInServer server = new StandInServer();
    /**
     * The wall that click, type, signIn, signUp and finishedOk act on; tests reassign it when they
     * reopen the wall.
     */
    private RegWallActivity activity;

    @Before
    public void setUp() throws Exception {
        SettingsFactory.invalidateCache();
        // The stand-in Smart Lock store outlives a test: no saved credential signs in by itself.
        Auth.CredentialsApi.disableAutoSignIn(null);
        // Every request the app makes goes to this test's server; commit() writes the base URL
        // before the wall is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(Opml.BASE_URL_SETTING, server.start()).commit();
        // The idle lets the wall's posted startup work run before the first click.
        activity = Robolectric.buildActivity(RegWallActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper in real time until the condition holds (10 s at most). */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        // Each round advances 20 ms of virtual time before checking, and sleeps 20 ms of real time
        // only when the check fails; returning false lets callers wrap the call in assertTrue, and
        // an exception from the condition ends the wait.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs only the work already due, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click, so the next step sees the screen the click opened; an id that is not
     * in the current layout gives a NullPointerException.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The && means the result code is read only once the wall is finishing.
     */
    private boolean finishedOk() throws Exception {
        return await(() -> activity.isFinishing()) && shadowOf(activity).getResultCode() == Activity.RESULT_OK;
    }

    private void signIn(String username, String password) {
        // The login button opens the sign-in form, whose fields are then filled before submitting.
        click(R.id.regwall_login);
        type(R.id.username, username);
        type(R.id.password, password);
        click(R.id.sign_in_button);
    }

    private void signUp(String name, String email) {
        // Skip leads to the option to create an account; the password and birth year are fixed
        // values.
        click(R.id.regwall_skip);
        click(R.id.regwall_create_account);
        type(R.id.full_name, name);
        type(R.id.username, email);
        type(R.id.password, "secret99");
        type(R.id.birth_year, "1990");
        click(R.id.signup_next_button);
    }

    /** The user's own profile as the home's link opens it, once its button shows that title. */
    private ViewModelActivity openOwnProfile(String buttonTitle) throws Exception {
        // Opens the "me" profile as the home's link does, then waits until the follow button
        // exists and shows the given title: "Sign in" when signed out and "Edit profile" when
        // signed in, in these tests.
        ViewModelActivity profile = Robolectric.buildActivity(ViewModelActivity.class,
                new IntentFactory().buildProfileIntent(RuntimeEnvironment.getApplication(), "me")).setup().get();
        assertTrue(await(() -> profile.findViewById(R.id.follow_button) != null
                && buttonTitle.equals(((TextView) profile.findViewById(R.id.follow_button)).getText().toString())));
        return profile;
    }

    private void changePassword(String current, String next) throws Exception {
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The password item opens the change form in the same editor; the idle lets it appear
        // before its fields are filled.
        editor.findViewById(R.id.edit_profile_password).performClick();
        idle();
        ((EditText) editor.findViewById(R.id.edit_password_current)).setText(current);
        ((EditText) editor.findViewById(R.id.edit_password_new)).setText(next);
        editor.findViewById(R.id.edit_password_submit).performClick();
        // The password_changed toast is the sign that the server accepted the change.
        assertTrue(await(() -> editor.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast())));
        // After the change, the editor is back on the profile form, whose save button is shown
        // again.
        assertNotNull(editor.findViewById(R.id.edit_profile_save));
    }

    @Test
    public void ownProfileSignInButtonOpensRegWall() throws Exception {
        ViewModelActivity profile = openOwnProfile("Sign in");
        profile.findViewById(R.id.follow_button_layout).performClick();

        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(RegWallActivity.class.getName(), started.intent.getComponent().getClassName());
        // FragmentActivity puts the fragment's index in the high 16 bits of the request code, so
        // masking with 0xffff gives the code the fragment asked for.
        assertEquals(19, started.requestCode & 0xffff);
    }

    /** Native graphics: the picked picture is decoded, uploaded and shown on the profile as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileChangesDisplayNameAndPicture() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        ViewModelActivity profile = openOwnProfile("Edit profile");
        profile.findViewById(R.id.follow_button_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        // The editor is built from the profile's own intent, so its result can be handed back to
        // the profile below.
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
        // The display name is filled in from the signed-in account's profile on the server.
        assertEquals("Lee", ((EditText) editor.findViewById(R.id.edit_profile_display_name)).getText().toString());

        // A picture from the device's picker.
        editor.findViewById(R.id.edit_profile_image).performClick();
        // DevicePictures.answer replies to the picker request with a picture; the editor shows it
        // as a BitmapDrawable once decoded.
        assertNotNull(DevicePictures.answer(editor, shadowOf(editor).getNextStartedActivityForResult()));
        assertTrue(await(() -> ((ImageView) editor.findViewById(R.id.edit_profile_image)).getDrawable() instanceof BitmapDrawable));
        ((EditText) editor.findViewById(R.id.edit_profile_display_name)).setText("Lee Harbour");
        editor.findViewById(R.id.edit_profile_save).performClick();
        // The fragment is found by its container id, because isProfileUpdated is read on the
        // fragment, not on the activity.
        EditProfileFragment fragment = (EditProfileFragment) editor.getSupportFragmentManager().findFragmentById(R.id.edit_profile_content);
        assertTrue(await(fragment::isProfileUpdated));

        editor.onBackPressed();
        // The editor's result code is passed to the profile with the same intent, and the profile
        // then reloads the new name and picture.
        shadowOf(profile).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
        assertTrue(await(() -> "Lee Harbour".equals(((TextView) profile.findViewById(R.id.title_name)).getText().toString())));
        assertTrue(await(() -> ((ImageView) profile.findViewById(R.id.profile_picture)).getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        // After the change, a new wall is opened and only the new password is used.
        changePassword("harbour1", "harbour2");

        activity = Robolectric.buildActivity(RegWallActivity.class).setup().get();
        signIn("listener@example.com", "harbour2");
        assertTrue(finishedOk());
    }

    @Test
    public void thePasswordChangeStaysOpenWhenTheScreenTurns() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        ActivityController<EditProfileActivity> editor = Robolectric.buildActivity(EditProfileActivity.class).setup();
        editor.get().findViewById(R.id.edit_profile_password).performClick();
        idle();
        // recreate() runs a configuration change; the password form must still be shown
        // afterwards.
        editor.recreate();
        assertNotNull(editor.get().findViewById(R.id.edit_password_current));
        // Back from the password form returns to the profile form with its save button.
        editor.get().onBackPressed();
        idle();
        assertNotNull(editor.get().findViewById(R.id.edit_profile_save));
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestRetried() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        // Keeps the access token issued at sign-in, to compare with the one in use after expiry.
        String expired = AccountSettings.getOAuthToken().getToken();
        // The shipped data's access tokens last a minute of the device's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // Loading the profile after expiry makes a request that gets a new token, and the profile
        // still loads.
        openOwnProfile("Edit profile");
        assertFalse(expired.equals(AccountSettings.getOAuthToken().getToken()));
    }

    @Test
    public void signUpCreatesAccountAndSignsIn() throws Exception {
        signUp("Sam", "sam@example.com");

        assertTrue(finishedOk());
        // The account's username is the email it was created with, and an auth header is stored.
        assertEquals("sam@example.com", AccountSettings.getUsername());
        assertNotNull(AccountSettings.getAuthHeader());
    }

    @Test
    public void aSignUpReplyThatCannotBeReadIsReportedOnce() throws Exception {
        // A plain local HTTP server on a free port (port 0) answers every request with status 200
        // and a body holding only a "head" with status "200".
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] reply = "{\"head\": {\"status\": \"200\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        broken.start();
        try {
            // Writes the base URL through the main settings after setUp, so the sign-up goes to
            // this server instead of the StandInServer.
            SettingsFactory.getMainSettings().writePreference(Opml.BASE_URL_SETTING, "http://127.0.0.1:" + broken.getAddress().getPort());
            signUp("Sam", "sam@example.com");

            // Waits for the first toast, then runs another second, so a second report would be
            // counted too.
            assertTrue(await(() -> ShadowToast.shownToastCount() > 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.signup_generic_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // stop(0) closes the server without waiting for exchanges still open.
            broken.stop(0);
        }
    }

    @Test
    public void signUpWithTakenEmailIsRefused() throws Exception {
        signUp("Lee", "listener@example.com");

        // A taken email gives both a toast and an error on the email field, and the wall stays
        // open without signing in.
        assertTrue(await(() -> "Email already in use".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.signup_email_taken), ((EditText) activity.findViewById(R.id.username)).getError().toString());
        assertFalse(activity.isFinishing());
        assertNull(AccountSettings.getUsername());
    }

    @Test
    public void signInWithPasswordSignsIn() throws Exception {
        signIn("listener@example.com", "harbour1");

        assertTrue(finishedOk());
        assertEquals("listener@example.com", AccountSettings.getUsername());
        // Sign-in with a password stores an OAuth token that has a refresh token.
        assertNotNull(AccountSettings.getOAuthToken().getRefreshToken());
    }

    @Test
    public void wrongPasswordIsRefusedWithFaultMessage() throws Exception {
        signIn("listener@example.com", "wrong");

        String message = activity.getString(R.string.signin_failed);
        // String.valueOf turns a null message into the text "null", so the equals fails and the
        // wait goes on instead of throwing.
        assertTrue(await(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertFalse(activity.isFinishing());
        assertNull(AccountSettings.getUsername());
    }

    @Test
    public void forgotPasswordSendsResetForKnownEmail() throws Exception {
        click(R.id.regwall_forgot_password);
        // The reset form takes the email of the seeded account and shows the forgot_password_sent
        // toast once the server accepts it.
        type(R.id.forgot_password_email, "listener@example.com");
        click(R.id.forgot_password_send);

        assertTrue(await(() -> activity.getString(R.string.forgot_password_sent).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void signOutFromSettingsRowClearsAccount() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        // The user's stored profile, which sign-out wipes.
        Uri profiles = Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + TuneInContentProvider.TABLE_PROFILES);
        ContentValues values = new ContentValues();
        values.put(TuneInContentProvider.COLUMN_GUIDE_ID, "me");
        RuntimeEnvironment.getApplication().getContentResolver().insert(profiles, values);
        TuneInSettings settings = Robolectric.buildActivity(TuneInSettings.class).setup().get();
        // Builds the settings row as the list would, with no view to reuse; signed in, it reads as
        // sign_out.
        TextView row = (TextView) new LogoutPreference(settings).getView(null, new FrameLayout(settings));
        assertEquals(settings.getString(R.string.sign_out), row.getText().toString());

        row.performClick();
        // Clicking the row asks for confirmation first; the positive button signs out.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Sign-out from the settings screen finishes it and clears the username and auth header.
        assertTrue(await(() -> settings.isFinishing()));
        assertNull(AccountSettings.getUsername());
        assertNull(AccountSettings.getAuthHeader());
        // try-with-resources closes the cursor; the wipe leaves no rows.
        try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(profiles, null, null, null, null)) {
            assertEquals(0, stored.getCount());
        }
        // Sign-out refreshes the config; it ends before the server stops.
        AtomicBoolean configLoaded = new AtomicBoolean();
        OptionsLoader.getInstance().refreshConfig(false, "test", 0, state -> configLoaded.set(true));
        assertTrue(await(configLoaded::get));
    }

    @Test
    public void signOutFromTheHomesSettingsTabLeavesTheHomeOpen() throws Exception {
        signIn("listener@example.com", "harbour1");
        assertTrue(finishedOk());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(3);
        assertTrue(await(() -> home.findViewById(R.id.settings_screen) != null));
        ListView list = home.findViewById(R.id.settings_screen).findViewById(android.R.id.list);
        // ListView makes views only for rows on screen, so the last row is scrolled into view
        // before its logout button is looked for.
        list.setSelection(list.getCount() - 1);
        assertTrue(await(() -> list.findViewById(R.id.logout_button) != null));
        list.findViewById(R.id.logout_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // In the home the row turns into sign_in and the home stays open, unlike the settings
        // screen.
        assertTrue(await(() -> home.getString(R.string.sign_in).equals(((TextView) home.findViewById(R.id.logout_button)).getText().toString())));
        assertNull(AccountSettings.getUsername());
        assertFalse(home.isFinishing());
        // Sign-out refreshes the config; it ends before the server stops.
        AtomicBoolean configLoaded = new AtomicBoolean();
        OptionsLoader.getInstance().refreshConfig(false, "test", 0, state -> configLoaded.set(true));
        assertTrue(await(configLoaded::get));
    }

    /** Google sign-in asks for the accounts permission: Deny keeps the wall, Allow signs in. */
    @Test
    public void googleSignInSignsInOnlyWhenThePermissionIsAllowed() throws Exception {
        click(R.id.regwall_skip);
        click(R.id.regwall_google);
        // The Google button starts a permission request for a result; DevicePermissions.prompt
        // shows it as a dialog, and Deny leaves the wall open and signed out.
        DevicePermissions.prompt(activity, shadowOf(activity).getNextStartedActivityForResult()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(AccountSettings.getUsername());

        click(R.id.regwall_google);
        // Allow on the second attempt signs in, and the stored username ends with "@google".
        DevicePermissions.prompt(activity, shadowOf(activity).getNextStartedActivityForResult()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(finishedOk());
        assertEquals("standin.google@example.com@google", AccountSettings.getUsername());
    }

    @Test
    public void facebookSignInIsSavedAndSmartLockRestoresIt() throws Exception {
        click(R.id.regwall_skip);
        // The Facebook button signs in without another screen, and the username ends with
        // "@facebook".
        click(R.id.regwall_facebook);
        assertTrue(finishedOk());
        assertEquals("1000001@facebook", AccountSettings.getUsername());

        // The saved Facebook credential signs in on the next opening of the wall.
        SettingsFactory.deleteMainSettings();
        activity = Robolectric.buildActivity(RegWallActivity.class).setup().get();
        assertTrue(finishedOk());
        assertEquals("1000001@facebook", AccountSettings.getUsername());
    }

    @Test
    public void aPasswordSavedOnTheDeviceSignsInAndOneRefusedIsDeleted() throws Exception {
        // Saves a wrong password in the credential store, so the next wall tries it by itself.
        Credential wrong = new Credential.Builder("listener@example.com").setPassword("wrong1").build();
        Auth.CredentialsApi.save(null, wrong);
        activity = Robolectric.buildActivity(RegWallActivity.class).setup().get();
        String message = activity.getString(R.string.signin_failed);
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertFalse(activity.isFinishing());
        assertNull(AccountSettings.getUsername());
        Status[] deleted = new Status[1];
        // Deleting the same credential fails if the app has already deleted it; the idle runs the
        // callback, and a callback that never ran would leave a null status here.
        Auth.CredentialsApi.delete(null, wrong).setResultCallback(status -> deleted[0] = status);
        idle();
        assertFalse("the app has deleted the refused credential", deleted[0].isSuccess());

        // A correct saved password signs the next wall in with no typing.
        Auth.CredentialsApi.save(null, new Credential.Builder("listener@example.com").setPassword("harbour1").build());
        activity = Robolectric.buildActivity(RegWallActivity.class).setup().get();
        assertTrue(finishedOk());
        assertEquals("listener@example.com", AccountSettings.getUsername());
    }
}
