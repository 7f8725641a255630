/*
 * Serves a two-table SQLite database through ContentProvider calls, with DataDatabaseHelper
 * creating the tables the first time the database is opened. Every call resolves its table from
 * the URI's first path segment through getTable. A second segment narrows queries, updates and
 * deletes to the rows with that guide id.
 */
package tunein.data.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The signed-in user's data kept on the device: the user's own profile ("profiles", one row per
 * guide id) and the echo stream ("echo_stream_items", one row per echo, its stream position as
 * _id). A URI .../<table>/<guide id> names the rows of that guide id. A delete of "clear_all"
 * empties every table, as sign-out asks.
 */
public class TuneInContentProvider extends ContentProvider {
    public static final String AUTHORITY = "tunein.library.data";
    public static final String CONTENT_AUTHORITY_SLASH = "content://" + AUTHORITY + "/";
    /** The start of the MIME type of a path's rows. */
    public static final String MEDIA_AUTHORITY_SLASH = "vnd.android.cursor.dir/vnd." + AUTHORITY + "/";
    public static final String TABLE_PROFILES = "profiles";
    public static final String COLUMN_GUIDE_ID = "guide_id";
    public static final String COLUMN_TITLE = "title";
    public static final String TABLE_ECHO_STREAM = "echo_stream_items";
    public static final String COLUMN_FEED_URL = "feed_url";
    private static final String PATH_CLEAR_ALL = "clear_all";
    /**
     * getTable accepts only these names, and the clear_all delete walks this array, so a new table
     * must be listed here to be reachable and to be wiped.
     */
    private static final String[] TABLES = {TABLE_PROFILES, TABLE_ECHO_STREAM};

    private DataDatabaseHelper mDatabaseHelper;

    static class DataDatabaseHelper extends SQLiteOpenHelper {
        DataDatabaseHelper(Context context) {
            super(context, "TuneInData", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // guide_id is the primary key, so with the replace conflict rule in insert, a second
            // row for the same guide id overwrites the first.
            db.execSQL("CREATE TABLE " + TABLE_PROFILES + " (" + COLUMN_GUIDE_ID + " TEXT PRIMARY KEY, " + COLUMN_TITLE + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_ECHO_STREAM + " (_id INTEGER PRIMARY KEY, " + COLUMN_GUIDE_ID + " TEXT, "
                    + COLUMN_TITLE + " TEXT, " + COLUMN_FEED_URL + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DataDatabaseHelper(getContext());
        return true;
    }

    /** The table a URI names, by its first path segment. */
    private static String getTable(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        for (String known : TABLES) {
            if (known.equals(table)) {
                return known;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The guide id from the path applies only when the caller passes no selection; a caller's
        // own selection wins, and the path id is then ignored.
        if (uri.getPathSegments().size() > 1 && selection == null) {
            selection = COLUMN_GUIDE_ID + " = ?";
            selectionArgs = new String[] {uri.getLastPathSegment()};
        }
        return mDatabaseHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A row with the key of an existing one replaces it. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the URI with the new row id appended: .../echo_stream_items with id 7 gives
        // .../echo_stream_items/7. SQLiteDatabase reports a failed insert as -1, which is appended
        // the same way.
        long id = mDatabaseHelper.getWritableDatabase().insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike query and delete, a guide id in the path replaces any selection the caller gave.
        if (uri.getPathSegments().size() > 1) {
            selection = COLUMN_GUIDE_ID + " = ?";
            selectionArgs = new String[] {uri.getLastPathSegment()};
        }
        return mDatabaseHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        if (!PATH_CLEAR_ALL.equals(uri.getLastPathSegment())) {
            if (uri.getPathSegments().size() > 1 && selection == null) {
                selection = COLUMN_GUIDE_ID + " = ?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
            }
            return db.delete(getTable(uri), selection, selectionArgs);
        }
        int count = 0;
        // A null where clause deletes every row, and the return value is the sum of rows removed
        // across the tables.
        for (String table : TABLES) {
            count += db.delete(table, null, null);
        }
        return count;
    }
}
