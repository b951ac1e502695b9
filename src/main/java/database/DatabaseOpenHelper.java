package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DEBUG_TAG = DatabaseOpenHelper.class.getSimpleName();
    // debug on / off
    private static final boolean LOGV = false;
    //the database file name.
    private static final String DATABASE_NAME = "pilates.db";
    //the database version. increase this if you need to change the schema.
    private static final int DATABASE_VERSION = 2;

    /**
     * Constructor. Takes the supplied context to allow the database OpenHelper to open or create the database
     */
    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Drops the Exercises table
     */
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Exercises");
    }

    //Called when the database is accessed and needs to be created
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE Exercises"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , date LONG NOT NULL, com_name TEXT NOT NULL, done_exercises TEXT NOT NULL, time_exercises INTEGER NOT NULL, difficulty INTEGER NOT NULL "
                + ");";
        db.execSQL(createTable);
    }

    //Called when the database needs to be updated
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(DEBUG_TAG, "onUpgrade called");
        if(newVersion == 2 && oldVersion == 1){
            db.execSQL("ALTER TABLE Exercises ADD COLUMN difficulty INTEGER DEFAULT 0");
        }
    }
}
