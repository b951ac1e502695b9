/*
 * Runs a timed workout screen. It loads a list of exercise ids with durations and shows them in a
 * list. It counts each exercise down once per second, with a change-over pause before it, while
 * announcing time left, switching exercise images and looping a background melody. onResume goes
 * through QuestionDoWarmUp, whose drawList fills intExc and intExcSec before StartUI starts the
 * timer and showVideoView loads the first image, so both depend on drawList having run. The timer
 * posts DoTimerWork to the UI thread, which drives the shared countdown state (TEC_Exc, TEC_Sec,
 * TEC_Chenge_Exc) and appends each finished exercise to DoneExc and DoneExcSec. onPause stops the
 * timer and melody, hands the collected record to ManController.write, then clears it so the next
 * resume starts a fresh record.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import database.ManController;

import com.basv.gifmoviewview.widget.GifMovieView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import pilates.coach.R;

/**
 * The melody, the time-left calls, the spoken exercise calls and the periodic beep each have their
 * own MediaPlayer field, so sounds from different groups can overlap, while within one group a new
 * sound releases and cuts off the one before.
 */
public class page_play extends Activity {

    /**
     * Index of the chosen complex, from the preference of the same name with default 1: 0 is the
     * warm-up, 1 to 3 are the built-in complexes, and any larger value is a user complex stored
     * under keys ending in this number.
     */
    int   Selected_Komplex = 0;
    /**
     * Ids of finished exercises in order, each written to the first slot holding 0, so 0 means
     * free; once all 200 slots are used, further exercises are not recorded.
     */
    int[] DoneExc = new int[200];
    /**
     * Duration in seconds for the DoneExc entry at the same index.
     */
    int[] DoneExcSec = new int[200];
    /**
     * 1 when the warm-up is put in front of the chosen complex, else 0; drawList also uses it as a
     * multiplier to shift positions by 9.
     */
    int DoWarmUp = 0;
    /**
     * Rating from the rating dialog, truncated to an int; it stays 0 when the rating is skipped,
     * and onPause writes it into the record.
     */
    int difficulty = 0; // hogy talán nehéz volt-e a gyakorlás amiket sikerült elvégezni
    /**
     * While true the timer still ticks but skips DoTimerWork, so every countdown freezes.
     */
    boolean pause = false;
    /**
     * Set when the last exercise has run out or the list is empty; it also stops DoTimerWork until
     * a list click or drawList clears it.
     */
    boolean end = false;

    /**
     * 1-based position of the current exercise in intExc, so its array index is TEC_Exc - 1.
     */
    int TEC_Exc; // TEC_ - Temp_Exc_
    /**
     * Seconds left in the change-over pause before the current exercise; while it is above 0 the
     * exercise countdown waits.
     */
    int TEC_Chenge_Exc; // TEC_ - Temp_Exc_
    /**
     * Seconds left in the current exercise, counted down from its full duration in intExcSec.
     */
    int TEC_Sec;
    int TEC_Img;
    /**
     * Length of the change-over pause in seconds, read from time_change_exercises in onCreate.
     */
    int time_to_change_exc = 10;
    /**
     * Wall-clock start of the workout in milliseconds; 0 means nothing has started since the last
     * record was written.
     */
    long time_of_start;

    /**
     * Display name of the complex, also written in quotes into the workout record.
     */
    String string_komplex_name = "";
    /**
     * Language code used as the prefix of the spoken sound files, e.g. de in de_10_sec_left.
     */
    String languageToLoad = "en";

    // Screen size, used to scale the text of the next exercise dialog
    int DisplayWidth;
    int DisplayHeight;

    /**
     * Ticks once a second while the workout runs; StartUI replaces it and onPause cancels it.
     */
    private Timer timer;

    protected PowerManager.WakeLock mWakeLock;

    PlayAdapter adapter;
    ListView listView;
    /**
     * Position of the highlighted row. It is static and public, and each change is followed by
     * notifyDataSetChanged so the list redraws.
     */
    public static int LVSelectedItem;
    SharedPreferences preferences;
    TextView time_left;
    TextView change_exc_time_left;
    GifMovieView gif1;
    Button button1;

    /**
     * The next-exercise popup, kept so that DoTimerWork can dismiss it two ticks after it appears.
     */
    Dialog dialog_next_exc;

    /**
     * Sound switches loaded in onCreate: the start and end beeps, the spoken first, next and
     * finished calls, and the time-left calls at 5 to 50 seconds and at 1 to 9 minutes.
     */
    boolean startSoundOnOff;
    boolean next_exercise_OnOff;
    boolean first_exercise_OnOff;
    boolean workout_is_finished_OnOff;
    boolean sec_left_5_OnOff;
    boolean sec_left_10_OnOff;
    boolean sec_left_20_OnOff;
    boolean sec_left_30_OnOff;
    boolean sec_left_40_OnOff;
    boolean sec_left_50_OnOff;
    boolean min_left_1_OnOff;
    boolean min_left_2_OnOff;
    boolean min_left_3_OnOff;
    boolean min_left_4_OnOff;
    boolean min_left_5_OnOff;
    boolean min_left_6_OnOff;
    boolean min_left_7_OnOff;
    boolean min_left_8_OnOff;
    boolean min_left_9_OnOff;
    int int_sound_every_sec;

    /**
     * Ticks since the last periodic beep; NextExc resets it, so each exercise counts from zero.
     */
    int sound_every_sec; // a számláló

    // Ez fogja tárolni a gyakorlatokat
    int[] intExc;
    /**
     * Duration in seconds for the exercise at the same index of intExc; drawList sets both arrays
     * together, and they must have the same length.
     */
    int[] intExcSec;


