/*
 * Reads and writes auto-download queue entries through the auto-download content provider, with
 * one row per topic id. A single instance is created lazily and shared. putAutoDownloadQueueEntry
 * first looks up the topic, then updates the existing row or inserts a new one.
 * getNextAutoDownloadQueueEntry returns the row with the lowest _ID. Both lookups log failures and
 * return null, while writes and deletes let exceptions reach the caller.
 */
package tunein.offline.autodownload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import tunein.log.LogHelper;

public class AutoDownloadQueueStore {
    private static final String LOG_TAG = AutoDownloadQueueStore.class.getSimpleName();
    private static AutoDownloadQueueStore sInstance;

    private AutoDownloadQueueStore() {
    }

    /**
     * Created on the first call; later calls return that same object.
     */
    public static AutoDownloadQueueStore getInstance() {
        if (sInstance == null) {
            sInstance = new AutoDownloadQueueStore();
        }
        return sInstance;
    }

    @Nullable
    private AutoDownloadQueueEntry getAutoDownloadQueueEntry(final Context context, final String topicId) {

        // Null or empty topic ids throw IllegalArgumentException before the provider is queried.
        if (TextUtils.isEmpty(topicId)) {
            throw new IllegalArgumentException("topicId");
        }

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        AutoDownloadQueueEntry autoDownloadQueueEntry = null;
        try {
            cursor = contentResolver.query(
                    AutoDownloadContentProvider.buildContentUriQueueEntry(topicId),
                    null,
                    null,
                    null,
                    null);

            // A null or empty cursor leaves the result null; only the first row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                autoDownloadQueueEntry = AutoDownloadQueueEntry.fromCursor(cursor);
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns null, so to callers a failed query
            // looks the same as a missing entry.
            LogHelper.e(LOG_TAG, "getAutoDownloadQueueEntry() failed: " + e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return autoDownloadQueueEntry;
    }

    @Nullable
    public AutoDownloadQueueEntry getNextAutoDownloadQueueEntry(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            // LIMIT 1 is appended to the sort order so the provider returns only the lowest _ID;
            // with rows 4, 7 and 9 the entry with id 4 comes back.
            String sortOrder = BaseColumns._ID + " ASC "
                    + " LIMIT 1";

            cursor = contentResolver.query(
                    AutoDownloadContentProvider.buildContentUriQueueEntries(),
                    null,
                    null,
                    null,
                    sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return AutoDownloadQueueEntry.fromCursor(cursor);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "getNextAutoDownloadQueueEntry failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Uri putAutoDownloadQueueEntry(final Context context, final AutoDownloadQueueEntry autoDownloadQueueEntry) {

        ContentResolver contentResolver = context.getContentResolver();

        // This lookup decides between update and insert, so putting the same topic twice updates
        // its row instead of adding a duplicate.
        AutoDownloadQueueEntry existingEntry = getAutoDownloadQueueEntry(context, autoDownloadQueueEntry.getTopicId());

        Uri result;
        if (existingEntry != null) {
            Uri uri = AutoDownloadContentProvider.buildContentUriQueueEntry(autoDownloadQueueEntry.getTopicId());
            contentResolver.update(uri, autoDownloadQueueEntry.getContentValues(), null, null);
            // update only reports a row count, so the per-topic URI is returned in its place.
            result = uri;
        } else {
            Uri uri = AutoDownloadContentProvider.buildContentUriQueueEntries();
            // Only new rows take the URI the provider's insert reports.
            result = contentResolver.insert(uri, autoDownloadQueueEntry.getContentValues());
        }

        return result;
    }

    public int removeAllAutoDownloadQueueEntries(final Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        Uri uri = AutoDownloadContentProvider.buildContentUriQueueEntries();
        // A null selection deletes every queue row; the return value is the provider's count of
        // deleted rows.
        return contentResolver.delete(uri,
                null,
                null);
    }

    public int removeAutoDownloadQueueEntry(final Context context, final String topicId) {

        if (TextUtils.isEmpty(topicId)) {
            throw new IllegalArgumentException("topicId");
        }

        ContentResolver contentResolver = context.getContentResolver();
        // Deletes only the row addressed by the per-topic URI and returns the provider's count of
        // deleted rows.
        Uri uri = AutoDownloadContentProvider.buildContentUriQueueEntry(topicId);
        return contentResolver.delete(uri,
                null,
                null);
    }
}
