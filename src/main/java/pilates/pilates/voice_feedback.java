/*
 * Shows a settings screen where each sound prompt can be switched on or off, a repeat interval
 * from 0 to 99 can be set, and each prompt's clip can be played as a preview. onCreate works out a
 * language code, either from a stored index that also sets the app locale or from a string
 * resource. It then inflates the layout, loads every flag and the interval from the default
 * SharedPreferences, and paints the buttons to match. Each toggle handler flips its boolean field,
 * repaints its button and commits the new value under a key identical to the field name. The
 * preview handlers share one MediaPlayer held in mp. They build a raw resource name, mostly from
 * the language code, and play it. onDestroy releases that player and clears drawables from the
 * view tree recorded by the setContentView overrides.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import pilates.coach.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class voice_feedback extends Activity {

	/**
	 * All of these are looked up once in onCreate. sound_every_sec shows the interval as text; the
	 * others act as checkboxes whose background drawable shows the on or off state.
	 */
	Button sound_every_sec, button_start_sound, button_next_exercise,
	button_first_exercise, button_workout_is_finished,
	button_sec_left_5, button_sec_left_10, button_sec_left_20, button_sec_left_30,
	button_sec_left_40, button_sec_left_50,
	button_min_left_1, button_min_left_2, button_min_left_3,
	button_min_left_4, button_min_left_5, button_min_left_6,
	button_min_left_7, button_min_left_8, button_min_left_9;

	/**
	 * Each flag mirrors the preference key with the same spelling. onCreate loads it, and its
	 * toggle handler keeps field, button background and stored value in step. The defaults in
	 * onCreate switch on start, first, next, finished and the 10-second prompt; all the others
	 * start off.
	 */
	boolean startSoundOnOff, next_exercise_OnOff,
	first_exercise_OnOff, workout_is_finished_OnOff,
	sec_left_5_OnOff, sec_left_10_OnOff, sec_left_20_OnOff,
	sec_left_30_OnOff, sec_left_40_OnOff, sec_left_50_OnOff,
	min_left_1_OnOff, min_left_2_OnOff, min_left_3_OnOff,
	min_left_4_OnOff, min_left_5_OnOff, min_left_6_OnOff,
	min_left_7_OnOff, min_left_8_OnOff, min_left_9_OnOff;

	/**
	 * Set in onCreate before any handler can run; every toggle and the interval dialog write
	 * through it.
	 */
	SharedPreferences preferences;
	/**
	 * Holds the player for the latest preview, or null when none was created. Each preview handler
	 * resets and releases it before making a new one, so a new preview stops the previous one
	 * instead of overlapping it.
	 */
	MediaPlayer mp = null;

	/**
	 * Repeat interval chosen in the wheel dialog, from 0 to 99. A value of 0 is shown as "OFF" on
	 * the button.
	 */
	int int_sound_every_sec;
	boolean timeChanged = false;
	boolean timeScrolled = false;
	/**
	 * Pending wheel selection inside the interval dialog. It is copied into int_sound_every_sec
	 * only when the confirm button is pressed, so cancelling leaves the stored value untouched.
	 */
	int Second = 0;

	/**
	 * Root of the inflated layout, captured by the setContentView overrides so that onDestroy can
	 * walk the whole tree.
	 */
	private ViewGroup m_contentView = null;
	/**
	 * Prefix for raw clip names, so "de" looks up "de_next_exercise". Stays "en" when the stored
	 * index is not one of the mapped values.
	 */
	String languageToLoad = "en";

	/**
	 * Resolves the language and locale before inflating, so the layout's strings come out in the
	 * chosen language. It then restores every stored setting and makes each button's look match
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Index 0 means no override. Indexes 1 to 13 map to codes; for example, 3 gives "fr" and 7
		// gives "en". An unmapped index such as 20 skips every branch, keeps the default "en" and
		// still applies an English locale below.
		int selected_lang = prefs.getInt("selected_lang", 0);

		if (selected_lang != 0) {
			if (selected_lang == 1) {
				languageToLoad = "de";
			} else if (selected_lang == 2) {
				languageToLoad = "es";
			} else if (selected_lang == 3) {
				languageToLoad = "fr";
			} else if (selected_lang == 4) {
				languageToLoad = "it";
			} else if (selected_lang == 5) {
				languageToLoad = "ru";
			} else if (selected_lang == 6) {
				languageToLoad = "sv";
			} else if (selected_lang == 7) {
				languageToLoad = "en";
			} else if (selected_lang == 8) {
				languageToLoad = "da";
			} else if (selected_lang == 9) {
				languageToLoad = "cs";
			} else if (selected_lang == 10) {
				languageToLoad = "no";
			} else if (selected_lang == 11) {
				languageToLoad = "el";
			} else if (selected_lang == 12) {
				languageToLoad = "pt";
			} else if (selected_lang == 13) {
				languageToLoad = "sk";
			}

			// The locale becomes the process default and is pushed into the base context's
			// resources. It must happen before setContentView so that inflated text and later
			// getString calls use it.
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		} else {
			// With no override, the code is read from a string resource, which the system resolves
			// against the device's current locale.
			languageToLoad = getString(R.string.current_language);
		}

		// Slovak voice prompts fall back to English
		if ("sk".equals(languageToLoad))
			languageToLoad = "en";

		// Goes through the override below, which inflates the layout and records its root in
		// m_contentView.
		setContentView(R.layout.voice_feedback);

		sound_every_sec = (Button) findViewById(R.id.sound_every_sec);
		button_start_sound = (Button) findViewById(R.id.button_start_sound);
		button_next_exercise = (Button) findViewById(R.id.next_exercise);
		button_first_exercise = (Button) findViewById(R.id.first_exercise);
		button_workout_is_finished = (Button) findViewById(R.id.workout_is_finished);
		button_sec_left_5 = (Button) findViewById(R.id.sec_left_5);
		button_sec_left_10 = (Button) findViewById(R.id.sec_left_10);
		button_sec_left_20 = (Button) findViewById(R.id.sec_left_20);
		button_sec_left_30 = (Button) findViewById(R.id.sec_left_30);
		button_sec_left_40 = (Button) findViewById(R.id.sec_left_40);
		button_sec_left_50 = (Button) findViewById(R.id.sec_left_50);
		button_min_left_1 = (Button) findViewById(R.id.min_left_1);
		button_min_left_2 = (Button) findViewById(R.id.min_left_2);
		button_min_left_3 = (Button) findViewById(R.id.min_left_3);
		button_min_left_4 = (Button) findViewById(R.id.min_left_4);
		button_min_left_5 = (Button) findViewById(R.id.min_left_5);
		button_min_left_6 = (Button) findViewById(R.id.min_left_6);
		button_min_left_7 = (Button) findViewById(R.id.min_left_7);
		button_min_left_8 = (Button) findViewById(R.id.min_left_8);
		button_min_left_9 = (Button) findViewById(R.id.min_left_9);

		// Same default preferences file as prefs above; kept in a field because the click handlers
		// need it later.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		startSoundOnOff = preferences.getBoolean("startSoundOnOff", true);
		next_exercise_OnOff = preferences.getBoolean("next_exercise_OnOff", true);
		first_exercise_OnOff = preferences.getBoolean("first_exercise_OnOff", true);
		workout_is_finished_OnOff = preferences.getBoolean("workout_is_finished_OnOff", true);
		sec_left_5_OnOff = preferences.getBoolean("sec_left_5_OnOff", false);
		sec_left_10_OnOff = preferences.getBoolean("sec_left_10_OnOff", true);
		sec_left_20_OnOff = preferences.getBoolean("sec_left_20_OnOff", false);
		sec_left_30_OnOff = preferences.getBoolean("sec_left_30_OnOff", false);
		sec_left_40_OnOff = preferences.getBoolean("sec_left_40_OnOff", false);
		sec_left_50_OnOff = preferences.getBoolean("sec_left_50_OnOff", false);
		min_left_1_OnOff = preferences.getBoolean("min_left_1_OnOff", false);
		min_left_2_OnOff = preferences.getBoolean("min_left_2_OnOff", false);
		min_left_3_OnOff = preferences.getBoolean("min_left_3_OnOff", false);
		min_left_4_OnOff = preferences.getBoolean("min_left_4_OnOff", false);
		min_left_5_OnOff = preferences.getBoolean("min_left_5_OnOff", false);
		min_left_6_OnOff = preferences.getBoolean("min_left_6_OnOff", false);
		min_left_7_OnOff = preferences.getBoolean("min_left_7_OnOff", false);
		min_left_8_OnOff = preferences.getBoolean("min_left_8_OnOff", false);
		min_left_9_OnOff = preferences.getBoolean("min_left_9_OnOff", false);

		// Default 0 means no repeat interval. For example, a stored 15 shows "15", while 0 shows
		// "OFF".
		int_sound_every_sec = preferences.getInt("int_sound_every_sec", 0);
		if (int_sound_every_sec != 0) {
			sound_every_sec.setText("" + int_sound_every_sec);
		} else {
			sound_every_sec.setText("OFF");
		}

		// Each of the nineteen flags picks checkbox_on or checkbox_off for its own button. The
		// button therefore shows the stored state before any click.
		if (startSoundOnOff) {
			button_start_sound.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_start_sound.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (next_exercise_OnOff) {
			button_next_exercise.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_next_exercise.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (first_exercise_OnOff) {
			button_first_exercise.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_first_exercise.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (workout_is_finished_OnOff) {
			button_workout_is_finished.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_workout_is_finished.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_5_OnOff) {
			button_sec_left_5.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_5.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_10_OnOff) {
			button_sec_left_10.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_10.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_20_OnOff) {
			button_sec_left_20.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_20.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_30_OnOff) {
			button_sec_left_30.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_30.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_40_OnOff) {
			button_sec_left_40.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_40.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (sec_left_50_OnOff) {
			button_sec_left_50.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_sec_left_50.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_1_OnOff) {
			button_min_left_1.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_1.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_2_OnOff) {
			button_min_left_2.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_2.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_3_OnOff) {
			button_min_left_3.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_3.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_4_OnOff) {
			button_min_left_4.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_4.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_5_OnOff) {
			button_min_left_5.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_5.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_6_OnOff) {
			button_min_left_6.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_6.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_7_OnOff) {
			button_min_left_7.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_7.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_8_OnOff) {
			button_min_left_8.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_8.setBackgroundResource(R.drawable.checkbox_off);
		}
		if (min_left_9_OnOff) {
			button_min_left_9.setBackgroundResource(R.drawable.checkbox_on);
		} else {
			button_min_left_9.setBackgroundResource(R.drawable.checkbox_off);
		}
	}

	/**
	 * Flips the start-sound flag, then repaints the button and commits in both branches. commit
	 * writes synchronously and its boolean result is ignored here. The key string must stay
	 * identical to the one read in onCreate, or the choice will seem lost on the next visit.
	 */
	public void start_sound(View v) {
		if (startSoundOnOff) {
			startSoundOnOff = false;
			button_start_sound.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("startSoundOnOff", false);
			editor.commit();
		} else {
			startSoundOnOff = true;
			button_start_sound.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("startSoundOnOff", true);
			editor.commit();
		}
	}
	
	/**
	 * Opens a wheel dialog for the interval. Closing it with button1 saves the choice, while
	 * button2 closes it without saving.
	 */
	public void sound_every_sec(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_sound_sec);
		// Fully transparent, so only the dialog layout's own background is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// The adapter covers 0 to 99 with two-digit labels, so 5 shows as "05". Because the range
		// starts at 0, the item index equals the value, which lets setCurrentItem take the stored
		// number directly. The cyclic setting wraps 99 back round to 0.
		final WheelView Sec = (WheelView) dialog.findViewById(R.id.mins);
		Sec.setViewAdapter(new NumericWheelAdapter(this, 0, 99, "%02d"));
		Sec.setCyclic(true);
		Sec.setCurrentItem(int_sound_every_sec);
		// Seeding Second with the stored value means pressing confirm without scrolling saves the
		// same number again.
		Second = int_sound_every_sec;

		// Second is updated only when a scroll finishes, so a fling still in motion when confirm
		// is pressed keeps the previous value.
		Sec.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}
			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false; timeChanged = true;
				Second = Sec.getCurrentItem();
				timeChanged = false;
			}
		});
		((Button) dialog.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			// Saves Second, then refreshes the label with the same rule as onCreate, so 0 shows
			// "OFF".
			@Override
			public void onClick(View v) {
				int_sound_every_sec = Second;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("int_sound_every_sec", int_sound_every_sec);
				editor.commit();
				if (int_sound_every_sec != 0) {
					sound_every_sec.setText("" + int_sound_every_sec);
				} else {
					sound_every_sec.setText("OFF");
				}
				dialog.dismiss();
			}
		});

		((Button) dialog.findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			// Cancel: the dialog closes, and Second is reseeded from the stored value the next
			// time the dialog opens.
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Flips the next-exercise prompt flag, which defaults to on in onCreate, and stores it under
	 * the key of the same name.
	 */
	public void next_exercise(View v) {
		if (next_exercise_OnOff) {
			next_exercise_OnOff = false;
			button_next_exercise.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("next_exercise_OnOff", false);
			editor.commit();
		} else {
			next_exercise_OnOff = true;
			button_next_exercise.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("next_exercise_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the first-exercise prompt flag, which defaults to on, in the same way as start_sound.
	 */
	public void first_exercise(View v) {
		if (first_exercise_OnOff) {
			first_exercise_OnOff = false;
			button_first_exercise.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_exercise_OnOff", false);
			editor.commit();
		} else {
			first_exercise_OnOff = true;
			button_first_exercise.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_exercise_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the workout-finished prompt flag, which defaults to on; field, button background and
	 * stored key change together.
	 */
	public void workout_is_finished(View v) {
		if (workout_is_finished_OnOff) {
			workout_is_finished_OnOff = false;
			button_workout_is_finished.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("workout_is_finished_OnOff", false);
			editor.commit();
		} else {
			workout_is_finished_OnOff = true;
			button_workout_is_finished.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("workout_is_finished_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 5-second flag, which defaults to off. The preference key "sec_left_5_OnOff" must
	 * match the one read in onCreate.
	 */
	public void sec_left_5(View v) {
		if (sec_left_5_OnOff) {
			sec_left_5_OnOff = false;
			button_sec_left_5.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_5_OnOff", false);
			editor.commit();
		} else {
			sec_left_5_OnOff = true;
			button_sec_left_5.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_5_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 10-second flag, the only seconds prompt whose default in onCreate is on.
	 */
	public void sec_left_10(View v) {
		if (sec_left_10_OnOff) {
			sec_left_10_OnOff = false;
			button_sec_left_10.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_10_OnOff", false);
			editor.commit();
		} else {
			sec_left_10_OnOff = true;
			button_sec_left_10.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_10_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 20-second flag, which defaults to off.
	 */
	public void sec_left_20(View v) {
		if (sec_left_20_OnOff) {
			sec_left_20_OnOff = false;
			button_sec_left_20.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_20_OnOff", false);
			editor.commit();
		} else {
			sec_left_20_OnOff = true;
			button_sec_left_20.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_20_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 30-second flag, which defaults to off.
	 */
	public void sec_left_30(View v) {
		if (sec_left_30_OnOff) {
			sec_left_30_OnOff = false;
			button_sec_left_30.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_30_OnOff", false);
			editor.commit();
		} else {
			sec_left_30_OnOff = true;
			button_sec_left_30.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_30_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 40-second flag, which defaults to off.
	 */
	public void sec_left_40(View v) {
		if (sec_left_40_OnOff) {
			sec_left_40_OnOff = false;
			button_sec_left_40.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_40_OnOff", false);
			editor.commit();
		} else {
			sec_left_40_OnOff = true;
			button_sec_left_40.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_40_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 50-second flag, which defaults to off.
	 */
	public void sec_left_50(View v) {
		if (sec_left_50_OnOff) {
			sec_left_50_OnOff = false;
			button_sec_left_50.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_50_OnOff", false);
			editor.commit();
		} else {
			sec_left_50_OnOff = true;
			button_sec_left_50.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("sec_left_50_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 1-minute flag. All nine minute flags default to off and follow the same flip,
	 * repaint and commit steps.
	 */
	public void min_left_1(View v) {
		if (min_left_1_OnOff) {
			min_left_1_OnOff = false;
			button_min_left_1.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_1_OnOff", false);
			editor.commit();
		} else {
			min_left_1_OnOff = true;
			button_min_left_1.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_1_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 2-minute flag and commits it under "min_left_2_OnOff".
	 */
	public void min_left_2(View v) {
		if (min_left_2_OnOff) {
			min_left_2_OnOff = false;
			button_min_left_2.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_2_OnOff", false);
			editor.commit();
		} else {
			min_left_2_OnOff = true;
			button_min_left_2.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_2_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 3-minute flag and commits it under "min_left_3_OnOff".
	 */
	public void min_left_3(View v) {
		if (min_left_3_OnOff) {
			min_left_3_OnOff = false;
			button_min_left_3.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_3_OnOff", false);
			editor.commit();
		} else {
			min_left_3_OnOff = true;
			button_min_left_3.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_3_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 4-minute flag and commits it under "min_left_4_OnOff".
	 */
	public void min_left_4(View v) {
		if (min_left_4_OnOff) {
			min_left_4_OnOff = false;
			button_min_left_4.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_4_OnOff", false);
			editor.commit();
		} else {
			min_left_4_OnOff = true;
			button_min_left_4.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_4_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 5-minute flag and commits it under "min_left_5_OnOff".
	 */
	public void min_left_5(View v) {
		if (min_left_5_OnOff) {
			min_left_5_OnOff = false;
			button_min_left_5.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_5_OnOff", false);
			editor.commit();
		} else {
			min_left_5_OnOff = true;
			button_min_left_5.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_5_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 6-minute flag and commits it under "min_left_6_OnOff".
	 */
	public void min_left_6(View v) {
		if (min_left_6_OnOff) {
			min_left_6_OnOff = false;
			button_min_left_6.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_6_OnOff", false);
			editor.commit();
		} else {
			min_left_6_OnOff = true;
			button_min_left_6.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_6_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 7-minute flag and commits it under "min_left_7_OnOff".
	 */
	public void min_left_7(View v) {
		if (min_left_7_OnOff) {
			min_left_7_OnOff = false;
			button_min_left_7.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_7_OnOff", false);
			editor.commit();
		} else {
			min_left_7_OnOff = true;
			button_min_left_7.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_7_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 8-minute flag and commits it under "min_left_8_OnOff".
	 */
	public void min_left_8(View v) {
		if (min_left_8_OnOff) {
			min_left_8_OnOff = false;
			button_min_left_8.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_8_OnOff", false);
			editor.commit();
		} else {
			min_left_8_OnOff = true;
			button_min_left_8.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_8_OnOff", true);
			editor.commit();
		}
	}

	/**
	 * Flips the 9-minute flag and commits it under "min_left_9_OnOff".
	 */
	public void min_left_9(View v) {
		if (min_left_9_OnOff) {
			min_left_9_OnOff = false;
			button_min_left_9.setBackgroundResource(R.drawable.checkbox_off);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_9_OnOff", false);
			editor.commit();
		} else {
			min_left_9_OnOff = true;
			button_min_left_9.setBackgroundResource(R.drawable.checkbox_on);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("min_left_9_OnOff", true);
			editor.commit();
		}
	}
	
	/**
	 * Previews the interval sound, whose raw resource name has no language prefix and is the same
	 * in every language.
	 */
	public void btn_sound_every_sec(View v) {
		// The old player is reset and released before the field is replaced; otherwise it would
		// keep playing and hold its native resources with no reference left to free it.
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		// getIdentifier returns 0 when no raw resource has that name, in which case nothing plays
		// and mp stays null.
		int id = getResources().getIdentifier("sound_every_sec", "raw", getPackageName());
		if (id != 0) {
			// MediaPlayer.create returns null if the clip cannot be prepared, so the null check
			// avoids calling start on nothing.
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the start sound, which is looked up under the fixed name "start_exs" with no
	 * language prefix.
	 */
	public void btn_start_sound(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier("start_exs", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * The name is built from the language code. For example, "de" gives "de_next_exercise", and a
	 * Slovak setting has already been redirected to "en_next_exercise". A language without that
	 * clip gives id 0 and stays silent.
	 */
	public void btn_next_exercise(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_next_exercise", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the first-exercise clip, named languageToLoad plus "_first_exercise".
	 */
	public void btn_first_exercise(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_first_exercise", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the workout-finished clip, named languageToLoad plus "_workout_is_finished".
	 */
	public void btn_workout_is_finished(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_workout_is_finished", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * In the resource name the number comes before the unit, the reverse of the method name. For
	 * example, "en" gives "en_5_sec_left".
	 */
	public void btn_sec_left_5(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_5_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 10-second clip; for "fr" the name is "fr_10_sec_left".
	 */
	public void btn_sec_left_10(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_10_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 20-second clip, following the same release, lookup and play steps.
	 */
	public void btn_sec_left_20(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_20_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 30-second clip, named languageToLoad plus "_30_sec_left".
	 */
	public void btn_sec_left_30(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_30_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 40-second clip, named languageToLoad plus "_40_sec_left".
	 */
	public void btn_sec_left_40(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_40_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 50-second clip, named languageToLoad plus "_50_sec_left".
	 */
	public void btn_sec_left_50(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_50_sec_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}	
	
	/**
	 * Previews the 1-minute clip. Minute names follow the number-first pattern, so "es" gives
	 * "es_1_min_left".
	 */
	public void btn_min_left_1(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_1_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 2-minute clip, named languageToLoad plus "_2_min_left".
	 */
	public void btn_min_left_2(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_2_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 3-minute clip, named languageToLoad plus "_3_min_left".
	 */
	public void btn_min_left_3(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_3_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 4-minute clip, named languageToLoad plus "_4_min_left".
	 */
	public void btn_min_left_4(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_4_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 5-minute clip, named languageToLoad plus "_5_min_left". This name differs from
	 * the 5-second clip only in its unit.
	 */
	public void btn_min_left_5(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_5_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 6-minute clip, named languageToLoad plus "_6_min_left".
	 */
	public void btn_min_left_6(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_6_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 7-minute clip, named languageToLoad plus "_7_min_left".
	 */
	public void btn_min_left_7(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_7_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 8-minute clip, named languageToLoad plus "_8_min_left".
	 */
	public void btn_min_left_8(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_8_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}
	
	/**
	 * Previews the 9-minute clip, named languageToLoad plus "_9_min_left".
	 */
	public void btn_min_left_9(View v) {
		if (mp != null) { mp.reset(); mp.release(); mp = null; }
		int id = getResources().getIdentifier(languageToLoad + "_9_min_left", "raw", getPackageName());
		if (id != 0) {
			mp = MediaPlayer.create(this, id);
			if (mp != null) mp.start();
		}
	}

	/**
	 * Asks the runtime for a garbage collection before the screen becomes visible again; System.gc
	 * is only a hint and may be ignored.
	 */
	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Inflates with a null parent, so layout attributes set on the XML root element are not
	 * applied. The root must be a ViewGroup, or the cast throws. Handing it on to the View
	 * overload is what records m_contentView.
	 */
	@Override
	public void setContentView(int layoutResID) {
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(contentView);
	}

	@Override
	public void setContentView(View v) {
		super.setContentView(v);
		m_contentView = (ViewGroup) v;
	}

	/**
	 * This overload takes RelativeLayout.LayoutParams, so only calls whose argument has that
	 * static type reach it and record the root. Calls with other params types go straight to the
	 * base class.
	 */
	public void setContentView(View v, RelativeLayout.LayoutParams layoutParams) {
		super.setContentView(v, layoutParams);
		m_contentView = (ViewGroup) v;
	}

	/**
	 * Releases the preview player and then strips drawables from the recorded view tree. Clearing
	 * m_contentView afterwards lets the tree be collected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mp != null) {
			mp.reset();
			mp.release();
		}
		nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		System.gc();
	}

	/**
	 * Walks the tree depth-first, so each child is cleared before its parent. A view that is not a
	 * ViewGroup makes the cast throw; that exception is swallowed, the child loop is skipped, and
	 * the view itself is still cleared. A null root, as when no layout was ever set, does nothing.
	 */
	private void nullViewDrawablesRecursive(View view) {
		if (view != null) {
			try {
				ViewGroup viewGroup = (ViewGroup) view;
				int childCount = viewGroup.getChildCount();
				for (int index = 0; index < childCount; index++) {
					View child = viewGroup.getChildAt(index);
					nullViewDrawablesRecursive(child);
				}
			} catch (Exception e) {
			}
			nullViewDrawable(view);
		}
	}

	/**
	 * Background removal runs on every view. The second block applies only to ImageView: for any
	 * other view the cast throws and is ignored, so the foreground image is cleared only where one
	 * can exist. Each step has its own try, so a failure in one does not skip the other.
	 */
	private void nullViewDrawable(View view) {
		try {
			view.setBackgroundDrawable(null);
		} catch (Exception e) {
		}
		try {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		} catch (Exception e) {
		}
	}

}
