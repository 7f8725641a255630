/*
 * Creates and upgrades the RadioTimeDb SQLite database, which holds the TuneHistory table of tuned
 * items. The one-argument constructor fixes the name and version 3. SQLiteOpenHelper calls
 * onCreate for a new database and onUpgrade when the stored version is lower.
 */
package tunein.library.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Constructs a helper for the tune history database.
     */
    public DatabaseHelper(Context context) {
        this(context, "RadioTimeDb", null, 3);
    }
    
    /**
     * Constructs a helper for the given database name and version.
     */
    public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id has a declared type; the other columns are typeless, so SQLite stores whatever
        // values are inserted.
        db.execSQL("create table TuneHistory( _id integer primary key autoincrement, tuneDate,guideId,title,subtitle,logoUrl);"); 
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Support upgrade from version 1 which used an 'id' column instead of '_id'.
        if (1 == oldVersion) {
            // The transaction makes the rename, copy and drop all-or-nothing. If a statement
            // throws, endTransaction rolls back and the table keeps its original name.
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE TuneHistory RENAME TO TuneHistory_tmp;");
                db.execSQL("create table TuneHistory( _id integer primary key autoincrement, tuneDate,guideId,title,subtitle,logoUrl);"); 
                // The old id values are copied into _id, so existing row ids survive the
                // migration.
                db.execSQL("INSERT INTO TuneHistory(_id, guideId, tuneDate, title, subtitle, logoUrl) " +
                           "SELECT id, guideId, tuneDate, title, subtitle, logoUrl FROM TuneHistory_tmp;");
                db.execSQL("DROP TABLE TuneHistory_tmp;");

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
