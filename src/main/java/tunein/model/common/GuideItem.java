package tunein.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * An item of the guide (station, program, topic) as a feed or the echo stream lists it.
 */
public class GuideItem {
    @SerializedName("GuideId")
    private String mGuideId;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Image")
    public String mImageUrl;

    @SerializedName("EchoCount")
    private int mEchoCount;

    public String getGuideId() {
        return mGuideId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void increaseEchoCount(int amount) {
        mEchoCount += amount;
    }
}
