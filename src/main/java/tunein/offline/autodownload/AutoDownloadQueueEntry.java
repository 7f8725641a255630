/*
 * One queue row as a value. It is built from a cursor row or from the api's reply, and it is
 * turned back into ContentValues for the provider. The column names are the ones the provider's
 * table is created with.
 */
package tunein.offline.autodownload;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic waiting to be auto-downloaded, with the priority the service gave it.
 */
public class AutoDownloadQueueEntry {
    static final String COLUMN_TOPIC_ID = "topic_id";
    static final String COLUMN_PRIORITY = "priority";

    private final String mTopicId;
    private final int mPriority;

    AutoDownloadQueueEntry(String topicId, int priority) {
        mTopicId = topicId;
        mPriority = priority;
    }

    static AutoDownloadQueueEntry fromCursor(Cursor cursor) {
        return new AutoDownloadQueueEntry(cursor.getString(cursor.getColumnIndex(COLUMN_TOPIC_ID)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_PRIORITY)));
    }

    /**
     * A null response or a null item list gives an empty list, never null. Items without a topic
     * id are skipped.
     */
    static List<AutoDownloadQueueEntry> queueEntriesFromAutoDownloadResponse(AutoDownloadApi.AutoDownloadResponse response) {
        List<AutoDownloadQueueEntry> entries = new ArrayList<>();
        if (response != null && response.mDownloadItems != null) {
            for (AutoDownloadApi.AutoDownloadResponseItem item : response.mDownloadItems) {
                if (item.mTopicId != null) {
                    entries.add(new AutoDownloadQueueEntry(item.mTopicId, item.mPriority));
                }
            }
        }
        return entries;
    }

    public String getTopicId() {
        return mTopicId;
    }

    /**
     * The keys match the table's columns, so the values can go straight to an insert or update.
     */
    ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOPIC_ID, mTopicId);
        values.put(COLUMN_PRIORITY, mPriority);
        return values;
    }
}
