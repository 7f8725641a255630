package tunein.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Header" of a view-model reply: the screen's title and the logo that tints its toolbar.
 */
public class HeaderInfo {
    @Expose
    @SerializedName("Title")
    private String mTitle;
    @Expose
    @SerializedName("Logo")
    private String mLogoUrl;

    public String getTitle() {
        return mTitle;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }
}
