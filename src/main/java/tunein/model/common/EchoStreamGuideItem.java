package tunein.model.common;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

import tunein.data.common.TuneInContentProvider;
import tunein.model.feed.AbstractFeed;

/**
 * One echo of the echo stream: its guide id, its text as title, its position in the stream and
 * the feed of the item it was posted on. Kept as a row of the echo stream table.
 */
public class EchoStreamGuideItem extends GuideItem {
    public static final Uri CONTENT_URI = Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + TuneInContentProvider.TABLE_ECHO_STREAM);

    @SerializedName("Position")
    private long mPosition;

    @SerializedName("Feed")
    private AbstractFeed mFeed;

    /** The row(s) of one echo by its guide id. */
    public static Uri buildContentUri(String guideId) {
        return Uri.withAppendedPath(CONTENT_URI, guideId);
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, mPosition);
        values.put(TuneInContentProvider.COLUMN_GUIDE_ID, getGuideId());
        values.put(TuneInContentProvider.COLUMN_TITLE, getTitle());
        values.put(TuneInContentProvider.COLUMN_FEED_URL, mFeed == null ? null : mFeed.getUrl());
        return values;
    }
}
