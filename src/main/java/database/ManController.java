/*
 * Reads, looks up, deletes and inserts rows of the Exercises table through static methods. Each
 * call builds its own DatabaseOpenHelper from the given Context, opens the database, runs one
 * operation and closes the helper before it returns. No connection or other state is kept between
 * calls, so they can be made in any order.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

public class ManController {

    private static final String TAG = ManController.class.getSimpleName();
    private static final boolean LOGV = false;

    // prevent instantiation of static classes
    private ManController() {
    }

    /**
     * Returns the rows as Exercises objects, newest date first. The result is null, not an empty
     * list, when the table has no rows or the query fails before any row is read. An exception
     * while rows are being read is logged, and the rows read so far (possibly none) are returned,
     * so callers must check for null.
     */
    public static ArrayList<DatabaseStatistics.Exercises> readExercises(Context context) {
        ArrayList<DatabaseStatistics.Exercises> listExercises = null;
        try {
            DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            Cursor cursor = database.query("Exercises", new String[]{"_id", "date", "com_name", "done_exercises", "time_exercises", "difficulty"}, null, null, null, null, "date DESC");
            // The list is created only when a first row exists, which is what makes the result
            // null for an empty table.
            if (cursor.moveToFirst()) {
                listExercises = new ArrayList<>();
                // step back so the loop below also reads the first row
                cursor.moveToPosition(-1);
            }
            while (cursor.moveToNext()) {
                DatabaseStatistics.Exercises exercises = new DatabaseStatistics.Exercises();
                exercises.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                exercises.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                exercises.setCom_name(cursor.getString(cursor.getColumnIndexOrThrow("com_name")));
                exercises.setDone_exercises(cursor.getString(cursor.getColumnIndexOrThrow("done_exercises")));
                exercises.setTime_exercises(cursor.getInt(cursor.getColumnIndexOrThrow("time_exercises")));
                exercises.setDifficulty(cursor.getInt(cursor.getColumnIndexOrThrow("difficulty")));
                listExercises.add(exercises);
            }
            cursor.close();
            databaseHelper.close();
        } catch (Exception e) {
            Log.e(TAG, "Failed to select Names.", e);
        }
        return listExercises;
    }

    /**
     * Looks up one row's date by its _id. Because _id is the primary key, at most one row matches
     * and the sort order has no effect. Returns 0 when no row has that id. Database errors are not
     * caught here and reach the caller.
     */
    public static long getDate(Context context, long id) {
        long date = 0;
        DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("Exercises", new String[]{"_id", "date"}, "_id=?", new String[]{String.valueOf(id)}, null, null, "date DESC");
        if (cursor.moveToFirst()) {
            date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        }
        cursor.close();
        databaseHelper.close();
        return date;
    }

    /**
     * Works like getDate but reads com_name, giving an empty string when the id is not found.
     */
    public static String getCom_name(Context context, long id) {
        String com_name = "";
        DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.query("Exercises", new String[]{"_id", "com_name"}, "_id=?", new String[]{String.valueOf(id)}, null, null, "date DESC");
        if (cursor.moveToFirst()) {
            com_name = cursor.getString(cursor.getColumnIndexOrThrow("com_name"));
        }
        cursor.close();
        databaseHelper.close();
        return com_name;
    }

    public static void delete(Context context, long id) {
        DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(context);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // The id is a long, so concatenating it gives a plain numeric clause such as _id = 42. If
        // no row matches, nothing is removed and no error is raised.
        database.delete("Exercises", "_id" + " = " + id, null);
        database.close();
        databaseHelper.close();
    }

    // string arguments are inserted as given, so they must already be SQL literals
    public static void write(Context context, long date, String com_name, String done_exercises, int time_exercises, int difficulty) {
        try {
            DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            {
                Cursor idCursor = database.query("Exercises", new String[]{"count(*)"}, null, null, null, null, "date DESC");
                if (idCursor.moveToFirst()) {
                    idCursor.getInt(0);
                }
                idCursor.close();
                // Example: date 5, com_name 'Core', done_exercises 'a,b', time 30 and difficulty 2
                // produce VALUES (5, 'Core', 'a,b', 30, 2). The _id column is left out, so
                // AUTOINCREMENT assigns it.
                database.execSQL(String.format("INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s);",
                        "Exercises", "date", "com_name", "done_exercises", "time_exercises", "difficulty", date, com_name, done_exercises, time_exercises, difficulty));
            }
            database.close();
            databaseHelper.close();
        } catch (SQLiteException e) {
            Log.e(TAG, "Failed open rimes database. ", e);
        } catch (SQLException e) {
            Log.e(TAG, "Failed to insert Names. ", e);
        }
    }
}
