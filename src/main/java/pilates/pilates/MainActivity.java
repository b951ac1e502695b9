/*
 * Builds the start screen from SharedPreferences. onCreate applies the stored language before
 * inflating the layout, rearms reminders and wires taps on the complex list, and onResume rebuilds
 * that list each time the screen returns. A tap stores the list position as the selected complex
 * and starts play, while a long press opens one of two editors. new_complex saves a named own
 * complex under the first free number and opens its editor, and open_screen starts the screen that
 * matches a button.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import pilates.coach.R;

/**
 * Start screen. Lists the complexes: 0 warm-up, 1 beginner, 2 intermediate, 3 pro, then the own
 * complexes from 4, whose names are stored under "User_Complex" + number. The list position is
 * the complex number.
 */
public class MainActivity extends Activity {

	/**
	 * This is the free version.
	 */
	public static boolean PRO_version = false;
	public static String appNamePRO = "pilates.coach.pro";

	SharedPreferences preferences;
	ListView complex_list;
	/**
	 * Rebuilt by drawList; an entry's index equals its complex number, which the long-press
	 * handler relies on when it passes the name along.
	 */
	ArrayList<String> complexes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Index 0 keeps the device locale. Indexes 1..13 pick a language code, and any other
		// value falls back to "en".
		int selected_lang = preferences.getInt("selected_lang", 0);
		if(selected_lang!=0){
			String lang="en";
			if(selected_lang==1)lang="de";
			else if(selected_lang==2)lang="es";
			else if(selected_lang==3)lang="fr";
			else if(selected_lang==4)lang="it";
			else if(selected_lang==5)lang="ru";
			else if(selected_lang==6)lang="sv";
			else if(selected_lang==7)lang="en";
			else if(selected_lang==8)lang="da";
			else if(selected_lang==9)lang="cs";
			else if(selected_lang==10)lang="no";
			else if(selected_lang==11)lang="el";
			else if(selected_lang==12)lang="pt";
			else if(selected_lang==13)lang="sk";
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			// Updating the resources before setContentView makes the inflated layout and every
			// later getString use the chosen language; e.g. 5 loads the "ru" strings.
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());}
		setContentView(R.layout.activity_main);

		// Arms the stored reminders
		page_reminders.RastartReminders(this);
		// Clears the reminder notification that opened the app
		new AlarmManagerBroadcastReceiver().CancelNotification(this);

		complex_list = (ListView) findViewById(R.id.complex_list);
		complex_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor ed = preferences.edit();
				ed.putInt("Selected_Komplex", position);
				// commit writes at once, so the selected number is stored before the play screen
				// is started.
				ed.commit();
				startActivity(new Intent(MainActivity.this, page_play.class));
			}
		});
		complex_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The base editor counts its complexes from 1 (1 warm-up .. 4 pro)
				Intent intent;
				// Example: the pro entry at 3 sends 4, while an own complex at 4 is sent
				// unchanged.
				if (position < 4) {
					intent = new Intent(MainActivity.this, page_edit_base_complex.class);
					intent.putExtra("int_to_sent", position + 1);
				} else {
					intent = new Intent(MainActivity.this, page_edit_complex.class);
					intent.putExtra("int_to_sent", position);
				}
				// complexes matches the displayed order, so this is the name of the pressed row.
				intent.putExtra("name_to_sent", complexes.get(position));
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing here, not only in onCreate, lists a complex added through new_complex once its
		// editor closes.
		drawList();
	}

	public void drawList() {
		complexes.clear();
		complexes.add(getString(R.string.warm_up));
		complexes.add(getString(R.string.complex_exc_beg));
		complexes.add(getString(R.string.complex_exc_mid));
		complexes.add(getString(R.string.complex_exc_prof));
		// The scan stops at the first missing number, so listed own complexes must run
		// contiguously from 4; e.g. keys 4 and 6 without 5 list only 4.
		for (int n = 4; preferences.contains("User_Complex" + n); n++) {
			complexes.add(preferences.getString("User_Complex" + n, ""));
		}
		complex_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, complexes));
	}

	public void new_complex(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_new_complex);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		Button btnok = (Button) dialog.findViewById(R.id.button1);
		btnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming makes a name of spaces count as empty, so it is refused with a toast
				// and the dialog stays open.
				String name = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(MainActivity.this, getString(R.string.name_empty), Toast.LENGTH_LONG).show();
					return;
				}
				// The new complex takes the first free number from 4
				int n = 4;
				while (preferences.contains("User_Complex" + n)) n++;
				// Example: with User_Complex4 stored, the loop stops at 5, which becomes both the
				// key suffix and the number sent to the editor.
				SharedPreferences.Editor ed = preferences.edit();
				ed.putString("User_Complex" + n, name);
				ed.commit();
				dialog.dismiss();
				Intent intent = new Intent(MainActivity.this, page_edit_complex.class);
				intent.putExtra("int_to_sent", n);
				intent.putExtra("name_to_sent", name);
				startActivity(intent);
			}
		});
		Button btnclose = (Button) dialog.findViewById(R.id.button2);
		btnclose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {dialog.dismiss();}
		});
		dialog.show();
	}

	public void open_screen(View view) {
		Class<?> screen;
		// Any id not matched below, such as the about button, falls through to page_about.
		int id = view.getId();
		if (id == R.id.button_exercises) screen = page_exersises.class;
		else if (id == R.id.button_statistics) screen = page_statistics.class;
		else if (id == R.id.button_pref) screen = page_pref.class;
		else if (id == R.id.button_reminders) screen = page_reminders.class;
		else if (id == R.id.button_voice_feedback) screen = voice_feedback.class;
		else screen = page_about.class;
		startActivity(new Intent(this, screen));
	}
}
