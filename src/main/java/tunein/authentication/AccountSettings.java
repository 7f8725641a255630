package tunein.authentication;

import android.text.TextUtils;

import tunein.model.user.OAuthToken;
import tunein.model.user.UserInfo;
import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * The signed-in account (user name, display name, guide id, OAuth token), kept in the main settings.
 */
public class AccountSettings {
    private static final String USERNAME = "account.username";
    private static final String DISPLAY_NAME = "account.displayName";
    private static final String GUIDE_ID = "account.guideId";
    private static final String OAUTH_TOKEN = "account.oauth.token";
    private static final String OAUTH_REFRESH_TOKEN = "account.oauth.refreshToken";
    private static final String OAUTH_EXPIRATION = "account.oauth.expiration";

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    /** Signed in: an access token is stored. */
    public static boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(settings().readPreference(OAUTH_TOKEN, (String) null));
    }

    public static void setUsername(String username) {
        settings().writePreference(USERNAME, username);
    }

    public static void setGuideId(String guideId) {
        settings().writePreference(GUIDE_ID, guideId);
    }

    /** The stored token; its fields are null when there is none, the token itself never is. */
    public static OAuthToken getOAuthToken() {
        Settings settings = settings();
        return new OAuthToken(settings.readPreference(OAUTH_TOKEN, (String) null),
                settings.readPreference(OAUTH_REFRESH_TOKEN, (String) null),
                settings.readPreference(OAUTH_EXPIRATION, 0L));
    }

    /** Stores the token's fields; a null token clears them. */
    public static void setOAuthToken(OAuthToken token) {
        Settings settings = settings();
        settings.writePreference(OAUTH_TOKEN, token == null ? null : token.getToken());
        settings.writePreference(OAUTH_REFRESH_TOKEN, token == null ? null : token.getRefreshToken());
        settings.writePreference(OAUTH_EXPIRATION, token == null ? 0L : token.getExpiration());
    }

    /** "Bearer <access token>", or null when no token is stored. */
    public static String getAuthHeader() {
        String token = getOAuthToken().getToken();
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    /** The signed-in user's name, or null when no one is signed in. */
    public static String getUsername() {
        return settings().readPreference(USERNAME, (String) null);
    }

    /** The display name the account service gave at sign-in, or null. */
    public static String getDisplayName() {
        return settings().readPreference(DISPLAY_NAME, (String) null);
    }

    /** Stores the user's name, display name, guide id and token (a missing token clears the stored one). */
    public static void setUserInfo(UserInfo info) {
        Settings settings = settings();
        settings.writePreference(USERNAME, info.getUserName());
        settings.writePreference(DISPLAY_NAME, info.getDisplayName());
        settings.writePreference(GUIDE_ID, info.getGuideId());
        setOAuthToken(info.getAuthToken());
    }
}
