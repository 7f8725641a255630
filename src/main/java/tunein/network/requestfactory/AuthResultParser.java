/*
 * Turns an account response string into an AuthResult. The JSON must hold a "head" object with a
 * "status" and a "body" array. Status "400" returns at once with the fault code, while "200" marks
 * the result valid and reads profile fields, subscription status, unlock info and an OAuth token
 * from every body entry. Any other status, an empty string or a top-level parse failure leaves the
 * result invalid. A UserInfo, carrying the token, is built only when both a user name and an
 * account id were found.
 */
package tunein.network.requestfactory;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tunein.analytics.CrashReporter;
import tunein.authentication.AuthResult;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.base.network.parser.StringResponseParser;
import tunein.billing.SubscriptionStatus;
import tunein.log.LogHelper;
import tunein.model.user.OAuthToken;
import tunein.model.user.UserInfo;
import tunein.unlock.UnlockApi;
import tunein.unlock.UnlockApi$UnlockInfo;

class AuthResultParser extends NetworkResponseParserAdapter<AuthResult, String> {
    private static final String FIRST_NAME = "FirstName";
    private static final String LAST_NAME = "LastName";
    private static final String DISPLAY_NAME = "DisplayName";
    private static final String USER_NAME = "UserName";
    private static final String GUIDE_ID = "AccountId";
    private static final String PROFILE_IMAGE = "image";
    private static final String BANNER_IMAGE = "banner_image";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String OAUTH_EXPIRES = "expires_in";
    private static final String SUBSCRIPTION = "Subscription";
    private static final String SUBSCRIPTION_STATUS = "SubscriptionStatus";
    private static final String UNLOCK = "Unlock";

    public AuthResultParser() {
        super(new StringResponseParser());
    }

    /**
     * optString yields an empty string for a missing key, so the token is returned only when both
     * the access and the refresh token are non-empty, and null otherwise.
     */
    private static OAuthToken getToken(JSONObject body) {
        String accessToken = body.optString(ACCESS_TOKEN);
        String refreshToken = body.optString(REFRESH_TOKEN);
        String expiration = body.optString(OAUTH_EXPIRES);
        if ((!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken))) {
            return new OAuthToken(accessToken, refreshToken, OAuthToken.getExpirationFromOffset(expiration));
        }
        return null;
    }

    @Override
    protected AuthResult convert(String responseString) {
        String firstName = null;
        String lastName = null;
        String userName = null;
        String displayName = null;
        String imagePath = null;
        String bannerImagePath = null;
        String guideId = null;
        OAuthToken token = null;
        boolean valid = false;
        String status = null;
        UnlockApi$UnlockInfo unlock = null;
        // Created before parsing so that any UserInfo built later gets a status object even when
        // no entry has a Subscription.
        SubscriptionStatus subscriptionStatus = new SubscriptionStatus();
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject responseJson = new JSONObject(responseString);
                // getJSONObject and getJSONArray throw when "head" or "body" is missing, and the
                // catch below then leaves valid false.
                JSONObject header = responseJson.getJSONObject("head");
                JSONArray body = responseJson.getJSONArray("body");
                status = header.getString("status");
                if (status.equals("400")) {
                    // The fault code fills the slot that holds the status string in the final
                    // result, and no user or unlock info is returned.
                    return new AuthResult(null, false, header.getString("fault_code"), null);
                } else if (status.equals("200")) {
                    valid = true;

                    // Each entry is parsed in its own try, so a bad entry is logged and skipped
                    // without losing fields already read. A field seen in more than one entry
                    // keeps the last value, so UserName "a" in entry 0 and "b" in entry 1 gives
                    // "b".
                    final int len = body.length();
                    for (int i = 0; i < len; i++) {
                        try {
                            JSONObject current = body.getJSONObject(i);
                            if (current.has(FIRST_NAME)) {
                                firstName = current.getString(FIRST_NAME);
                            }

                            if (current.has(LAST_NAME)) {
                                lastName = current.getString(LAST_NAME);
                            }

                            if (current.has(DISPLAY_NAME)) {
                                displayName = current.getString(DISPLAY_NAME);
                            }

                            if (current.has(GUIDE_ID)) {
                                guideId = current.getString(GUIDE_ID);
                            }

                            if (current.has(USER_NAME)) {
                                userName = current.getString(USER_NAME);
                            }

                            if (current.has(PROFILE_IMAGE)) {
                                imagePath = current.getString(PROFILE_IMAGE);
                            }

                            if (current.has(BANNER_IMAGE)) {
                                bannerImagePath = current.getString(BANNER_IMAGE);
                            }

                            if (current.has(SUBSCRIPTION)) {
                                try {
                                    JSONObject subscription = current.getJSONObject(SUBSCRIPTION);
                                    if (subscription != null) {
                                        // A Subscription object without SubscriptionStatus throws
                                        // here and is logged, and the default status stays in
                                        // place.
                                        subscriptionStatus.from(subscription.getString(SUBSCRIPTION_STATUS));
                                    }
                                } catch (JSONException ex) {
                                    CrashReporter.logException("Error parsing subscription info", ex);
                                }

                            }

                            // isNull is true both for a missing key and for a JSON null, so unlock
                            // info is parsed only when a value is present. The object is handed on
                            // as a string, and any failure is logged rather than ending the loop.
                            if (!current.isNull(UNLOCK)) {
                                try {
                                    unlock = UnlockApi.parseUnlockInfo(current.getJSONObject(UNLOCK).toString());
                                } catch (Exception ex) {
                                    CrashReporter.logException("Error parsing unlock info", ex);
                                }
                            }

                            // An entry without a full token pair leaves the token from an earlier
                            // entry in place.
                            OAuthToken currentToken = getToken(current);
                            if (currentToken != null) {
                                token = currentToken;
                            }
                        } catch (JSONException e) {
                            LogHelper.e(AccountRequestFactory.getTag(), "Error parsing account", e);
                        }
                    }
                }
            } catch (JSONException e) {
                // Reached when the top-level JSON is malformed or head, body or status is missing,
                // so status may still be null in the returned result.
                LogHelper.d(AccountRequestFactory.getTag(), "Failed to verify account (" + e.getMessage() + ")");
            }
        }

        UserInfo user = null;

        // Without both a user name and an account id the user stays null, even for a valid
        // response, and any parsed token is dropped with it.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(guideId)) {
            user = new UserInfo(firstName, lastName, userName, displayName, imagePath, bannerImagePath, guideId, subscriptionStatus);
            user.setAuthToken(token);
        }
        return new AuthResult(user, valid, status, unlock);
    }
}
