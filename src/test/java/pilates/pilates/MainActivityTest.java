/*
 * Starts MainActivity as the launcher would and checks the intents it fires and what it stores in
 * SharedPreferences. It covers the list of built-in and own complexes, the tap that stores the
 * selection and opens play, and the long presses that open each editor with its number. It also
 * covers the naming dialog for a new complex, the buttons that open the other screens, and the
 * clearing of a pending reminder notification at launch.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pilates.coach.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<MainActivity> start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so drawList has filled the list.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    @Test
    public void listsComplexesAndOpensPlayOrEditors() {
        prefs().edit().putString("User_Complex4", "Mine").commit();
        MainActivity a = start().get();
        ListView list = a.findViewById(R.id.complex_list);
        // Four built-in complexes plus the stored User_Complex4 give five entries.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.warm_up), list.getAdapter().getItem(0));
        assertEquals(a.getString(R.string.complex_exc_prof), list.getAdapter().getItem(3));
        assertEquals("Mine", list.getAdapter().getItem(4));
        ShadowActivity sa = shadowOf(a);

        list.performItemClick(null, 2, 2);
        // Tapping position 2 stores 2 as the selected complex before play starts.
        assertEquals(2, prefs().getInt("Selected_Komplex", -1));
        assertEquals(page_play.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

        // The long-click listener is called directly and must return true to consume the press.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3));
        Intent base = sa.getNextStartedActivity();
        assertEquals(page_edit_base_complex.class.getName(), base.getComponent().getClassName());
        // The pro entry at position 3 reaches the base editor as 4, since the base editor numbers
        // from 1.
        assertEquals(4, base.getIntExtra("int_to_sent", 0));
        assertEquals(a.getString(R.string.complex_exc_prof), base.getStringExtra("name_to_sent"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
        Intent own = sa.getNextStartedActivity();
        assertEquals(page_edit_complex.class.getName(), own.getComponent().getClassName());
        // An own complex keeps its list position, 4, as its number.
        assertEquals(4, own.getIntExtra("int_to_sent", 0));
        assertEquals("Mine", own.getStringExtra("name_to_sent"));
    }

    @Test
    public void newComplexNeedsANameAndJoinsTheList() {
        prefs().edit().putString("User_Complex4", "Mine").commit();
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        a.findViewById(R.id.button_new_complex).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText("  ");
        d.findViewById(R.id.button1).performClick();
        assertEquals(a.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        // A name of spaces only gives the toast, keeps the dialog open, stores nothing and starts
        // no screen.
        assertTrue(d.isShowing());
        assertFalse(prefs().contains("User_Complex5"));
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) d.findViewById(R.id.editText1)).setText("Abs");
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        // User_Complex4 is taken, so the new complex gets number 5, and its editor opens with that
        // number.
        assertEquals("Abs", prefs().getString("User_Complex5", null));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(page_edit_complex.class.getName(), edit.getComponent().getClassName());
        assertEquals(5, edit.getIntExtra("int_to_sent", 0));

        // Pausing and resuming runs onResume, which redraws the list with the new sixth entry.
        c.pause().resume();
        ListView list = a.findViewById(R.id.complex_list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Abs", list.getAdapter().getItem(5));
    }

    @Test
    public void everyButtonOpensItsScreen() {
        MainActivity a = start().get();
        int[] ids = {R.id.button_exercises, R.id.button_statistics, R.id.button_pref,
                R.id.button_reminders, R.id.button_voice_feedback, R.id.button_about};
        Class<?>[] screens = {page_exersises.class, page_statistics.class, page_pref.class,
                page_reminders.class, voice_feedback.class, page_about.class};
        // The ids and screens arrays are parallel; each click must start the screen at the same
        // index.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openingTheAppClearsTheReminderNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under 112233 before launch; starting the activity must remove it.
        nm.notify(112233, new Notification()); // as the fired reminder posts it
        assertNotNull(shadowOf(nm).getNotification(112233));
        start();
        assertNull(shadowOf(nm).getNotification(112233));
    }
}
