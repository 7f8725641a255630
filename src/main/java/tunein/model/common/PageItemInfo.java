package tunein.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Paging" of a view-model reply: the URL of the next page (null on the last page) and, once
 * a page is appended, the range of list positions it took.
 */
public class PageItemInfo {
    @Expose
    @SerializedName("Next")
    private String mNextUrl;
    private int mRangeStart;
    private int mRangeCount;

    public String getNextUrl() {
        return mNextUrl;
    }

    public void setRange(int start, int count) {
        mRangeStart = start;
        mRangeCount = count;
    }
}
