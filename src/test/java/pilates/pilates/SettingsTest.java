/*
 * Robolectric tests for page_pref and voice_feedback. They click toggles, dialogs and preview
 * buttons and check what lands in default preferences, which drawable each checkbox shows and
 * which intents or sounds result. Dialogs opened by a click are read by idling the main looper and
 * taking ShadowDialog.getLatestDialog. Wheel pickers are moved with synthetic touch gestures from
 * drag, which RemindersTest also calls for its time wheels.
 */
package pilates.pilates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import pilates.coach.R;
import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Resource id the view's background drawable was created from, used to tell checkbox_on from
     * checkbox_off.
     */
    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Runs pending main-looper work after the click so a dialog shown from a posted task exists
     * before the latest dialog is taken.
     */
    private static Dialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * First view in the window whose text matches the string resource; get(0) throws
     * IndexOutOfBoundsException, failing the test, when no such view exists.
     */
    private static View byText(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    // drag up by `items` item heights (negative: down)
    static void drag(WheelView w, int items) {
        // Item height is one fifth of the wheel once it has been laid out, else 40 dp. For
        // example, items = 2 at density 1 gives h = 40, and the finger goes from y 400 through 360
        // to 320; items = -3 moves it down to 520.
        float h = w.getHeight() > 0 ? w.getHeight() / 5f : 40 * w.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float y = 400, end = y - items * h;
        // Down, a single move halfway and up, 10 ms apart and all at x 10, make one drag gesture.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (y + end) / 2, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, end, 0));
    }

    @Test
    public void prefTogglesFlipKeyAndCheckbox() {
        page_pref a = Robolectric.buildActivity(page_pref.class).setup().get();
        // Both toggles start on; reading each key with the opposite default after a click proves
        // the new value was written rather than defaulted.
        int[] ids = {R.id.Button_warm_up_before_exercise, R.id.Button_difficulty_after_exercise};
        String[] keys = {"warm_up_before_exercise", "difficulty_after_exercise"};
        for (int i = 0; i < 2; i++) {
            View b = a.findViewById(ids[i]);
            assertEquals(R.drawable.checkbox_on, bg(b));
            b.performClick();
            assertFalse(prefs.getBoolean(keys[i], true));
            assertEquals(R.drawable.checkbox_off, bg(b));
            b.performClick();
            assertTrue(prefs.getBoolean(keys[i], false));
            assertEquals(R.drawable.checkbox_on, bg(b));
        }
    }

    @Test
    public void changePauseDialogRefusesEmptyAndStoresSeconds() {
        page_pref a = Robolectric.buildActivity(page_pref.class).setup().get();
        TextView time = a.findViewById(R.id.textViewTime);
        assertEquals("10", time.getText().toString());
        Dialog d = click(a, R.id.textViewTime);
        EditText edit = d.findViewById(R.id.editText1);
        assertEquals("10", edit.getText().toString());
        // A blank entry is refused: the enter_sec toast appears, the dialog stays open and the
        // stored changeover stays 10.
        edit.setText(" ");
        d.findViewById(R.id.button1).performClick();
        assertEquals(a.getString(R.string.enter_sec), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals(10, prefs.getInt("time_change_exercises", 10));
        // A valid 15 is stored, the dialog closes and the label follows.
        edit.setText("15");
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        assertEquals(15, prefs.getInt("time_change_exercises", 0));
        assertEquals("15", time.getText().toString());
    }

    @Test
    public void versionGetProAndTranslate() {
        page_pref a = Robolectric.buildActivity(page_pref.class).setup().get();
        // The version label is the version string followed by 1.0.
        assertEquals(a.getString(R.string.version) + " 1.0",
                ((TextView) a.findViewById(R.id.version)).getText().toString());

        byText(a, R.string.get_pro).performClick();
        Intent pro = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertEquals("market://details?id=" + MainActivity.appNamePRO, pro.getDataString());

        // Translate asks first, and OK starts a chooser wrapping an email (message/rfc822) whose
        // subject is translate1.
        byText(a, R.string.translate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button1).performClick();
        assertFalse(d.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(a.getString(R.string.translate1), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storedLanguageShownAndPreselected() {
        // The stored language index 7 is zero-based: the screen shows lang8 and the dialog checks
        // radio8.
        prefs.edit().putInt("selected_lang", 7).commit();
        page_pref a = Robolectric.buildActivity(page_pref.class).setup().get();
        assertEquals(a.getString(R.string.lang8), ((TextView) a.findViewById(R.id.textViewLang)).getText().toString());
        RadioGroup g = click(a, R.id.textViewLang).findViewById(R.id.radioButtonGroup);
        assertEquals(R.id.radio8, g.getCheckedRadioButtonId());
        // OK stores the checked radio's child index, so radio8 must be child 7
        assertEquals(7, g.indexOfChild(g.findViewById(R.id.radio8)));
    }

    @Test
    public void voiceTogglesFlipKeyAndCheckbox() {
        voice_feedback a = Robolectric.buildActivity(voice_feedback.class).setup().get();
        View start = a.findViewById(R.id.button_start_sound), sec5 = a.findViewById(R.id.sec_left_5);
        // Turning the start sound off also shows the 5-seconds-left box off; tapping that box
        // still switches its own key on and shows it checked.
        start.performClick();
        assertFalse(prefs.getBoolean("startSoundOnOff", true));
        assertEquals(R.drawable.checkbox_off, bg(start));
        assertEquals(R.drawable.checkbox_off, bg(sec5));
        sec5.performClick();
        assertTrue(prefs.getBoolean("sec_left_5_OnOff", false));
        assertEquals(R.drawable.checkbox_on, bg(sec5));
    }

    @Test
    public void soundIntervalDialogStoresWheelValue() {
        prefs.edit().putInt("int_sound_every_sec", 1).commit();
        voice_feedback a = Robolectric.buildActivity(voice_feedback.class).setup().get();
        TextView btn = a.findViewById(R.id.sound_every_sec);
        assertEquals("1", btn.getText().toString());
        // Each round opens the wheel, drags by moves[i] and expects want[i]: 1 stays 1, 1 dragged
        // up 2 gives 3, and 3 dragged down 3 gives 0, which the label shows as OFF.
        int[] moves = {0, 2, -3};
        int[] want = {1, 3, 0};
        for (int i = 0; i < 3; i++) {
            Dialog d = click(a, R.id.sound_every_sec);
            WheelView w = d.findViewById(R.id.mins);
            // The starting item, want - move, equals the value saved by the previous round, so the
            // wheel opens at the stored value.
            assertEquals(want[i] - moves[i], w.getCurrentItem());
            if (moves[i] != 0) drag(w, moves[i]);
            d.findViewById(R.id.button1).performClick();
            assertFalse(d.isShowing());
            assertEquals(want[i], prefs.getInt("int_sound_every_sec", -1));
            assertEquals(want[i] == 0 ? "OFF" : "" + want[i], btn.getText().toString());
        }
    }

    @Test
    public void previewPlaysPromptSound() {
        voice_feedback a = Robolectric.buildActivity(voice_feedback.class).setup().get();
        // Media info is registered so the shadow player can prepare the en_next_exercise resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + a.getPackageName() + "/"
                + R.raw.en_next_exercise), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The preview control is the last child of the row holding the next_exercise button, and
        // mp is the player field voice_feedback keeps.
        ViewGroup row = (ViewGroup) a.findViewById(R.id.next_exercise).getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        MediaPlayer mp = a.mp;
        assertNotNull(mp);
        assertEquals(R.raw.en_next_exercise, shadowOf(mp).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
    }

    /**
     * Last child of the row that contains the given button, which is where that row's preview
     * control sits.
     */
    private static View preview(Activity a, int rowButton) {
        ViewGroup row = (ViewGroup) a.findViewById(rowButton).getParent();
        return row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void previewAfterAMissingLanguageSoundStillPlays() {
        prefs.edit().putInt("selected_lang", 1).commit(); // "de": no de_ prompts are shipped
        ActivityController<voice_feedback> c = Robolectric.buildActivity(voice_feedback.class).setup();
        voice_feedback a = c.get();
        // Only start_exs gets media info, so only the start-sound preview can reach STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + a.getPackageName() + "/"
                + R.raw.start_exs), new ShadowMediaPlayer.MediaInfo(1000, 0));
        preview(a, R.id.button_start_sound).performClick();
        preview(a, R.id.next_exercise).performClick();
        assertNull(a.mp); // the released player is not kept, so the next tap does not reset it
        // A third tap on the start preview must play again despite the tap on the next_exercise
        // preview before it.
        preview(a, R.id.button_start_sound).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.mp).getState());
        c.pause().stop().destroy();
    }
}
