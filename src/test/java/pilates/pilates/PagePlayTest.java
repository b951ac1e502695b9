/*
 * Robolectric tests drive page_play by storing the selected complex in default preferences,
 * building the activity with setup and answering the warm-up dialog. They then call DoTimerWork by
 * hand, so each call stands for one second of the workout. They read back the public fields
 * intExc, intExcSec, TEC_Exc and end, the on-screen counters, and the rows ManController stores.
 * Pausing and resuming the controller starts a new run that asks the warm-up question again. State
 * carries between steps of a test through the default preferences and the static
 * page_play.LVSelectedItem.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import database.DatabaseStatistics;
import database.ManController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import pilates.coach.R;

@RunWith(RobolectricTestRunner.class)
public class PagePlayTest {

    /**
     * Default preferences of the test application, where the tests below put the selected complex,
     * own complex names, exercise strings and saved seconds before page_play reads them.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The complex number is committed before setup so the activity finds it when it starts; setup
     * runs create, start and resume, and the tests that call warmUp next rely on the question
     * being the latest dialog.
     */
    private static ActivityController<page_play> play(int complex) {
        prefs().edit().putInt("Selected_Komplex", complex).commit();
        return Robolectric.buildActivity(page_play.class).setup();
    }

    /** Answers the warm-up question: true = yes (button1), false = no (button2). */
    private static void warmUp(boolean yes) {
        // Acts on whichever dialog was shown last, so when questions are stacked the newest one
        // receives the click.
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.button1 : R.id.button2).performClick();
    }

    private static String text(page_play a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Calls the per-second step directly instead of waiting on the activity's Timer, so n calls
     * advance the workout by exactly n steps.
     */
    private static void tick(page_play a, int n) {
        for (int i = 0; i < n; i++) a.DoTimerWork();
    }

    /**
     * Resource id the play/pause button's background was created from; the checks below expect
     * play1 while pause is true and pause1 while it is false.
     */
    private static int background(page_play a) {
        return shadowOf(a.button1.getBackground()).getCreatedFromResId();
    }

    @Test
    public void workoutCountsJumpsPausesAndStoresTheRating() {
        ActivityController<page_play> c = play(2);
        page_play a = c.get();
        warmUp(false);
        // Complex 2 without warm-up yields exactly the intExc_mid list.
        assertArrayEquals(page_edit_base_complex.intExc_mid, a.intExc);
        a.button1.performClick(); // the timer's own ticks are skipped from here on
        assertTrue(a.pause);
        assertEquals(R.drawable.play1, background(a));

        // Tick 1 opens a 10-step changeover with the exercise clock at 0, and ticks 2 to 10 count
        // it down to 1.
        tick(a, 1);
        assertEquals("10", text(a, R.id.change_exc_time_left));
        assertEquals("0", text(a, R.id.time_left));
        tick(a, 9);
        assertEquals("1", text(a, R.id.change_exc_time_left));
        int first = a.intExcSec[0]; // shared static arrays: other tests may have saved seconds
        // Tick 11 ends the changeover and loads the first exercise's seconds into time_left.
        tick(a, 1);
        assertEquals("" + first, text(a, R.id.time_left));
        assertEquals("0", text(a, R.id.change_exc_time_left));
        // After 10 + first ticks TEC_Exc, which counts from 1, already reads 2, while the
        // highlighted list row is still 0.
        tick(a, first - 1);
        assertEquals(2, a.TEC_Exc);
        assertEquals(0, page_play.LVSelectedItem);
        // The next 10 ticks are the changeover before exercise two and leave the highlight on row
        // 0; the 11th moves it to row 1 and shows intExcSec[1].
        tick(a, 10);
        assertEquals(0, page_play.LVSelectedItem);
        tick(a, 1);
        assertEquals(1, page_play.LVSelectedItem);
        assertEquals("" + a.intExcSec[1], text(a, R.id.time_left));

        // Clicking position 4 jumps there: TEC_Exc becomes 5 (one-based), the highlight 4, and
        // both the 10-step changeover and the exercise countdown restart.
        a.listView.performItemClick(null, 4, 4);
        assertEquals(5, a.TEC_Exc);
        assertEquals(4, page_play.LVSelectedItem);
        assertEquals(10, a.TEC_Chenge_Exc);
        assertEquals(a.intExcSec[4], a.TEC_Sec);

        a.button1.performClick();
        assertFalse(a.pause);
        assertEquals(R.drawable.pause1, background(a));

        // Back is consumed and opens the rating dialog; OK with 4 stars finishes the activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating)).setRating(4);
        rating.findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // One row results, and its done string holds only the first exercise: the jump to position
        // 4 adds nothing because that exercise never ran out. The format is three digits of
        // exercise number then three of seconds, so exercise 7 for 45 s would read 007045.
        List<DatabaseStatistics.Exercises> rows = ManController.readExercises(a);
        assertEquals(1, rows.size());
        assertEquals(4, rows.get(0).getDifficulty());
        assertEquals(a.getString(R.string.complex_exc_mid), rows.get(0).getCom_name());
        assertEquals(String.format("%03d%03d", a.intExc[0], first), rows.get(0).getDone_exercises());
    }

    @Test
    public void musicOffersTheProVersionInTheFreeBuild() {
        page_play a = play(0).get();
        ((ViewGroup) a.button1.getParent()).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + MainActivity.appNamePRO, market.getDataString());
    }

    @Test
    public void proPlaysItsOwnListWithAndWithoutWarmUp() {
        ActivityController<page_play> c = play(3);
        warmUp(false);
        assertEquals(21, c.get().intExc.length);
        assertArrayEquals(page_edit_base_complex.intExc_pro, c.get().intExc);
        // Pause and resume start over and ask again; yes rebuilds intExc with 30 entries, nine
        // more than the 21 without warm-up.
        c.pause().resume();
        warmUp(true);
        assertEquals(30, c.get().intExc.length);
        assertArrayEquals(page_edit_base_complex.intExc_pro_plus_warm_up, c.get().intExc);
    }

    @Test
    public void beginnerKeepsItsListAndSavedSecondsAcrossResume() {
        // Seconds saved under the int10 and int20 keys replace the defaults: with warm-up, 33
        // shows on row 0 and 77 on row 9, and without warm-up the 77 moves to row 0. The seconds
        // therefore follow the exercise, not the row.
        prefs().edit().putInt("Komplex_exc_base_sec_int20", 77).putInt("Komplex_exc_base_sec_int10", 33).commit();
        ActivityController<page_play> c = play(1);
        page_play a = c.get();
        warmUp(true);
        assertArrayEquals(page_edit_base_complex.intExc_beg_plus_warm_up, a.intExc);
        assertEquals("33", a.adapter.getItem(0).seconds);
        assertEquals("77", a.adapter.getItem(9).seconds);
        assertEquals(77, a.intExcSec[9]);
        c.pause().resume();
        warmUp(false);
        assertArrayEquals(page_edit_base_complex.intExc_beg, a.intExc);
        assertEquals(77, a.intExcSec[0]);
    }

    @Test
    public void ownComplexPlaysToTheEndAndTakesSavedWarmUpSeconds() {
        // Own complex 4 takes its name from User_Complex4 and its exercises from
        // Komplex_exc_string4, read in three-digit groups as exercise then seconds: 012 045 100
        // 030 gives exercises {12, 100} with {45, 30} seconds. The name holds both quote kinds to
        // show that display and storage keep it intact.
        prefs().edit().putString("User_Complex4", "Tom's \"best\"").putString("Komplex_exc_string4", "012045100030")
                .putInt("Komplex_exc_base_sec_int10", 33).commit();
        ActivityController<page_play> c = play(4);
        page_play a = c.get();
        assertEquals("Tom's \"best\"", text(a, R.id.komplex_name));
        warmUp(false);
        a.button1.performClick();
        assertArrayEquals(new int[] {12, 100}, a.intExc);
        assertArrayEquals(new int[] {45, 30}, a.intExcSec);
        // 94 ticks are changeover 10 + exercise 45 + changeover 10 + 29 of the last 30 seconds, so
        // end is still false; the 95th tick ends the workout and shows the end string.
        tick(a, 10 + 45 + 10 + 29);
        assertEquals(2, a.TEC_Exc);
        assertFalse(a.end);
        tick(a, 1);
        assertTrue(a.end);
        assertEquals(a.getString(R.string.end), text(a, R.id.time_left));

        c.pause().resume();
        // The pause recorded the finished run, and the stored name comes back with its quotes
        // unchanged.
        assertEquals("Tom's \"best\"", ManController.readExercises(a).get(0).getCom_name());
        // With warm-up there are 11 entries, the nine warm-up exercises before the own two. The
        // first warm-up exercise takes the 33 seconds saved under int10, and 12 and 100 move to
        // positions 9 and 10 with their own 30 seconds kept.
        warmUp(true);
        assertFalse(a.end);
        assertEquals(11, a.intExc.length);
        assertEquals(page_edit_base_complex.intExc_warm_up[0], a.intExc[0]);
        assertEquals(33, a.intExcSec[0]);
        assertEquals(12, a.intExc[9]);
        assertEquals(30, a.intExcSec[10]);
    }

    @Test
    public void eachRunIsRecordedOnceWithOnlyItsOwnExercises() {
        ActivityController<page_play> c = play(2);
        page_play a = c.get();
        c.pause().resume(); // left while the warm-up question was open: nothing was done
        warmUp(false);
        a.button1.performClick();
        // Each run finishes exactly the first exercise in 10 + intExcSec[0] ticks; the second run
        // is not paused with button1.
        tick(a, 10 + a.intExcSec[0]);
        c.pause().resume();
        warmUp(false);
        tick(a, 10 + a.intExcSec[0]);
        c.pause();
        // Two rows rather than three, because the pause before any answer wrote nothing, and each
        // row lists just its own first exercise, so progress from run one is not carried into run
        // two.
        List<DatabaseStatistics.Exercises> rows = ManController.readExercises(a);
        assertEquals(2, rows.size());
        for (DatabaseStatistics.Exercises row : rows) {
            assertEquals(String.format("%03d%03d", a.intExc[0], a.intExcSec[0]), row.getDone_exercises());
            assertTrue(row.getTime_exercises() < 100);
        }
    }

    @Test
    public void screenStaysOnOnlyWhileTheWorkoutIsShown() {
        ActivityController<page_play> c = play(0);
        // Setup acquires a wake lock; stop releases it, and restart with resume acquires the same
        // lock object again.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        c.pause().stop();
        assertFalse(lock.isHeld());
        c.restart().resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void twoStackedWarmUpQuestionsRunOneTimer() {
        ActivityController<page_play> c = play(1);
        // play leaves one warm-up question open, and pause with resume stacks a second on top;
        // answering that newer one starts a timer.
        Dialog first = ShadowDialog.getLatestDialog();
        c.pause().resume();
        warmUp(false);
        Timer running = ReflectionHelpers.getField(c.get(), "timer");
        // Answering the older question must cancel the timer the newer answer started:
        // java.util.Timer.schedule throws IllegalStateException once its timer is cancelled, so
        // the assert shows the first timer is no longer live.
        first.findViewById(R.id.button2).performClick();
        assertThrows(IllegalStateException.class, () -> running.schedule(new TimerTask() {
            public void run() {}
        }, 0));
        c.pause();
    }

    @Test
    public void emptyOwnComplexOpensEndedAndStillPlaysTheWarmUp() {
        // Builds an own complex through the screens: MainActivity's new-workout button, the name
        // dialog, and the editor started from the captured intent, which is left with back and no
        // exercises added.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.button_new_complex).performClick(); // "New workout"
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText1)).setText("Empty");
        name.findViewById(R.id.button1).performClick();
        page_edit_complex e = Robolectric.buildActivity(page_edit_complex.class, shadowOf(m).getNextStartedActivity()).setup().get();
        e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // drawList refreshes the complex list so the new entry is there; position 4 then launches
        // page_play through the intent MainActivity started.
        m.drawList();
        ((ListView) m.findViewById(R.id.complex_list)).performItemClick(null, 4, 4);
        ActivityController<page_play> c = Robolectric.buildActivity(page_play.class, shadowOf(m).getNextStartedActivity()).setup();
        warmUp(false);
        // With no exercises and no warm-up the adapter is empty and end is already true; answering
        // yes after a resume plays the 9 warm-up exercises and end is false.
        assertEquals(0, c.get().adapter.getCount());
        assertTrue(c.get().end);
        c.pause().resume();
        warmUp(true);
        assertEquals(9, c.get().adapter.getCount());
        assertFalse(c.get().end);
    }
}