    View row;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Beállítjuk a nyelvet.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored language index of 0 keeps the system language. 1 to 13 force a locale, and any
        // other value forces English, because languageToLoad starts as en.
        int selected_lang = sharedPrefs.getInt("selected_lang", 0);

        if (selected_lang != 0){
            if      (selected_lang == 1) {languageToLoad = "de";} // Deutsch
            else if (selected_lang == 2) {languageToLoad = "es";} // Español
            else if (selected_lang == 3) {languageToLoad = "fr";} // Français
            else if (selected_lang == 4) {languageToLoad = "it";} // Italiano
            else if (selected_lang == 5) {languageToLoad = "ru";} // Русский
            else if (selected_lang == 6) {languageToLoad = "sv";} // Svenska
            else if (selected_lang == 7) {languageToLoad = "en";} // English
            else if (selected_lang == 8) {languageToLoad = "da";} // Dansk
            else if (selected_lang == 9) {languageToLoad = "cs";} // Čeština
            else if (selected_lang == 10) {languageToLoad = "no";} // Norsk (bokmål)
            else if (selected_lang == 11) {languageToLoad = "el";} // Ελληνικά
            else if (selected_lang == 12) {languageToLoad = "pt";} // Português
            else if (selected_lang == 13) {languageToLoad = "sk";} // Slovenský

            // Setting the default locale and updating the base resources before setContentView
            // makes the layout and getString use that language.
            Locale myLocale = new Locale(languageToLoad);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        } else {
            // Without a forced language, the sound prefix comes from a resource string, so it
            // follows the translation chosen for the device locale.
            languageToLoad = getString(R.string.current_language);
        }
        // Feltételezzük, hogy nincs fordítás
        if ("sk".equals(languageToLoad)){
            // Choice 13 still shows the Slovak interface, but the spoken sounds fall back to the
            // English files.
            languageToLoad = "en";
        }

        /**
         * Set our content view so that we can reference it
         */
        setContentView(R.layout.page_play);

        /**
         * Utilize the Display class to manipulate the width and height
         * */
        Display display = getWindowManager().getDefaultDisplay();

        // These are raw pixel sizes; only the width is used, to size the next-exercise text.
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();

