package tunein.model.chromecast;

import com.google.gson.annotations.SerializedName;

/**
 * The custom data of the media a cast receiver plays: the content id it was loaded with.
 */
public class CastCustomData {
    @SerializedName("contentId")
    private String mContentId;

    public String getContentId() {
        return mContentId;
    }
}
