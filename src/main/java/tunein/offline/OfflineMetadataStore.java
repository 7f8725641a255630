/*
 * Keeps the downloaded programs and topics in a SQLite database with one table each, keyed by
 * their ids. Saves are insert-or-replace, so saving again overwrites the whole row. A topic points
 * to its program through program_id. Program topic counts are not stored but computed by
 * subqueries at read time. Removing topics also deletes their files, while keeping programs
 * consistent with their topics is left to the caller.
 */
package tunein.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded programs and topics, in a database of their own.
 */
public class OfflineMetadataStore {
    private static final String DATABASE_NAME = "offline.db";
    private static final String PROGRAMS = "programs";
    private static final String TOPICS = "topics";
    /**
     * The order of these columns must match the indexes 0 to 8 that queryTopics reads.
     */
    private static final String TOPIC_COLUMNS = "topic_id, program_id, title, subtitle, download_url, next_guide_id, download_id, destination, complete";
    private static OfflineMetadataStore sInstance;
    /**
     * Created on first use with the application context, so no activity is held.
     */
    private OfflineDatabaseHelper mHelper;

    private OfflineMetadataStore() {
    }

    public static synchronized OfflineMetadataStore getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineMetadataStore();
        }
        return sInstance;
    }

    /**
     * Synchronized so that only one helper is ever built. Opening the database for the first time
     * runs onCreate.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (mHelper == null) {
            mHelper = new OfflineDatabaseHelper(context.getApplicationContext());
        }
        return mHelper.getWritableDatabase();
    }

    void saveProgram(Context context, OfflineProgram program) {
        ContentValues values = new ContentValues();
        values.put("program_id", program.getProgramId());
        values.put("title", program.getTitle());
        values.put("subtitle", program.getSubtitle());
        values.put("logo_url", program.getLogoUrl());
        // A second save of the same program_id replaces the row instead of adding another.
        db(context).insertWithOnConflict(PROGRAMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void saveTopic(Context context, OfflineTopic topic) {
        ContentValues values = new ContentValues();
        values.put("topic_id", topic.getTopicId());
        values.put("program_id", topic.getProgramId());
        values.put("title", topic.getTitle());
        values.put("subtitle", topic.getSubtitle());
        values.put("download_url", topic.getDownloadUrl());
        values.put("next_guide_id", topic.getNextGuideId());
        values.put("download_id", topic.getDownloadId());
        values.put("destination", topic.getDestination());
        // Stored as 1 or 0, and queryTopics reads only 1 as complete.
        values.put("complete", topic.isComplete() ? 1 : 0);
        // Replaces by topic_id. Marking a topic complete therefore rewrites the whole row from the
        // object.
        db(context).insertWithOnConflict(TOPICS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored program with its topic counts; null when it is not stored.
     */
    OfflineProgram getProgram(Context context, String programId) {
        // The two subqueries count all topics and the complete ones for this program. Topic A
        // complete and topic B in progress give 2 and 1.
        Cursor cursor = db(context).rawQuery("SELECT p.program_id, p.title, p.subtitle, p.logo_url,"
                + " (SELECT COUNT(*) FROM topics t WHERE t.program_id = p.program_id),"
                + " (SELECT COUNT(*) FROM topics t WHERE t.program_id = p.program_id AND t.complete = 1)"
                + " FROM programs p WHERE p.program_id = ?", new String[] {programId});
        try {
            // No matching program row gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            OfflineProgram program = new OfflineProgram(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            program.setTopicCounts(cursor.getInt(4), cursor.getInt(5));
            return program;
        } finally {
            cursor.close();
        }
    }

    List<OfflineProgram> getPrograms(Context context) {
        List<OfflineProgram> programs = new ArrayList<>();
        Cursor cursor = db(context).rawQuery("SELECT program_id FROM programs", null);
        try {
            while (cursor.moveToNext()) {
                // Each program is built through getProgram so that its counts come with it.
                programs.add(getProgram(context, cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return programs;
    }

    OfflineTopic getTopic(Context context, String topicId) {
        List<OfflineTopic> topics = queryTopics(context, "topic_id = ?", topicId);
        // topic_id is the primary key, so at most one row matches.
        return topics.isEmpty() ? null : topics.get(0);
    }

    OfflineTopic getTopicForDownloadId(Context context, long downloadId) {
        // The id is bound as text, and SQLite's integer affinity on download_id makes it compare
        // as a number.
        List<OfflineTopic> topics = queryTopics(context, "download_id = ?", String.valueOf(downloadId));
        return topics.isEmpty() ? null : topics.get(0);
    }

    List<OfflineTopic> getTopicsForProgram(Context context, String programId) {
        return queryTopics(context, "program_id = ?", programId);
    }

    private List<OfflineTopic> queryTopics(Context context, String where, String arg) {
        List<OfflineTopic> topics = new ArrayList<>();
        // The where clause is always one of the three fixed clauses above, and the value is passed
        // as a bound argument.
        Cursor cursor = db(context).rawQuery("SELECT " + TOPIC_COLUMNS + " FROM topics WHERE " + where, new String[] {arg});
        try {
            while (cursor.moveToNext()) {
                OfflineTopic topic = new OfflineTopic(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
                topic.setDownload(cursor.getLong(6), cursor.getString(7));
                topic.setComplete(cursor.getInt(8) == 1);
                topics.add(topic);
            }
        } finally {
            cursor.close();
        }
        return topics;
    }

    /**
     * Removes the topic's row and its file.
     */
    void removeTopic(Context context, OfflineTopic topic) {
        // deleteFile skips a null destination, and any failure to delete the file is ignored.
        db(context).delete(TOPICS, "topic_id = ?", new String[] {topic.getTopicId()});
        deleteFile(topic.getDestination());
    }

    void removeProgram(Context context, String programId) {
        db(context).delete(PROGRAMS, "program_id = ?", new String[] {programId});
    }

    public void removeAllPrograms(Context context) {
        // Only program rows are removed; topic rows and files are left alone.
        db(context).delete(PROGRAMS, null, null);
    }

    /**
     * Removes every topic's row and file.
     */
    public void removeAllTopics(Context context) {
        // The paths are read before the rows are deleted, because once the rows are gone the files
        // could no longer be found.
        Cursor cursor = db(context).rawQuery("SELECT destination FROM topics", null);
        try {
            while (cursor.moveToNext()) {
                deleteFile(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        db(context).delete(TOPICS, null, null);
    }

    private static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static class OfflineDatabaseHelper extends SQLiteOpenHelper {
        OfflineDatabaseHelper(Context context) {
            // Version 1 with a null cursor factory; onCreate runs only when the database file does
            // not exist yet.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE programs (program_id TEXT PRIMARY KEY, title TEXT, subtitle TEXT, logo_url TEXT)");
            db.execSQL("CREATE TABLE topics (topic_id TEXT PRIMARY KEY, program_id TEXT, title TEXT, subtitle TEXT,"
                    + " download_url TEXT, next_guide_id TEXT, download_id INTEGER, destination TEXT, complete INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
