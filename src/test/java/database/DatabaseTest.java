/*
 * Checks ManController against a Robolectric database. One test writes two records, reads them
 * back, looks up fields by id and deletes one. The other builds a version-1 Exercises table
 * without difficulty by hand and reads it through ManController to confirm the upgrade.
 */
package database;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void writeReadAndDeleteRecords() {
        // An empty database reads back as null, not as an empty list.
        assertNull(ManController.readExercises(c));
        // Quoted text is written and comes back without the quotes, as the assertions on names and
        // done_exercises show.
        ManController.write(c, 1000L, "\"Beginner\"", "\"001050\"", 3725, 4);
        ManController.write(c, 2000L, "\"Pro\"", "\"\"", 59, 0);
        ArrayList<DatabaseStatistics.Exercises> l = ManController.readExercises(c);
        assertEquals(2, l.size());
        // The record written later comes first in the list.
        DatabaseStatistics.Exercises pro = l.get(0), beg = l.get(1);
        assertEquals(2000L, pro.getDate());
        assertEquals("Pro", pro.getCom_name());
        assertEquals("", pro.getDone_exercises());
        assertEquals(59, pro.getTime_exercises());
        assertEquals(0, pro.getDifficulty());
        assertEquals(1000L, beg.getDate());
        assertEquals("Beginner", beg.getCom_name());
        assertEquals("001050", beg.getDone_exercises());
        assertEquals(3725, beg.getTime_exercises());
        assertEquals(4, beg.getDifficulty());
        assertEquals(1000L, ManController.getDate(c, beg.getId()));
        assertEquals("Pro", ManController.getCom_name(c, pro.getId()));
        ManController.delete(c, pro.getId());
        l = ManController.readExercises(c);
        assertEquals(1, l.size());
        assertEquals(beg.getId(), l.get(0).getId());
        // After the delete, lookups by the removed id give 0 and the empty string instead of
        // failing.
        assertEquals(0L, ManController.getDate(c, pro.getId()));
        assertEquals("", ManController.getCom_name(c, pro.getId()));
    }

    @Test
    public void version1DatabaseUpgradesWithDifficultyZero() {
        // The databases directory may not exist yet, and openOrCreateDatabase needs it.
        c.getDatabasePath("pilates.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("pilates.db"), null);
        db.execSQL("CREATE TABLE Exercises (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, date LONG NOT NULL,"
                + " com_name TEXT NOT NULL, done_exercises TEXT NOT NULL, time_exercises INTEGER NOT NULL)");
        ContentValues v = new ContentValues();
        v.put("date", 5000L);
        v.put("com_name", "Old");
        v.put("done_exercises", "002040");
        v.put("time_exercises", 40);
        db.insert("Exercises", null, v);
        // Marking the file as version 1 makes the first ManController open run the upgrade, so the
        // old row reads back with difficulty 0.
        db.setVersion(1);
        db.close();
        ArrayList<DatabaseStatistics.Exercises> l = ManController.readExercises(c);
        assertEquals(1, l.size());
        assertEquals("Old", l.get(0).getCom_name());
        assertEquals("002040", l.get(0).getDone_exercises());
        assertEquals(40, l.get(0).getTime_exercises());
        assertEquals(0, l.get(0).getDifficulty());
    }
}
