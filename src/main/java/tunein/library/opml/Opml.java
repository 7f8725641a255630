package tunein.library.opml;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tunein.authentication.AccountSettings;
import tunein.library.BuildConfig;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.settings.SettingsFactory;
import tunein.utils.ABTestSettingsController;

import utility.StringUtils;
import utility.Utils;

/**
 * Builds the URLs of the OPML service. The base comes from the main setting BASE_URL_SETTING when
 * set, else from the config's fm.url, else a host that never resolves.
 */
public class Opml {
    /** Main setting holding the service base URL, which overrides the config's fm.url. */
    public static final String BASE_URL_SETTING = "opml.base.url";
    private static final String FALLBACK_BASE_URL = "https://opml.invalid";

    /** Where the config in use came from. */
    public enum ConfigState {
        NONE,
        DEFAULT,
        REMOTE
    }

    private static volatile ConfigState sConfigState = ConfigState.NONE;

    public static String getOpmlUrl() {
        String base = SettingsFactory.getMainSettings().readPreference(BASE_URL_SETTING, (String) null);
        if (TextUtils.isEmpty(base)) {
            base = Globals.getFMBaseURL();
        }
        if (TextUtils.isEmpty(base)) {
            base = FALLBACK_BASE_URL;
        }
        return base;
    }

    /**
     * The application type reported to the player: "pro" or "free".
     */
    public static String getMode() {
        return TuneIn.get().isProVersion() ? "pro" : "free";
    }

    public static void setConfigState(ConfigState state) {
        sConfigState = state;
    }

    /** The root of the OPML catalog, <base>/Browse.ashx; its outlines link the levels below. */
    public static String getBrowseRootUrl() {
        return Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Browse.ashx").toString();
    }

    /**
     * The catalog's search: <base>/Search.ashx?query=.. (with types=station when
     * stationsOnly) plus the common parameters.
     */
    public static String getSearchUrl(String query, boolean stationsOnly) {
        Uri.Builder builder = Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Search.ashx");
        builder.appendQueryParameter("query", query);
        if (stationsOnly) {
            builder.appendQueryParameter("types", "station");
        }
        return getCorrectUrlImpl(builder.toString(), false, false);
    }

    /**
     * The config request: <base>/Config.ashx?firstFetch=..&adId=..&referrer=..&source=..
     * plus the common parameters. Empty values are left out.
     */
    public static String getOptionsUrl(boolean firstFetch, String adId, String referrer, String tag) {
        Uri.Builder builder = Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Config.ashx");
        builder.appendQueryParameter("firstFetch", Boolean.toString(firstFetch));
        appendIfNotEmpty(builder, "adId", adId);
        appendIfNotEmpty(builder, "referrer", referrer);
        appendIfNotEmpty(builder, "source", tag);
        // A/B overrides from the developer screens
        appendIfNotEmpty(builder, "abTestIds", ABTestSettingsController.getAbTestIdsOverride());
        Date firstVisit = ABTestSettingsController.getFirstVisitDateOverride();
        appendIfNotEmpty(builder, "firstVisit", firstVisit == null ? null : ABTestSettingsController.dateToString(firstVisit));
        return getCorrectUrlImpl(builder.toString(), false, false);
    }

    /**
     * What the guide says of one item: <base>/Describe.ashx?c=composite&detail=listing,nowplaying,options&id=..
     * plus the common parameters.
     */
    public static String getAudioDetailUrl(String guideId) {
        Uri.Builder builder = Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Describe.ashx");
        builder.appendQueryParameter("c", "composite");
        builder.appendQueryParameter("detail", "listing,nowplaying,options");
        builder.appendQueryParameter("id", guideId);
        return getCorrectUrlImpl(builder.toString(), false, false);
    }

