/*
 * Drives both complex editors through Robolectric with the gestures a user makes. Helpers open an
 * editor with the complex number and name as extras, tap rows, fill the seconds dialog, press Save
 * by its label and press back. For the drag-sort list they lay the window out at a fixed size and
 * feed real touch sequences to the drag handle or the remove icon. Results are checked in
 * SharedPreferences: the base editor keeps one int per exercise, and an own complex keeps a string
 * of six-digit blocks, three digits of exercise number and three of seconds.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import pilates.coach.R;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static <T extends Activity> T open(Class<T> c, int n, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("int_to_sent", n).putExtra("name_to_sent", name);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static page_edit_base_complex base() {
        return open(page_edit_base_complex.class, 2, "Beginner");
    }

    /**
     * The help flag is stored so the first-run help dialog stays closed and getLatestDialog
     * returns the editor's own dialogs.
     */
    private page_edit_complex mine(String stored) {
        prefs.edit().putString("User_Complex4", "Mine").putString("Komplex_exc_string4", stored)
                .putBoolean("do_not_show_again_dialog_help", true).commit();
        return open(page_edit_complex.class, 4, "Mine");
    }

    private static void save(Activity a) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.save_button), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text case-insensitively as a substring, so only a Button whose
        // text equals the save label is clicked.
        for (View v : found) if (v instanceof Button && ((Button) v).getText().toString().equals(a.getString(R.string.save_button))) v.performClick();
    }

    private static String rowText(ListView l, int pos, int id) {
        // A fresh view from the adapter shows the data as it is now, whichever rows happen to be
        // laid out.
        return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
    }

    private static Dialog tapBaseRow(Activity a, int pos) {
        ListView l = a.findViewById(R.id.list);
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog d, String s) {
        ((EditText) d.findViewById(R.id.editText1)).setText(s);
        d.findViewById(R.id.button1).performClick();
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static DragSortListView list(Activity a) {
        DragSortListView l = a.findViewById(android.R.id.list);
        View root = a.getWindow().getDecorView();
        // Without a measure and layout pass the list has no child rows, so getChildAt and the
        // screen positions would be empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return l;
    }

    /** A real drag: finger down on row from's drag handle, moved and lifted over row to. */
    private static void drag(Activity a, int from, int to) {
        DragSortListView l = list(a);
        // The target is the vertical middle of the destination row, measured from the list's top.
        touch(l, l.getChildAt(from).findViewById(R.id.drag_handle), l.getChildAt(to).getTop() + l.getChildAt(to).getHeight() / 2f);
    }

    /** A tap on the row's remove icon. */
    private static void remove(Activity a, int row) {
        DragSortListView l = list(a);
        touch(l, l.getChildAt(row).findViewById(R.id.click_remove), -1);
    }

    /** Finger down on h's centre, moved to list height ty (or kept when ty < 0) and lifted; positions on screen, as DSLV reads raw ones. */
    private static void touch(DragSortListView l, View h, float ty) {
        int[] at = new int[2], lat = new int[2];
        h.getLocationOnScreen(at);
        l.getLocationOnScreen(lat);
        float x = at[0] + h.getWidth() / 2f, y = at[1] + h.getHeight() / 2f;
        // A negative ty keeps the finger in place, which turns the sequence into a tap for the
        // remove icon.
        ty = ty < 0 ? y : ty + lat[1];
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // Six events 10 ms apart: down at i 0, moves that reach ty in quarters for i 1 to 4,
            // and up at i 5 on the last move's point; e.g. y 100 and ty 300 give 100, 150, 200,
            // 250, 300, 300.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + (ty - y) * Math.min(i, 4) / 4, 0);
            // Shifting by the list's screen position turns x and y into list coordinates while the
            // raw positions stay on screen.
            e.offsetLocation(-lat[0], -lat[1]);
            l.dispatchTouchEvent(e);
        }
        // DSLV's animations repost themselves at once, so the clock is moved on by hand between tasks
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
    }

    private static void add(page_edit_complex a, int... positions) {
        a.add_exc(null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.list);
        // Each click picks a row of the add dialog by its position, and button1 confirms the
        // picks.
        for (int p : positions) l.performItemClick(null, p, p);
        d.findViewById(R.id.button1).performClick();
    }

    private static void editSeconds(Activity a, int row, String s) {
        DragSortListView l = list(a);
        // Tapping a row's text area opens the seconds dialog that enter fills.
        l.getChildAt(row).findViewById(R.id.LLtext).performClick();
        enter(ShadowDialog.getLatestDialog(), s);
    }

    @Test
    public void baseEditorEditsSavesAndReopens() {
        page_edit_base_complex a = base();
        Dialog d = tapBaseRow(a, 3);
        // Row 3 of the beginner complex starts at its default of 40 seconds.
        assertEquals("40", ((EditText) d.findViewById(R.id.editText1)).getText().toString());
        enter(d, " ");
        assertEquals(a.getString(R.string.enter_sec), ShadowToast.getTextOfLatestToast());
        // A blank entry is refused: the toast shows, the dialog stays open and the row keeps 40.
        assertTrue(d.isShowing());
        assertEquals("40", rowText(a.findViewById(R.id.list), 3, R.id.text2));
        enter(d, "77");
        assertFalse(d.isShowing());
        assertEquals("77", rowText(a.findViewById(R.id.list), 3, R.id.text2));
        save(a);
        // The key joins complex number 2 and row 3, giving the suffix 23.
        assertEquals(77, prefs.getInt("Komplex_exc_base_sec_int23", 0));
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // A second editor reads the saved value back instead of the default.
        assertEquals("77", rowText(base().findViewById(R.id.list), 3, R.id.text2));
    }

    @Test
    public void baseEditorBackAsksToSaveOnlyAfterAnEdit() {
        page_edit_base_complex a = base();
        back(a);
        // With nothing edited, back finishes at once without asking.
        assertTrue(a.isFinishing());
        a = base();
        enter(tapBaseRow(a, 0), "99");
        back(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.save), ((TextView) d.findViewById(R.id.TextView2)).getText().toString());
        assertFalse(a.isFinishing());
        // button1 of the save prompt stores the edit under suffix 20 and finishes.
        d.findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(99, prefs.getInt("Komplex_exc_base_sec_int20", 0));
    }

    @Test
    public void baseEditDroppedWithBackNoIsNotKept() {
        page_edit_base_complex a = base();
        enter(tapBaseRow(a, 1), "88");
        back(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(a.isFinishing());
        // Declining keeps the shared default array at 30 and writes no key, so a reopened editor
        // shows 30 again.
        assertEquals(30, page_edit_base_complex.intExcSec_beg[1]);
        assertFalse(prefs.contains("Komplex_exc_base_sec_int21"));
        assertEquals("30", rowText(base().findViewById(R.id.list), 1, R.id.text2));
    }

    @Test
    public void helpDialogShowsUntilTicked() {
        prefs.edit().putString("User_Complex4", "Mine").commit();
        // An unticked box closes the help without storing the flag, so it shows again; a ticked
        // one stores it, and the third open adds no dialog.
        for (boolean tick : new boolean[] {false, true}) {
            open(page_edit_complex.class, 4, "Mine");
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            ((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(tick);
            d.findViewById(R.id.button1).performClick();
            assertFalse(d.isShowing());
            assertEquals(tick, prefs.contains("do_not_show_again_dialog_help"));
        }
        assertTrue(prefs.getBoolean("do_not_show_again_dialog_help", false));
        int shown = ShadowDialog.getShownDialogs().size();
        open(page_edit_complex.class, 4, "Mine");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ownEditorAddsDragsRemovesEditsAndSaves() {
        page_edit_complex a = mine("");
        // Add-dialog positions 0, 59 and 75 are exercises 1, 100 and 200; the drag swaps the first
        // two, the removal drops 200 and the edit sets exercise 1 to 45 seconds, giving 100060
        // then 001045.
        add(a, 0, 59, 75);
        assertEquals(3, list(a).getChildCount());
        drag(a, 0, 1);
        remove(a, 2);
        editSeconds(a, 1, "45");
        save(a);
        assertEquals("100060001045", prefs.getString("Komplex_exc_string4", null));
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterDropAndSaveListShowsSavedOrderAndEditsHitShownRows() {
        page_edit_complex a = mine("001060100030");
        // Stored order is exercise 1 with 60 s, then 100 with 30 s; after the drag, shown row 0 is
        // exercise 100, so its seconds dialog shows 30.
        drag(a, 0, 1);
        list(a).getChildAt(0).findViewById(R.id.LLtext).performClick();
        assertEquals("30", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        save(a);
        assertEquals("100030001060", prefs.getString("Komplex_exc_string4", null));
        DragSortListView l = list(a);
        // After saving, the adapter's cursor positions are back to identity, so later edits and
        // drags hit the rows as shown and saved.
        assertEquals(Arrays.asList(0, 1), ((SimpleDragSortCursorAdapter) l.getInputAdapter()).getCursorPositions());
        assertEquals("100", rowText(l, 0, R.id.text_nom_exc));
        assertEquals("30", rowText(l, 0, R.id.textt1));
        editSeconds(a, 0, "90");
        save(a);
        assertEquals("100090001060", prefs.getString("Komplex_exc_string4", null));
        drag(a, 1, 0);
        save(a);
        assertEquals("001060100090", prefs.getString("Komplex_exc_string4", null));
    }

    @Test
    public void addDialogMapsEachGroupEdgeToItsExercise() {
        page_edit_complex a = mine("");
        // Each pair of positions is the last of one group and the first of the next, from 0
        // through 131; every added exercise gets the default 060.
        add(a, 0, 58, 59, 74, 75, 93, 94, 103, 104, 112, 113, 131);
        save(a);
        StringBuilder want = new StringBuilder();
        for (int n : new int[] {1, 59, 100, 115, 200, 218, 300, 309, 400, 408, 500, 518}) want.append(String.format("%03d060", n));
        assertEquals(want.toString(), prefs.getString("Komplex_exc_string4", null));
    }

    @Test
    public void ownEditorBackAsksToSaveOnlyForUnsavedNonEmptyChange() {
        page_edit_complex a = mine("001060");
        back(a);
        assertTrue(a.isFinishing());
        a = mine("001060");
        // Removing the only exercise leaves an empty list, and back then finishes without a new
        // dialog.
        remove(a, 0);
        int shown = ShadowDialog.getShownDialogs().size();
        back(a);
        assertTrue(a.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        a = mine("001060");
        add(a, 1);
        back(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.save), ((TextView) d.findViewById(R.id.TextView2)).getText().toString());
        assertFalse(a.isFinishing());
        // button2 discards the added exercise, so the stored string stays 001060.
        d.findViewById(R.id.button2).performClick();
        assertTrue(a.isFinishing());
        assertEquals("001060", prefs.getString("Komplex_exc_string4", null));
    }

    @Test
    public void secondsFieldKeepsTheStoredThreeDigits() {
        page_edit_complex a = mine("001060");
        // Typing 1200 stores 120, keeping the seconds three digits wide.
        editSeconds(a, 0, "1200");
        save(a);
        assertEquals("001120", prefs.getString("Komplex_exc_string4", null));
    }
}
