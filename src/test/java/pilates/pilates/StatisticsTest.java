/*
 * Robolectric tests for page_statistics and StatAdapter. Records are either written straight
 * through ManController.write or built as Stat objects, and each list row is rendered with
 * getView. The rows are checked for date, duration, name with difficulty, and the done-exercises
 * text. Durations are stored in seconds and shown as hours:minutes. Done exercises are
 * three-character fields read in pairs, exercise then seconds, and each pair becomes one line
 * naming the exercise.
 */
package pilates.pilates;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import database.ManController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pilates.coach.R;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Renders a fresh row with no recycled view, so each call reflects the adapter's current data.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Expected text for one done exercise: the string resource named exc plus the number, a space,
     * the seconds, the seconds_shot suffix and a newline.
     */
    private static String line(page_statistics a, int exc, int sec) {
        return a.getString(a.getResources().getIdentifier("exc" + exc, "string", a.getPackageName()))
                + " " + sec + a.getString(R.string.seconds_shot) + "\n";
    }

    /**
     * Calls the long-click listener directly with a rendered row and returns the confirmation
     * dialog it shows.
     */
    private static Dialog longPress(ListView list, int i) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void statisticsListsAndDeletesRecords() {
        Context c = RuntimeEnvironment.getApplication();
        // Three records one day apart from a fixed timestamp; names and done strings are written
        // wrapped in double quotes, which the list does not show.
        long d = 1600000000000L;
        ManController.write(c, d, "\"Beginner\"", "\"001050100025\"", 3725, 4);
        ManController.write(c, d + 86400000L, "\"Intermediate\"", "\"005030\"", 600, 2);
        ManController.write(c, d + 2 * 86400000L, "\"Pro\"", "\"\"", 59, 0);
        page_statistics a = Robolectric.buildActivity(page_statistics.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView1);
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 holds the oldest record, so rows run newest first. 3725 s is 1 h 2 min 5 s and
        // shows as 01:02, difficulty 4 appends (4/5), and 001050100025 splits into exercise 1 for
        // 50 s and exercise 100 for 25 s.
        View r = row(list, 2);
        assertEquals(DateFormat.getDateFormat(a).format(new Date(d)) + "\n"
                + new SimpleDateFormat("HH:mm:ss").format(new Date(d)), text(r, R.id.data));
        assertEquals("01:02", text(r, R.id.time));
        assertEquals("Beginner (4/5)", text(r, R.id.com_name));
        assertEquals(line(a, 1, 50) + line(a, 100, 25), text(r, R.id.done_exc));
        // Difficulty 0 adds no suffix, 59 s shows as 00:00 because the seconds are dropped, and an
        // empty done string gives empty text.
        r = row(list, 0);
        assertEquals("Pro", text(r, R.id.com_name));
        assertEquals("00:00", text(r, R.id.time));
        assertEquals("", text(r, R.id.done_exc));

        // The dialog names the long-pressed record, and its first button deletes it from both the
        // list and the database.
        Dialog dialog = longPress(list, 1);
        assertEquals("Intermediate", ((TextView) dialog.findViewById(R.id.TextView1)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pro", text(row(list, 0), R.id.com_name));
        assertEquals("Beginner (4/5)", text(row(list, 1), R.id.com_name));
        assertEquals(2, ManController.readExercises(c).size());

        // The second button closes the dialog without deleting anything.
        dialog = longPress(list, 1);
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, ManController.readExercises(c).size());
    }

    @Test
    public void statAdapterWrapsHoursAndParsesDoneExercises() {
        page_statistics a = Robolectric.buildActivity(page_statistics.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView1);
        // The checks below read the second to fifth Stat arguments as name, done string, seconds
        // and difficulty.
        StatAdapter ad = new StatAdapter(a, R.layout.list_statistics, new Stat[]{
                new Stat("0", "A", "  5 30  7 15 12", "86400", "0"),
                new Stat("0", "B", "      ", "7199", "5")});
        View r = ad.getView(0, null, list);
        // 86400 s is 24 hours and wraps to 00:00. The done string reads as "  5", " 30", "  7", "
        // 15", " 12": pairs (5, 30) and (7, 15), with the trailing " 12" dropped because it has no
        // seconds field.
        assertEquals("00:00", text(r, R.id.time));
        assertEquals(line(a, 5, 30) + line(a, 7, 15), text(r, R.id.done_exc));
        r = ad.getView(1, null, list);
        // 7199 s is 1 h 59 min 59 s and shows as 01:59; six spaces give no lines, and difficulty 5
        // appends (5/5).
        assertEquals("01:59", text(r, R.id.time));
        assertEquals("", text(r, R.id.done_exc));
        assertEquals("B (5/5)", text(r, R.id.com_name));
    }
}