        /**
         * Keep the screen on while the activity is visible
         */
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen-dim lock is held from creation until onStop and again from onStart. It is
        // not reference counted, so each release frees it whatever the acquires before.
        mWakeLock = powerManager.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK), "My Tag");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        // Reset because the field is static and can still hold the row from an earlier instance of
        // this screen.
        LVSelectedItem = 0;
        listView = (ListView) findViewById(R.id.listView1);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Selected_Komplex = preferences.getInt("Selected_Komplex", 1);

        startSoundOnOff = preferences.getBoolean("startSoundOnOff", true);
        next_exercise_OnOff = preferences.getBoolean("next_exercise_OnOff", true);
        first_exercise_OnOff = preferences.getBoolean("first_exercise_OnOff", true);
        workout_is_finished_OnOff = preferences.getBoolean("workout_is_finished_OnOff", true);

        sec_left_5_OnOff = preferences.getBoolean("sec_left_5_OnOff", false);  // Engedélyezzem a mp hangot 5
        sec_left_10_OnOff = preferences.getBoolean("sec_left_10_OnOff", true); // Engedélyezzem a mp hangot 10
        sec_left_20_OnOff = preferences.getBoolean("sec_left_20_OnOff", false); // Engedélyezzem a mp hangot 20
        sec_left_30_OnOff = preferences.getBoolean("sec_left_30_OnOff", false); // Engedélyezzem a mp hangot 30
        sec_left_40_OnOff = preferences.getBoolean("sec_left_40_OnOff", false); // Engedélyezzem a mp hangot 40
        sec_left_50_OnOff = preferences.getBoolean("sec_left_50_OnOff", false); // Engedélyezzem a mp hangot 50
        min_left_1_OnOff = preferences.getBoolean("min_left_1_OnOff", false);  // Engedélyezzem a perc hangot 1
        min_left_2_OnOff = preferences.getBoolean("min_left_2_OnOff", false);  // Engedélyezzem a perc hangot 2
        min_left_3_OnOff = preferences.getBoolean("min_left_3_OnOff", false);  // Engedélyezzem a perc hangot 3
        min_left_4_OnOff = preferences.getBoolean("min_left_4_OnOff", false);  // Engedélyezzem a perc hangot 4
        min_left_5_OnOff = preferences.getBoolean("min_left_5_OnOff", false);  // Engedélyezzem a perc hangot 5
        min_left_6_OnOff = preferences.getBoolean("min_left_6_OnOff", false);  // Engedélyezzem a perc hangot 6
        min_left_7_OnOff = preferences.getBoolean("min_left_7_OnOff", false);  // Engedélyezzem a perc hangot 7
        min_left_8_OnOff = preferences.getBoolean("min_left_8_OnOff", false);  // Engedélyezzem a perc hangot 8
        min_left_9_OnOff = preferences.getBoolean("min_left_9_OnOff", false);  // Engedélyezzem a perc hangot 9

        int_sound_every_sec = preferences.getInt("int_sound_every_sec", 0);    // Hány mp-enként szóljon a hang, 0 = kikapcsolva


        TextView komplex_name = (TextView) findViewById(R.id.komplex_name);

        // Built-in complexes take a translated name; user complexes use the saved name, or an
        // empty one if none was saved.
        if      (Selected_Komplex == 0) {string_komplex_name = getString(R.string.warm_up);}
        else if (Selected_Komplex == 1) {string_komplex_name = getString(R.string.complex_exc_beg);}
        else if (Selected_Komplex == 2) {string_komplex_name = getString(R.string.complex_exc_mid);}
        else if (Selected_Komplex == 3) {string_komplex_name = getString(R.string.complex_exc_prof);}
        else {string_komplex_name = preferences.getString("User_Complex" + Selected_Komplex, "");}

        komplex_name.setText(string_komplex_name);

        time_left = (TextView) findViewById(R.id.time_left);
        // gif1 shows the animated exercise image; its pause state follows Pause and the end of the
        // workout.
        gif1 = (GifMovieView) findViewById(R.id.gif1);
        button1 = (Button) findViewById(R.id.button1);
        change_exc_time_left = (TextView) findViewById(R.id.change_exc_time_left);

        // The first exercise also waits through a full change-over pause, since TEC_Chenge_Exc
        // starts at this value.
        time_to_change_exc = preferences.getInt("time_change_exercises", 10);
        TEC_Chenge_Exc = time_to_change_exc;

        // set listener on ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // List positions are 0-based and NextExc expects a 1-based number, hence the +1;
                // jumping restarts the change-over pause and the full duration of the chosen
                // exercise.
                NextExc(position + 1);
                // Clearing end lets a finished workout run again from the chosen exercise.
                end = false;
                LVSelectedItem = position;
                adapter.notifyDataSetChanged();
            }
        });
    } // End OnCreat




    @Override
    public void onStart() {
        super.onStart();
        mWakeLock.acquire();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWakeLock.release();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The melody player is released here, so PlaySound has to create a new one on resume.
        StopSound();

        if (timer != null){
            // Stops the ticks, so no countdown runs while the screen is hidden; StartUI creates a
            // new timer on resume.
            timer.cancel();
        }

        // Nothing is recorded while no workout has started, e.g. while the warm-up question is open.
        if (time_of_start == 0) {return;}

        // Felírjuk a végeredményt és számadatokat
        long used_sec = (System.currentTimeMillis() - time_of_start) / 1000;


        // used_sec is wall-clock seconds since the start, so time spent paused is included.
        String string_exc_id_sec = "";
        for (int i = 0; i < DoneExc.length; i++) {
            // Free slots are skipped; each recorded exercise adds six digits, three for the id and
            // three for the seconds, e.g. id 12 done for 45 s gives 012045.
            if (DoneExc[i] != 0) {
                string_exc_id_sec = string_exc_id_sec + String.format("%03d", DoneExc[i]) + String.format("%03d", DoneExcSec[i]);
            }
        }

        // The name is quoted with inner quotes doubled in the CSV manner, e.g. My "A" becomes "My
        // ""A""", and the exercise string is quoted as well.
        ManController.write(getBaseContext(), // Context context
                System.currentTimeMillis(),   // A mostani dátum és idő
                "\"" + string_komplex_name.replace("\"", "\"\"") + "\"", // Milyen komplexszel hívtuk be az oldalt
                "\"" + string_exc_id_sec + "\"",   // A gyakorolt gyakorlatok: 3 jegyű azonosító + 3 jegyű mp, egymás után
                (int) used_sec,                     // Mennyi ideig gyakoroltunk
                difficulty);                        // 1-5 között milyen nehéznek találta a gyakorlást
                                   // 0 = Nincs válasz

        // The workout starts again on return, so the next record holds only what is done then.
        time_of_start = 0;
        DoneExc = new int[200];
        DoneExcSec = new int[200];

        // This only asks the runtime to collect garbage; nothing after it depends on a collection
        // happening.
        System.gc();
    }

    /**
     *  Visszatéréskor újraindítja a gyakorlást
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads the list and restarts from the
        // first exercise, asking the warm-up question again when it applies.
        QuestionDoWarmUp();
        System.gc();

    }

    @Override
    public void onDestroy() {

        mWakeLock.release();
        // Drops the drawables of the whole view tree so their images can be freed, then clears the
        // reference to the root.
        nullViewDrawablesRecursive(m_contentView);
        m_contentView = null;
        System.gc();

        // StopSound releases the melody; the three announcement players are released below and set
        // to null.
        StopSound();

        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.release();
            mPlayerSoundLeft = null;
        }

        if (mPlayerSoundFirstEndExercise != null) {
            mPlayerSoundFirstEndExercise.release();
            mPlayerSoundFirstEndExercise = null;
        }

        if (mPlayerSoundEverySec != null) {
            mPlayerSoundEverySec.release();
            mPlayerSoundEverySec = null;
        }


        super.onDestroy();
    }



    public void Music(View view) {
        // The pro build opens the device's music player; other builds show an upgrade dialog
        // instead.
        if (MainActivity.PRO_version) {
            try {
                Intent musicPlayer = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                startActivity(musicPlayer);
            } catch (Exception e) {
                // Any failure to start the player, such as no app handling the action, is only
                // logged.
                Log.i("pilates", "[ACTIVITY] MusicClick err: " + e);
            }
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_9);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button button1 = (Button) dialog.findViewById(R.id.button1);

            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // Tries the store app first, and falls back to the store web page when no
                        // app can open the store address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.appNamePRO)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.appNamePRO)));
                    }
                }
            });
            Button button2 = (Button) dialog.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }





    /**
     * Toggles pause: the button image, the animation and the melody follow the flag, while the
     * timer keeps running and only skips its work.
     */
    public void Pause(View view) {
        if (pause) {
            pause = false;
            button1.setBackgroundResource(R.drawable.pause1);
            gif1.setPaused(false);

            // start() resumes a paused player from where it stopped.
            if (mPlayer != null) {mPlayer.start();}

        } else {
            pause = true;
            button1.setBackgroundResource(R.drawable.play1);
            gif1.setPaused(true);

            if ((mPlayer != null) && (mPlayer.isPlaying())) {
                mPlayer.pause();
            }
        }
    }





    /**
     * Asks whether to add the warm-up, but only when the complex is not the warm-up itself and the
     * warm_up_before_exercise preference is on (default true). Both answers run the same start
     * sequence, with DoWarmUp set to 1 or 0; when the question is skipped, DoWarmUp keeps its
     * current value.
     */
    public void QuestionDoWarmUp() {

        // If the dialog is closed without pressing a button, nothing is loaded, no timer starts
        // and time_of_start stays 0, so onPause writes no record.
        if ((Selected_Komplex != 0)&&(preferences.getBoolean("warm_up_before_exercise", true))){
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_9);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView TextView1 = (TextView) dialog.findViewById(R.id.TextView1);
            TextView TextView2 = (TextView) dialog.findViewById(R.id.TextView2);

            TextView1.setText(getString(R.string.warm_up) + "?");
            // Reuses the upgrade dialog layout with its texts replaced.
            TextView2.setText("");

            Button button1 = (Button) dialog.findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DoWarmUp = 1;
                    // drawList must come first, because the ticks from StartUI and showVideoView
                    // read the intExc, intExcSec and TEC_Exc it sets.
                    drawList();
                    StartUI();
                    showVideoView();
                    time_of_start = System.currentTimeMillis();
                    PlaySound();
                }
            });
            Button button2 = (Button) dialog.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DoWarmUp = 0;
                    drawList();
                    StartUI();
                    showVideoView();
                    time_of_start = System.currentTimeMillis();
                    PlaySound();
                }
            });
            dialog.show();
        } else {
            drawList();
            StartUI();
            showVideoView();
            time_of_start = System.currentTimeMillis();
            PlaySound();
        }
    }





    /**
     * Starts a timer whose first tick comes at once and the rest one second apart; with
     * fixed-delay scheduling, a late tick pushes the later ones back.
     */
    public void StartUI(){
        // A second start, e.g. from a second warm-up question, replaces the running timer.
        if (timer != null) {timer.cancel();}
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The work is posted to the UI thread because it changes views and shares fields
                // with the click handlers, which also run there; so the first DoTimerWork runs
                // only after the calling handler returns.
                runOnUiThread(new Runnable() { // hogy megálljon ha app közben v. háttérben


                    @Override public void run() {
                        // A paused or ended workout skips the work, so the timer ticks without
                        // changing any countdown.
                        if (!pause && !end) {DoTimerWork();}

                    }
                });
            }
        }, 0, 1000L);
    }





    /**
     * Handles one second of the workout. While the change-over pause is above 0, only the pause
     * counts down; otherwise the current exercise counts down from its duration. Trace with a 10 s
     * pause and a 45 s exercise: ticks 1 to 10 show 10 to 1 in the pause, with the start sound on
     * the tick showing 4. Tick 11 is the exercise's first tick and shows 45, and tick 55 shows 1
     * and moves on.
     */
    public void DoTimerWork() {

        // Változás idejét számolja
        if (TEC_Chenge_Exc <= 0) {

            // TEC_Sec equal to the full duration marks the first tick of an exercise:
            // LVSelectedItem moves to its row and the list scrolls to it.
            if (TEC_Sec == intExcSec[TEC_Exc - 1]) {
                LVSelectedItem = TEC_Exc - 1;
                adapter.notifyDataSetChanged();
                listView.setSelection(TEC_Exc - 1);
            }
            // The name popup appears only for exercises longer than 2 s and is dismissed when
            // TEC_Sec reaches duration - 2; e.g. a 45 s exercise shows it at 45 and closes it at
            // 43.
            if ((TEC_Sec == intExcSec[TEC_Exc - 1]) && (TEC_Sec > 2)) {
                ShowDialogNextExc(getString(getResources().getIdentifier("exc" + intExc[TEC_Exc - 1], "string", getPackageName())));
            }
            if (TEC_Sec == intExcSec[TEC_Exc - 1] - 2) {
                dialog_next_exc.dismiss();
            }

            change_exc_time_left.setText("0");// Nem felejtve el feliratozni
            // The end beep plays on the tick showing 3, whatever the exercise length.
            if (TEC_Sec == 3) {if (startSoundOnOff) {EndExc();} }

            int play_sound = 0; // 1, ha ebben a másodpercben már szólt egy bejelentés

            // Time-left calls are skipped on an exercise's first tick, so a 60 s exercise does not
            // open with a one-minute call; each call that plays sets play_sound.
            if ((TEC_Sec ==     5) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_5_OnOff)  {SoundSecLeft(5);     play_sound = 1;} }
            if ((TEC_Sec ==    10) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_10_OnOff) {SoundSecLeft(10);    play_sound = 1;} }
            if ((TEC_Sec ==    20) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_20_OnOff) {SoundSecLeft(20);    play_sound = 1;} }
            if ((TEC_Sec ==    30) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_30_OnOff) {SoundSecLeft(30);    play_sound = 1;} }
            if ((TEC_Sec ==    40) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_40_OnOff) {SoundSecLeft(40);    play_sound = 1;} }
            if ((TEC_Sec ==    50) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(sec_left_50_OnOff) {SoundSecLeft(50);    play_sound = 1;} }

            // Minute calls follow the same rule at exact multiples of 60 s, from 1 to 9 minutes.
            if ((TEC_Sec ==    60) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_1_OnOff) {SoundMinLeft(1); play_sound = 1;} }
            if ((TEC_Sec ==   120) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_2_OnOff) {SoundMinLeft(2); play_sound = 1;} }
            if ((TEC_Sec ==   180) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_3_OnOff) {SoundMinLeft(3); play_sound = 1;} }
            if ((TEC_Sec ==   240) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_4_OnOff) {SoundMinLeft(4); play_sound = 1;} }
            if ((TEC_Sec ==   300) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_5_OnOff) {SoundMinLeft(5); play_sound = 1;} }
            if ((TEC_Sec ==   360) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_6_OnOff) {SoundMinLeft(6); play_sound = 1;} }
            if ((TEC_Sec ==   420) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_7_OnOff) {SoundMinLeft(7); play_sound = 1;} }
            if ((TEC_Sec ==   480) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_8_OnOff) {SoundMinLeft(8); play_sound = 1;} }
            if ((TEC_Sec ==   540) && (TEC_Sec != intExcSec[TEC_Exc - 1])) {if(min_left_9_OnOff) {SoundMinLeft(9); play_sound = 1;} }

            // Az int megadott értékenként szól majd esetleg nem ha a fentiek is rajta volt. Ha = 0 akkor le van kapcsolva.
            if (int_sound_every_sec != 0) {
                // sound_every_sec holds the exercise ticks counted so far. With a period of 15,
                // the first beep comes on the 16th exercise tick and then every 15 ticks after the
                // reset; a beep is skipped, not delayed, when a time-left call already played in
                // that second.
                if (sound_every_sec == int_sound_every_sec) {
                    if (play_sound == 0) {SoundSoundEverySec();}
                    sound_every_sec = 0;
                }
                sound_every_sec++;
            }

            // The first-exercise call plays on the first tick of exercise 1, and the next-exercise
            // call on the first tick of every other exercise.
            if (first_exercise_OnOff) {if (TEC_Exc == 1) {if (intExcSec[0] == TEC_Sec) {SoundFirstExercise();}}}
            if (next_exercise_OnOff) {if (TEC_Sec == intExcSec[TEC_Exc - 1]) {if (TEC_Exc != 1){SoundNextExercise();}}}

            // The shown number is taken before the decrement, so a 45 s exercise shows 45 down to
            // 1.
            time_left.setText("" + TEC_Sec);// Nem felejtve el feliratozni

            // At the halfway point, found by integer division (a 45 s exercise switches at 22),
            // the second image ex<id>_1 replaces the first when that resource exists.
            if (TEC_Sec == intExcSec[TEC_Exc - 1] / 2) {
                int rid = getResources().getIdentifier("ex" + intExc[TEC_Exc - 1] + "_1", "drawable", getPackageName());
                if (rid != 0) {gif1.setMovieResource(rid);}
            }

            TEC_Sec = TEC_Sec - 1; // To da not forgett minus-oznom vinni a TEC_Sec-et!
            // The exercise is complete once TEC_Sec reaches 0, which happens after the tick that
            // showed 1.
            if (TEC_Sec <= 0) {

                // Az elvégzett gyakorlatot felírjuk az első szabad helyre
                for (int i = 0; i < DoneExc.length; i++) {
                    if (DoneExc[i] == 0){
                        DoneExc[i] = intExc[TEC_Exc - 1];
                        DoneExcSec[i] = intExcSec[TEC_Exc - 1];
                        break;
                    }
                }

                // Same as TEC_Exc < intExc.length: with 10 exercises, exercise 9 moves on to 10,
                // and exercise 10 ends the workout.
                if ((TEC_Exc + 1) < (intExc.length + 1)) {
                    NextExc(TEC_Exc + 1);
                } else {
                    // end stops further ticks from doing work; the timer itself keeps running
                    // until onPause.
                    end = true;
                    gif1.setPaused(true);
                    time_left.setText(getString(R.string.end));

                    if (workout_is_finished_OnOff) {SoundWorkoutFinished();}
                }
            }
        } else { // Ha a változás idejét kiférjük.
            change_exc_time_left.setText("" + TEC_Chenge_Exc);// Nem felejtve el feliratozni
            TEC_Chenge_Exc = TEC_Chenge_Exc - 1; // To da not forgett minus-oznom vinni!!!!
            if (TEC_Chenge_Exc == 3) { if (startSoundOnOff) {StartExc();} }
            time_left.setText("0");// Nem felejtve el feliratozni
        }

    }




    /**
     * Loads the first image, ex<id>, of the current exercise. TEC_Exc must already be set. An
     * empty list has no current exercise, so nothing is loaded.
     */
    public void showVideoView() {
        if (intExc.length == 0) {return;}
        int rid = getResources().getIdentifier("ex" + intExc[TEC_Exc - 1], "drawable", getPackageName());
        gif1.setMovieResource(rid);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // The back key is consumed here. With difficulty_after_exercise on (default true), the
        // rating dialog decides when to finish; otherwise the screen finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (preferences.getBoolean("difficulty_after_exercise", true)) {
                was_it_difficult(); // finish() el lesz döntve majd a metóduba
            } else {
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }




    /**
     * Asks for a difficulty rating before leaving. Either button finishes the activity, and
     * finishing runs onPause, which writes the record. The rating therefore has to be stored in
     * difficulty before finish() for it to be saved.
     */
    public void was_it_difficult() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_12);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button button1 = (Button) dialog.findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RatingBar rating = ((RatingBar) dialog.findViewById(R.id.rating));
                // The rating is truncated, e.g. 3.5 becomes 3.
                difficulty = (int) rating.getRating();
                finish();
            }
        });
        Button button2 = (Button) dialog.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves difficulty unchanged, which is 0 by default.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }




    /**
     * Makes the exercise at the 1-based position NextExc current: the change-over pause restarts,
     * the countdown gets that exercise's full duration, the periodic beep count resets and its
     * first image loads. It must only be called with a value from 1 to intExc.length.
     */
    public void NextExc(int NextExc){
        TEC_Chenge_Exc = time_to_change_exc;
        TEC_Img = 0;

        TEC_Sec = intExcSec[NextExc - 1];
        TEC_Exc = NextExc;
        sound_every_sec = 0;
        // showVideoView reads TEC_Exc, so it runs after the assignment above.
        showVideoView();
    }





    /**
     * Shows the next exercise's name in a popup whose text size is 10% of the screen width in
     * pixels, e.g. 72 px on a 720 px wide screen. The dialog is stored in dialog_next_exc for the
     * later dismiss, and any error while building it is only logged.
     */
    private void ShowDialogNextExc(String DialogString) {

        try{

            dialog_next_exc = new Dialog(this);
            dialog_next_exc.setContentView(R.layout.dialog_next_exc);
            dialog_next_exc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Text
            TextView textView = (TextView) dialog_next_exc.findViewById(R.id.textView1);
            float fontSize =  (int) (DisplayWidth * 0.10);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.setText(DialogString);

            // Mindent betöltve indítjuk el a dialógust
            dialog_next_exc.show();

        } catch (Exception e) {
            Log.e("Error", "Cannot launch", e);
        }
    }









    /**
     * Player shared by the start and end beeps and the time-left calls, so each new sound releases
     * and cuts off whichever of them is still playing.
     */
    MediaPlayer mPlayerSoundLeft = null;
    public void StartExc() {
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.release();
            mPlayerSoundLeft = null;
        }
        // create() returns null when the sound cannot be prepared, hence the check before start().
        mPlayerSoundLeft = MediaPlayer.create(
                this,
                R.raw.start_exs);
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.start();
        }
    }

    public void EndExc() {
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.release();
            mPlayerSoundLeft = null;
        }
        mPlayerSoundLeft = MediaPlayer.create(
                this,
                R.raw.end_exs);
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.start();
        }
    }



    /**
     * Plays the spoken minute call from a raw file named by language, count and suffix, e.g. de
     * with 2 gives de_2_min_left. If no such file exists, nothing plays, and the earlier sound has
     * already been released.
     */
    public void SoundMinLeft(int NumberMinLeft) {
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.release();
            mPlayerSoundLeft = null;
        }

        // Nyelvfüggő hangfájl a raw mappából
        int rid = this.getResources().getIdentifier(
                languageToLoad + "_" + NumberMinLeft + "_min_left", "raw", this.getPackageName());

        if (rid != 0) {
            mPlayerSoundLeft = MediaPlayer.create(
                    this,
                    rid);
            if (mPlayerSoundLeft != null) {
                mPlayerSoundLeft.start();
            }
        }
    }


    /**
     * Seconds counterpart of SoundMinLeft, e.g. en with 10 gives en_10_sec_left.
     */
    public void SoundSecLeft(int NumberSecLeft) {
        if (mPlayerSoundLeft != null) {
            mPlayerSoundLeft.release();
            mPlayerSoundLeft = null;
        }

        // Nyelvfüggő hangfájl a raw mappából
        int rid = this.getResources().getIdentifier(
                languageToLoad + "_" + NumberSecLeft + "_sec_left", "raw", this.getPackageName());

        if (rid != 0) {
            mPlayerSoundLeft = MediaPlayer.create(
                    this,
                    rid);
            if (mPlayerSoundLeft != null) {
                mPlayerSoundLeft.start();
            }
        }
    }




    /**
     * Player shared by the spoken first-exercise, next-exercise and workout-finished calls; a new
     * call cuts off the previous one, but not the time-left calls, which use their own player.
     */
    MediaPlayer mPlayerSoundFirstEndExercise = null;

    /**
     * Uses the file <language>_first_exercise; a missing file plays nothing.
     */
    public void SoundFirstExercise() {
        if (mPlayerSoundFirstEndExercise != null) {
            mPlayerSoundFirstEndExercise.release();
            mPlayerSoundFirstEndExercise = null;
        }

        // Nyelvfüggő hangfájl a raw mappából
        int rid = this.getResources().getIdentifier(
                languageToLoad + "_" + "first_exercise", "raw", this.getPackageName());

        if (rid != 0) {
            mPlayerSoundFirstEndExercise = MediaPlayer.create(
                    this,
                    rid);
            if (mPlayerSoundFirstEndExercise != null) {
                mPlayerSoundFirstEndExercise.start();
            }
        }
    }


    /**
     * Uses the file <language>_next_exercise, with the same handling of a missing file.
     */
    public void SoundNextExercise() {
        if (mPlayerSoundFirstEndExercise != null) {
            mPlayerSoundFirstEndExercise.release();
            mPlayerSoundFirstEndExercise = null;
        }

        // Nyelvfüggő hangfájl a raw mappából
        int rid = this.getResources().getIdentifier(
                languageToLoad + "_" + "next_exercise", "raw", this.getPackageName());

        if (rid != 0) {
            mPlayerSoundFirstEndExercise = MediaPlayer.create(
                    this,
                    rid);
            if (mPlayerSoundFirstEndExercise != null) {
                mPlayerSoundFirstEndExercise.start();
            }
        }
    }



    /**
     * Uses the file <language>_workout_is_finished, with the same handling of a missing file.
     */
    public void SoundWorkoutFinished() {
        if (mPlayerSoundFirstEndExercise != null) {
            mPlayerSoundFirstEndExercise.release();
            mPlayerSoundFirstEndExercise = null;
        }

        // Nyelvfüggő hangfájl a raw mappából
        int rid = this.getResources().getIdentifier(
                languageToLoad + "_" + "workout_is_finished", "raw", this.getPackageName());

        if (rid != 0) {
            mPlayerSoundFirstEndExercise = MediaPlayer.create(
                    this,
                    rid);
            if (mPlayerSoundFirstEndExercise != null) {
                mPlayerSoundFirstEndExercise.start();
            }
        }
    }

    /**
     * Separate player for the periodic beep, so the beep does not cut off spoken calls.
     */
    MediaPlayer mPlayerSoundEverySec = null;
    public void SoundSoundEverySec() {
        if (mPlayerSoundEverySec != null) {
            mPlayerSoundEverySec.release();
            mPlayerSoundEverySec = null;
        }
        mPlayerSoundEverySec = MediaPlayer.create(
                this,
                R.raw.sound_every_sec);
        if (mPlayerSoundEverySec != null) {
            mPlayerSoundEverySec.start();
        }
    }




    /**
     * Looping background melody; StopSound releases it in onPause and onDestroy, and PlaySound
     * recreates it on each start.
     */
    MediaPlayer mPlayer;
    /**
     * Picks melody 1 to 10 from melodyInt (default 1) and loops it. Any other value creates
     * nothing new and leaves mPlayer as it was.
     */
    public void PlaySound() {
        int _melodyInt = preferences.getInt("melodyInt", 1);

        if ((mPlayer != null)&&(mPlayer.isPlaying())) {
            mPlayer.stop();
        }
        if      (_melodyInt == 1) {mPlayer = MediaPlayer.create(this,R.raw.s1);}
        else if (_melodyInt == 2) {mPlayer = MediaPlayer.create(this,R.raw.s2);}
        else if (_melodyInt == 3) {mPlayer = MediaPlayer.create(this,R.raw.s3);}
        else if (_melodyInt == 4) {mPlayer = MediaPlayer.create(this,R.raw.s4);}
        else if (_melodyInt == 5) {mPlayer = MediaPlayer.create(this,R.raw.s5);}
        else if (_melodyInt == 6) {mPlayer = MediaPlayer.create(this,R.raw.s6);}
        else if (_melodyInt == 7) {mPlayer = MediaPlayer.create(this,R.raw.s7);}
        else if (_melodyInt == 8) {mPlayer = MediaPlayer.create(this,R.raw.s8);}
        else if (_melodyInt == 9) {mPlayer = MediaPlayer.create(this,R.raw.s9);}
        else if (_melodyInt ==10) {mPlayer = MediaPlayer.create(this,R.raw.s10);}

        if (mPlayer != null) {
            mPlayer.setLooping(true);
            // A paused workout stays silent until Pause resumes the melody.
            if (!pause) {mPlayer.start();}
        }
    }
    /**
     * Releases rather than pauses, so the player cannot be restarted; it is set to null for the
     * checks in Pause and PlaySound.
     */
    public void StopSound(){
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
    public void PauseSound(){
    }











    /**
     * Fills intExc and intExcSec for the chosen complex, builds the list rows and resets the
     * position to the first exercise. It does not reset TEC_Chenge_Exc, so after a resume the
     * pause countdown keeps its earlier value, which is 0 if an exercise was under way.
     */
    public void drawList(){
        // The stored index is shifted up by one, so 0 (warm-up) loads list 1, 1 loads list 2, 2
        // loads list 3 and 3 (pro) loads list 4. When the shifted value is 5 or more, the user
        // branch undoes the shift so its key matches the stored number. The shift stays local, so
        // each call loads the chosen complex.
        int Selected_Komplex = this.Selected_Komplex + 1;
        if (Selected_Komplex < 5) {
            if (Selected_Komplex == 1) {
                intExc = page_edit_base_complex.intExc_warm_up;
                intExcSec = page_edit_base_complex.intExcSec_warm_up;
            } else if (Selected_Komplex == 2) {
                if (DoWarmUp == 1) {
                    intExc = page_edit_base_complex.intExc_beg_plus_warm_up;
                    intExcSec = page_edit_base_complex.intExcSec_beg_plus_warm_up;
                } else {
                    intExc = page_edit_base_complex.intExc_beg;
                    intExcSec = page_edit_base_complex.intExcSec_beg;
                }
            } else if (Selected_Komplex == 3) {
                if (DoWarmUp == 1) {
                    intExc = page_edit_base_complex.intExc_mid_plus_warm_up;
                    intExcSec = page_edit_base_complex.intExcSec_mid_plus_warm_up;
                } else {
                    intExc = page_edit_base_complex.intExc_mid;
                    intExcSec = page_edit_base_complex.intExcSec_mid;
                }
            } else {
                if (DoWarmUp == 1) {
                    intExc = page_edit_base_complex.intExc_pro_plus_warm_up;
                    intExcSec = page_edit_base_complex.intExcSec_pro_plus_warm_up;
                } else {
                    intExc = page_edit_base_complex.intExc_pro;
                    intExcSec = page_edit_base_complex.intExcSec_pro;
                }
            }
            //Volt-e szerkeszés
            for (int i = 0; i < intExc.length; i++) {
                // intExcSec points at the shared array of page_edit_base_complex, not a copy, so
                // saved durations are written into it. The key is the shifted index followed by
                // the position in that complex, e.g. list 2, position 5 gives
                // "Komplex_exc_base_sec_int25". The first 9 of a list with the warm-up take the
                // warm-up's (list 1) saved values. If nothing is saved, the current value is kept.
                if (DoWarmUp == 1 && i < 9) {
                    intExcSec[i] = preferences.getInt("Komplex_exc_base_sec_int1" + i, intExcSec[i]);
                } else {
                    // With the warm-up, the position is shifted back by 9 for the key; e.g. list 2
                    // with the warm-up at i = 12 reads Komplex_exc_base_sec_int23.
                    intExcSec[i] = preferences.getInt("Komplex_exc_base_sec_int" + Selected_Komplex + (i - 9 * DoWarmUp), intExcSec[i]);
                }
            }
        } else {// Saját komplex (Selected_Komplex > 3)
            Selected_Komplex = Selected_Komplex - 1;
            // A user complex is one string of 6-character entries, 3 for the id and 3 for the
            // seconds; e.g. 012045007030 gives ids 12 and 7 with 45 and 30 s. Trailing characters
            // short of a full entry are ignored, and a missing key gives an empty list.
            String User_Komplex_exc_string = preferences.getString("Komplex_exc_string" + Selected_Komplex, "");

            int Leng_User_Komplex_exc_string_count = User_Komplex_exc_string.length() / 6;

            // Ha benne van a bemelegítés, az első 9 gyakorlat a bemelegítésből jön
            if (DoWarmUp == 1){
                // With the warm-up, the first 9 slots hold warm-up ids with their saved or default
                // durations, and the user's entries start at index 9.
                intExc = new int[Leng_User_Komplex_exc_string_count + 9];
                intExcSec = new int[Leng_User_Komplex_exc_string_count + 9];
                for (int i = 0; i < 9; i++) {
                    intExc[i] = page_edit_base_complex.intExc_warm_up[i];
                    intExcSec[i] = preferences.getInt("Komplex_exc_base_sec_int1" + i, page_edit_base_complex.intExcSec_warm_up[i]);
                }

            } else {
                intExc = new int[Leng_User_Komplex_exc_string_count];
                intExcSec = new int[Leng_User_Komplex_exc_string_count];
            }

            // An all-blank string is skipped; a non-blank one must hold digits in every id and
            // seconds field, or parseInt throws.
            if (!User_Komplex_exc_string.trim().equals("")) {
                for (int i = 0; i < User_Komplex_exc_string.length() / 6; i++) {
                    if (DoWarmUp == 1) {
                        intExc[i + 9] = Integer.parseInt(User_Komplex_exc_string.substring((i * 6) + 0, (i * 6) + 3).trim());
                        intExcSec[i + 9] = Integer.parseInt(User_Komplex_exc_string.substring((i * 6) + 3, (i * 6) + 6).trim());
                    } else {
                        intExc[i] = Integer.parseInt(User_Komplex_exc_string.substring((i * 6) + 0, (i * 6) + 3).trim());
                        intExcSec[i] = Integer.parseInt(User_Komplex_exc_string.substring((i * 6) + 3, (i * 6) + 6).trim());
                    }
                }
            }
        }


        // A listnelemet töltjük fel itt
        Exercise[] items = new Exercise[intExc.length];
        // Each row gets the icon i<id>f, the name from the string exc<id>, and the duration as
        // text.
        for (int i = 0; i < intExc.length; i++) {
            items[i] = new Exercise(getResources().getIdentifier("i" + intExc[i] + "f", "drawable", getPackageName()), getString(getResources().getIdentifier("exc" + intExc[i], "string", getPackageName())), "" + intExcSec[i]);
        }

        // A new adapter is made on each call, so the list shows the arrays just loaded.
        adapter = new PlayAdapter(this, R.layout.list_item_play, items);
        listView.setAdapter(adapter);

        //Az első lista elemét be kell olvasnia.
        TEC_Exc = 1;
        // An empty list has no first entry, so the workout is flagged as ended and the timer work
        // is skipped. Otherwise a workout that had ended runs again.
        if (intExc.length != 0) {
            TEC_Sec = intExcSec[0];
            end = false;
        } else {
            end = true;
        }
    }








    /**
     * The content view is kept so that onDestroy() can null the drawables
     * of every view in it (nullViewDrawablesRecursive) to free memory.
     */
    @Override
    public void setContentView(int layoutResID   ) {
        // The layout root must be a ViewGroup, since it is cast to one and kept for onDestroy.
        setContentView((ViewGroup) LayoutInflater.from(this).inflate(
                layoutResID, null));
    }

    @Override
    public void setContentView(View view   ) {
        super.setContentView(view);
        m_contentView = (ViewGroup) view;
    }

    public void setContentView(View view, RelativeLayout.LayoutParams params   ) {
        super.setContentView(view, params);
        m_contentView = (ViewGroup) view;
    }
    /**
     * Root of the content view; onDestroy clears it after dropping its drawables.
     */
    private ViewGroup m_contentView = null;

    /**
     * Walks the tree depth first, clearing children before their parent. Views that are not
     * ViewGroups fail the cast, which is caught, so only their own drawables are cleared.
     */
    private void nullViewDrawablesRecursive(View v) {
        if(v != null){
            try {
                ViewGroup viewGroup = ((ViewGroup)v);
                int childCount = viewGroup.getChildCount();
                for(int index = 0; index < childCount; index++) {
                    View child = viewGroup.getChildAt(index);
                    nullViewDrawablesRecursive(child);
                }
            } catch (Exception e) {
            }
            nullViewDrawable(v);
        }
    }
    private void nullViewDrawable(View v) {
        // Each step has its own try, so a failing cast or call does not skip the others; only
        // ImageViews also lose their image.
        try {v.setBackgroundDrawable(null);} catch (Exception e) {}
        try { ImageView view = (ImageView) v;
            view.setImageDrawable(null);
            view.setBackgroundDrawable(null);
        } catch (Exception e) {}
    }

}
