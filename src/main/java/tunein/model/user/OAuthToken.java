package tunein.model.user;

import android.text.TextUtils;

/**
 * An OAuth access token with its refresh token and expiration time.
 */
public class OAuthToken {
    private final String mToken;
    private final String mRefreshToken;
    private final long mExpiration;

    /**
     * @param expiration milliseconds since the epoch at which the token expires, 0 if unknown
     */
    public OAuthToken(String token, String refreshToken, long expiration) {
        mToken = token;
        mRefreshToken = refreshToken;
        mExpiration = expiration;
    }

    /**
     * Turns the service's "expires_in" (seconds from now) into an expiration time in milliseconds
     * since the epoch. An empty or unreadable offset gives 0 (unknown).
     */
    public static long getExpirationFromOffset(String offsetSeconds) {
        if (TextUtils.isEmpty(offsetSeconds)) {
            return 0;
        }
        try {
            return System.currentTimeMillis() + Long.parseLong(offsetSeconds.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getToken() {
        return mToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiration() {
        return mExpiration;
    }
}