    /**
     * The sections of a describe reply: each body outline's children under its key ("listing",
     * "nowplaying", "options"). Malformed JSON throws.
     */
    public static HashMap<String, JSONArray> parseAudioDetailData(String response) {
        HashMap<String, JSONArray> sections = new HashMap<>();
        try {
            JSONArray body = new JSONObject(response).getJSONArray("body");
            for (int i = 0; i < body.length(); i++) {
                JSONObject outline = body.getJSONObject(i);
                JSONArray children = outline.optJSONArray("children");
                if (children != null && outline.has("key")) {
                    sections.put(outline.getString("key"), children);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return sections;
    }

    /** <base>/Unlock.ashx; the caller adds the unlock parameters. */
    public static Uri.Builder getAccountUnlockBaseUrl() {
        return Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Unlock.ashx");
    }

    /** <base>/Account.ashx?c=auth, POSTed with the sign-in form body. */
    public static String getAccountAuthUrl() {
        return getAccountUrl("auth");
    }

    /** <base>/Account.ashx?c=refresh, POSTed with the refresh token. */
    public static String getOAuthRefreshUrl() {
        return getAccountUrl("refresh");
    }

    /** <base>/Account.ashx?c=create, POSTed with the sign-up form fields. */
    public static String getAccountCreationUrl() {
        return getAccountUrl("create");
    }

    /** <base>/Account.ashx?c=logout&username=..: signs the stored user out of this device. */
    public static String getAccountLogoutUrl() {
        return Uri.parse(getAccountUrl("logout")).buildUpon()
                .appendQueryParameter("username", Utils.emptyIfNull(AccountSettings.getUsername())).toString();
    }

    /** <base>/Account.ashx?c=forgotPassword&email=..: asks for a password reset e-mail. */
    public static String getForgotPwdUrl(String email) {
        return Uri.parse(getAccountUrl("forgotPassword")).buildUpon().appendQueryParameter("email", email).toString();
    }

    /** <base>/Account.ashx?c=password, POSTed with oldPassword and newPassword. */
    public static String getChangePasswordUrl() {
        return getAccountUrl("password");
    }

    /** <base>/Account.ashx?c=profile: a multipart POST of the changed profile fields and images. */
    public static String getProfileUpdateUrl() {
        return getAccountUrl("profile");
    }

    /**
     * <base>/PushRegistration.ashx?c=register|unregister&token=..&type=..: adds or drops the
     * device's push token.
     */
    public static String getPushNotificationRegistrationUrl(boolean register, String token, String pushType) {
        Uri.Builder builder = Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("PushRegistration.ashx")
                .appendQueryParameter("c", register ? "register" : "unregister")
                .appendQueryParameter("token", token)
                .appendQueryParameter("type", pushType);
        return getCorrectUrlImpl(builder.toString(), false, false);
    }

    /** Form body of a third-party sign-in: "platform=..&platformId=..&token=..", form-encoded. */
    public static String getThirdPartyAuthParams(String platform, String id, String token) {
        return "platform=" + StringUtils.urlEncode(platform) + "&platformId=" + StringUtils.urlEncode(id)
                + "&token=" + StringUtils.urlEncode(token);
    }

    private static String getAccountUrl(String command) {
        Uri.Builder builder = Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("Account.ashx");
        builder.appendQueryParameter("c", command);
        return getCorrectUrlImpl(builder.toString(), false, false);
    }

    /** Form body of a sign-in: "username=..&password=..", both form-encoded. */
    public static String getAccountAuthParams(String username, String password) {
        return "username=" + StringUtils.urlEncode(username) + "&password=" + StringUtils.urlEncode(password);
    }

    /**
     * Adds the parameters every service request carries, unless already present: render=json
     * (unless xmlRender), and partnerId, version and locale (unless omitDeviceParams).
     */
    public static String getCorrectUrlImpl(String url, boolean xmlRender, boolean omitDeviceParams) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (!xmlRender) {
            appendIfMissing(uri, builder, "render", "json");
        }
        if (!omitDeviceParams) {
            appendIfMissing(uri, builder, "partnerId", BuildConfig.PARTNER_ID);
            appendIfMissing(uri, builder, "version", TuneIn.getAppVersionName());
            appendIfMissing(uri, builder, "locale", Locale.getDefault().toString());
        }
        return builder.toString();
    }

    private static void appendIfNotEmpty(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }

    private static void appendIfMissing(Uri uri, Uri.Builder builder, String name, String value) {
        if (uri.getQueryParameter(name) == null && !TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }

    /** The help and legal pages: <base>/support/<page> plus the common parameters. */
    private static String getSupportPageUrl(String page) {
        return getCorrectUrlImpl(Uri.parse(getOpmlUrl()).buildUpon().appendEncodedPath("support/" + page).toString(), false, false);
    }

    public static String getFaqUrl() {
        return getSupportPageUrl("faq");
    }

    public static String getLegalUrl() {
        return getSupportPageUrl("legal");
    }

    public static String getPrivacyPolicyUrl() {
        return getSupportPageUrl("privacy");
    }

    public static String getTermsUrl() {
        return getSupportPageUrl("terms");
    }

    /** The size in pixels of the thumbnail logos ("t"). */
    public static int getThumbnailLogoSize() {
        return 75;
    }

    public static String convertToThumbnail(String url) {
        return addLogoUrlSuffix(url, 't');
    }

    public static String convertToSquare(String url) {
        return addLogoUrlSuffix(url, 'q');
    }

    /**
     * The logo URL for another size: the size letter before the extension (q square, d large, t
     * thumbnail) is replaced; a URL without one is kept as it is.
     */
    public static String addLogoUrlSuffix(String url, char size) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot - 1 <= url.lastIndexOf('/') || "qdt".indexOf(url.charAt(dot - 1)) < 0) {
            return url;
        }
        return url.substring(0, dot - 1) + size + url.substring(dot);
    }
}
