package tunein.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * Unlock state as the service sends it (config outline "unlock", sign-in reply). Read by Gson.
 */
public class UnlockApi$UnlockInfo {
    @SerializedName("CampaignId")
    int mCampaignId;

    @SerializedName("IsUnlocked")
    boolean mIsUnlocked;

    @SerializedName("NflUnlocks")
    int mNflUnlocks;

    @SerializedName("DisableWelcomestitial")
    boolean mWelcomestitialDisabled;
}
