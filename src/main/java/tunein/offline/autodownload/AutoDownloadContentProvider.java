/*
 * Keeps the auto-download queue in a SQLite table and serves it through content URIs. The table
 * holds one row per topic id, with a priority. Each query, update and delete passes the URI
 * through where and whereArgs. An entry URI is narrowed to its topic id, and the whole-queue URI
 * keeps the caller's selection. onCreate only builds the helper, so the database is opened on the
 * first read or write.
 */
package tunein.offline.autodownload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The auto-download queue: {@code content://<AUTHORITY>/queue} for all entries (the sort order goes
 * into the SQL as given, so it may carry a LIMIT) and {@code .../queue/<topicId>} for one.
 */
public class AutoDownloadContentProvider extends ContentProvider {
    public static final String AUTHORITY = "tunein.library.autodownload";
    private static final String TABLE = "queue";
    private SQLiteOpenHelper mHelper;

    public static Uri buildContentUriQueueEntries() {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE);
    }

    public static Uri buildContentUriQueueEntry(String topicId) {
        return buildContentUriQueueEntries().buildUpon().appendPath(topicId).build();
    }

    @Override
    public boolean onCreate() {
        mHelper = new QueueDatabaseHelper(getContext());
        return true;
    }

    /** The selection for the uri: its topic id for an entry, as given for the whole queue. */
    private static String where(Uri uri, String selection) {
        // An entry URI has two path segments, so ".../queue/abc" gives ["queue", "abc"] and
        // matches topic_id "abc". The caller's selection is ignored for such a URI.
        return uri.getPathSegments().size() > 1 ? AutoDownloadQueueEntry.COLUMN_TOPIC_ID + " = ?" : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 1 ? new String[] {uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The sort order is passed as the orderBy argument; grouping and having are not used.
        return mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, for example a second row with the same
        // topic id, and the caller then gets null. Otherwise the URI is built from the topic id in
        // the values, not from the row id.
        return id < 0 ? null : buildContentUriQueueEntry(values.getAsString(AutoDownloadQueueEntry.COLUMN_TOPIC_ID));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class QueueDatabaseHelper extends SQLiteOpenHelper {
        QueueDatabaseHelper(Context context) {
            // The database file is at schema version 1; onUpgrade runs only when this number is
            // raised.
            super(context, "autodownload.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraint on topic_id means a topic can be queued only once at a time.
            db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AutoDownloadQueueEntry.COLUMN_TOPIC_ID + " TEXT UNIQUE, " + AutoDownloadQueueEntry.COLUMN_PRIORITY + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
