/*
 * Gson fills the three fields from the "Name", "Text" and "IsPrimary" keys; a missing key leaves
 * its string null or mIsPrimary false.
 */
package tunein.model.viewmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "name: text" line of a cell's content.
 */
public class ContentAttribute {
    @Expose
    @SerializedName("Name")
    private String mName;
    @Expose
    @SerializedName("Text")
    private String mText;
    @Expose
    @SerializedName("IsPrimary")
    private boolean mIsPrimary;

    public String getName() {
        return mName;
    }

    public String getText() {
        return mText;
    }

    public boolean isPrimary() {
        return mIsPrimary;
    }
}
