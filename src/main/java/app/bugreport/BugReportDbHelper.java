/*
 * Creates and migrates the local SQLite database that holds queued bug reports, at schema version
 * 2. onCreate replays the stepwise upgrade from version 0, so a new install and an upgraded one
 * end with the same queuedBugReports table, including nextChunkOffset.
 */
package app.bugreport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class BugReportDbHelper extends SQLiteOpenHelper {
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Passing 0 as the old version runs every migration step in order, so the schema is
        // defined in one place.
        onUpgrade(db, 0, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerison, int newVersion) {
        if (oldVerison < 1) {
            db.execSQL("CREATE TABLE queuedBugReports (id INTEGER PRIMARY KEY," +
                       "uuid TEXT, " +
                       "date TEXT, " +
                       "filename TEXT" +
                       ");");
        }
        if (oldVerison < 2) {
            db.execSQL("ALTER TABLE queuedBugReports ADD COLUMN nextChunkOffset INTEGER DEFAULT 0");
        }
    }

    public BugReportDbHelper(Context context) {
        super(context, "sofyutils_bugreports.db", null, 2);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // disableWriteAheadLogging only exists from API 16, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            db.disableWriteAheadLogging();
    }
}
