/*
 * Content provider for the recents table, reached through DatabaseHelper. Every operation works on
 * TuneHistory whatever the URI. The URI only names where changes are signalled. Query registers
 * its cursor on the caller's URI, and every write notifies that URI, so a cursor read under a
 * user's recents URI hears writes made under the same URI.
 */
package tunein.library.repository;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's store on the device: the tune history (recents) in the TuneHistory table. The recents
 * of every user share the table; the user's id is the last segment of the URI they are read and
 * watched under.
 */
public class RepositoryProvider extends ContentProvider {
    public static final String AUTHORITY = "tunein.library.repository";
    private static final String TABLE_RECENTS = "TuneHistory";

    private DatabaseHelper mDatabaseHelper;

    public static Uri createUriRecents(String userId) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("recents").appendPath(userId).build();
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The user segment of the URI does not filter rows; only selection and selectionArgs do.
        Cursor cursor = mDatabaseHelper.getReadableDatabase().query(TABLE_RECENTS, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure; the returned URI then ends in -1, and the
        // change is still signalled.
        long id = mDatabaseHelper.getWritableDatabase().insert(TABLE_RECENTS, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, for every user, not only the URI's.
        int count = mDatabaseHelper.getWritableDatabase().delete(TABLE_RECENTS, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The change is signalled even when no row matched and count is 0.
        int count = mDatabaseHelper.getWritableDatabase().update(TABLE_RECENTS, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
