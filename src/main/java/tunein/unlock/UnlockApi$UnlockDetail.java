package tunein.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * One unlock reply entry: the unlock state it grants and the screen to open then.
 */
public class UnlockApi$UnlockDetail extends UnlockApi$UnlockInfo {
    @SerializedName("UnlockAction")
    String mUnlockAction;

    @SerializedName("UnlockActionGuideId")
    String mUnlockActionGuideId;

    /** The request type of the screen to open ("Browse", "Profile", ...). */
    public String getUnlockAction() {
        return mUnlockAction;
    }

    public String getUnlockActionGuideId() {
        return mUnlockActionGuideId;
    }
}
