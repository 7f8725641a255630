/*
 * Holds the signed-in user's profile in fields fixed by the constructor, with the OAuth token as
 * the one part that is set later, through setAuthToken.
 */
package tunein.model.user;

import tunein.billing.SubscriptionStatus;

/**
 * The signed-in user as the account service describes them.
 */
public class UserInfo {
    private final String mFirstName;
    private final String mLastName;
    private final String mUserName;
    private final String mDisplayName;
    private final String mImageUrl;
    private final String mBannerImageUrl;
    private final String mGuideId;
    private final SubscriptionStatus mSubscriptionStatus;
    /**
     * This is the only non-final field, and it stays null after construction until setAuthToken is
     * called.
     */
    private OAuthToken mAuthToken;

    /**
     * The subscription status and every string are stored exactly as passed, with no null checks.
     */
    public UserInfo(String firstName, String lastName, String userName, String displayName,
                    String imageUrl, String bannerImageUrl, String guideId,
                    SubscriptionStatus subscriptionStatus) {
        mFirstName = firstName;
        mLastName = lastName;
        mUserName = userName;
        mDisplayName = displayName;
        mImageUrl = imageUrl;
        mBannerImageUrl = bannerImageUrl;
        mGuideId = guideId;
        mSubscriptionStatus = subscriptionStatus;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return mSubscriptionStatus;
    }

    /** Null when the reply carried no complete token. */
    public OAuthToken getAuthToken() {
        return mAuthToken;
    }

    /**
     * This replaces any earlier token; passing null clears it, so getAuthToken returns null again.
     */
    public void setAuthToken(OAuthToken token) {
        mAuthToken = token;
    }
}
