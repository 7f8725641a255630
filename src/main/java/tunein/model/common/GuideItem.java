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

    /**
     * The columns of a table of guide items, in parentheses, to follow "CREATE TABLE <table>"; every
     * such table has the same ones.
     */
    protected static String getTableColumns(String table) {
        return " (_id INTEGER PRIMARY KEY AUTOINCREMENT, guide_id TEXT UNIQUE ON CONFLICT REPLACE, title TEXT, image_url TEXT, echo_count INTEGER)";
    }
}
