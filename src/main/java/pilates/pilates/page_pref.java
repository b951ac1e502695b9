/*
 * Settings screen that shows and saves the app's preferences: language, seconds between exercises,
 * and two on/off switches. onCreate applies the saved language, fills the version label, reads
 * stored values into fields and paints the checkbox buttons and labels. Methods taking a View
 * either flip a switch field, swap its button image and commit the value at once, or open a dialog
 * or store page. Saving a language schedules a reopen and ends the process so the new locale
 * applies. Root recording in setContentView and drawable clearing in onDestroy work as on the
 * exercise list.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import pilates.coach.R;

public class page_pref extends Activity {
	SharedPreferences preferences;
	/**
	 * Seconds value shown in textViewTime and saved under time_change_exercises; 10 when never
	 * saved.
	 */
	int time_change_exercises;
	SharedPreferences mSettings; 
    /**
     * Index of the chosen language, 0 for the device default; the locale setup, the radio dialog
     * and set_lang_text must agree on what each index means.
     */
    int selected_lang;
    /**
     * In-memory copies of the two switches; each toggle handler flips its field and commits the
     * same value so screen and storage stay in step.
     */
    boolean warm_up_before_exercise;
    boolean difficulty_after_exercise;
    Button Button_warm_up_before_exercise;
	Button Button_difficulty_after_exercise;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		   mSettings = PreferenceManager.getDefaultSharedPreferences(this);
           // Same 0-to-13 mapping as the exercise list: 0 keeps the device locale, and nonzero
           // values without a match keep en.
           selected_lang = mSettings.getInt("selected_lang", 0);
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
			   getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());}
        setContentView(R.layout.page_pref);
	    PackageManager manager = this.getPackageManager();
		                        PackageInfo info = null;
		                    try {
								// Flag 0 asks for basic package info; on NameNotFoundException the
								// version label keeps its layout text.
								info = manager.getPackageInfo(this.getPackageName(), 0);
								TextView version=(TextView)findViewById(R.id.version);
								version.setText(getString(R.string.version) + " " +info.versionName);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
		Button_warm_up_before_exercise = (Button) findViewById(R.id.Button_warm_up_before_exercise); 
		Button_difficulty_after_exercise=(Button) findViewById(R.id.Button_difficulty_after_exercise); 
		
		// mSettings and preferences both point at the default preferences, so selected_lang read
		// again here matches the value read above.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		selected_lang = preferences.getInt("selected_lang", 0);
        time_change_exercises = preferences.getInt("time_change_exercises", 10);
        warm_up_before_exercise = preferences.getBoolean("warm_up_before_exercise", true);
        difficulty_after_exercise = preferences.getBoolean("difficulty_after_exercise", true);
		
		// Both switches default to true, so with nothing saved both checkboxes show as on.
		if(warm_up_before_exercise){Button_warm_up_before_exercise.setBackgroundResource(R.drawable.checkbox_on);
		  }
		else{Button_warm_up_before_exercise.setBackgroundResource(R.drawable.checkbox_off);
			 }
		if(difficulty_after_exercise){Button_difficulty_after_exercise.setBackgroundResource(R.drawable.checkbox_on);
		  }
		else{Button_difficulty_after_exercise.setBackgroundResource(R.drawable.checkbox_off);
			 }
		
		
		set_lang_text();
		set_time_change_exercises();
    }
	
	/**
	 * Flips the field, swaps the checkbox image and commits synchronously, so the stored value
	 * matches the screen as soon as this returns.
	 */
	public void warm_up_before_exercise_Click (View view) {		
		if(warm_up_before_exercise){warm_up_before_exercise=false;
		Button_warm_up_before_exercise.setBackgroundResource(R.drawable.checkbox_off);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("warm_up_before_exercise", false);
		ed.commit();
		  }
		else{warm_up_before_exercise=true;
		     Button_warm_up_before_exercise.setBackgroundResource(R.drawable.checkbox_on);
		     SharedPreferences.Editor ed = preferences.edit();
		     ed.putBoolean("warm_up_before_exercise", true);
		     ed.commit();
			 }
		     
	}
	
	/**
	 * Same toggle pattern as warm_up_before_exercise_Click, applied to difficulty_after_exercise.
	 */
	public void difficulty_after_exercise_Click (View view) {		
		if(difficulty_after_exercise){difficulty_after_exercise=false;
		Button_difficulty_after_exercise.setBackgroundResource(R.drawable.checkbox_off);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putBoolean("difficulty_after_exercise", false);
		ed.commit();
		  }
		else{difficulty_after_exercise=true;
		     Button_difficulty_after_exercise.setBackgroundResource(R.drawable.checkbox_on);
		     SharedPreferences.Editor ed = preferences.edit();
		     ed.putBoolean("difficulty_after_exercise", true);
		     ed.commit();
			 }
		     
	}

	/**
	 * Tries the market: scheme first; if no app handles it, ActivityNotFoundException falls back
	 * to the web details page for the same MainActivity.appNamePRO package name.
	 */
	public void GetPRO(View view) {
     try{startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + MainActivity.appNamePRO)));
     }
     catch(ActivityNotFoundException e){startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.appNamePRO)));}         }
	
	public void time_change_exercises(View view){	
	try{
	// The dialog edits a copy: the field and storage change only when button1 is pressed with
	// non-blank text.
	final Dialog dialog = new Dialog(this);
	dialog.setContentView(R.layout.dialog_7);
	// A transparent window background lets only the dialog layout's own drawing show.
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	EditText myEditText=(EditText) dialog.findViewById(R.id.editText1); 
	myEditText.setText(""+time_change_exercises);
	Button btnhide = (Button)dialog.findViewById(R.id.button1);
	btnhide.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {

		    String seconds=((EditText) dialog.findViewById(R.id.editText1)).getText().toString().trim();
	                // Blank input after trimming shows the enter_sec toast and leaves the dialog
	                // open; otherwise the number is parsed, committed, the dialog closed and
	                // textViewTime refreshed.
	                if(!seconds.equals("")){ time_change_exercises=Integer.parseInt(seconds);
			SharedPreferences.Editor ed = preferences.edit();
			ed.putInt("time_change_exercises", time_change_exercises);
			ed.commit();
			
			dialog.dismiss();
			set_time_change_exercises();}
			                      else{
				      Toast toast = Toast.makeText(page_pref.this, getString(R.string.enter_sec), Toast.LENGTH_LONG);
		              toast.show();
			                       }
		}
	});

	Button btnclose = (Button)dialog.findViewById(R.id.button2);
	btnclose.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {dialog.dismiss();}
	});			
	dialog.show();
	
 } catch (Exception e) {
	      // Failures while building or showing the dialog are logged and the screen stays as it
	      // was.
	      Log.e("Error", "Cannot launch", e);
		  }
	  }

	    public void lang_change (View view){	
	try{
	final Dialog dialog = new Dialog(this);
	dialog.setContentView(R.layout.langs);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));	
	Button btnok = (Button)dialog.findViewById(R.id.button1);
	
	final RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.radioButtonGroup);
	// Pre-selects the radio for the stored index, radio1 for 0 up to radio14 for 13; an index
	// outside 0 to 13 leaves no radio checked.
	if(selected_lang==0)radioButtonGroup.check(R.id.radio1);
	else if(selected_lang==1)radioButtonGroup.check(R.id.radio2);
	else if(selected_lang==2)radioButtonGroup.check(R.id.radio3);
	else if(selected_lang==3)radioButtonGroup.check(R.id.radio4);
	else if(selected_lang==4)radioButtonGroup.check(R.id.radio5);
	else if(selected_lang==5)radioButtonGroup.check(R.id.radio6);
	else if(selected_lang==6)radioButtonGroup.check(R.id.radio7);
	else if(selected_lang==7)radioButtonGroup.check(R.id.radio8);
	else if(selected_lang==8)radioButtonGroup.check(R.id.radio9);
	else if(selected_lang==9)radioButtonGroup.check(R.id.radio10);
	else if(selected_lang==10)radioButtonGroup.check(R.id.radio11);
	else if(selected_lang==11)radioButtonGroup.check(R.id.radio12);
	else if(selected_lang==12)radioButtonGroup.check(R.id.radio13);
	else if(selected_lang==13)radioButtonGroup.check(R.id.radio14);
	
	btnok.setOnClickListener(new View.OnClickListener(){
		public void onClick(View view) {
		dialog.dismiss();
		// get selected radio button from radioGroup
		int rb = radioButtonGroup.getCheckedRadioButtonId();
		View radioButton = radioButtonGroup.findViewById(rb);
		// The saved value is the checked button's child position in the group, so it matches the
		// check mapping above only while radioN is child N-1; checking radio3 at position 2 stores
		// 2, which selects es.
		int radioId = radioButtonGroup.indexOfChild(radioButton);
		selected_lang=radioId;

		// Stored with commit before restartApplication exits the process, so the new index is on
		// disk when the screen reopens.
		SharedPreferences.Editor ed = preferences.edit();
		ed.putInt("selected_lang", selected_lang);
		ed.commit();

		set_lang_text();
		restartApplication();
		
		}});

	Button btnclose = (Button)dialog.findViewById(R.id.button2);
	btnclose.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {dialog.dismiss();}
	});			
	dialog.show();	
			} catch (Exception e) {
	      Log.e("Error", "Cannot launch", e);
		  }
	  }
	
	/**
	 * Shows the field rather than re-reading storage; called after onCreate loads the value and
	 * after the dialog saves one.
	 */
	public void set_time_change_exercises(){
	TextView TextViewTime = (TextView)findViewById(R.id.textViewTime);
	TextViewTime.setText(""+time_change_exercises);}
	
	/**
	 * Maps the index to its label one higher: index 0 shows lang1, 13 shows lang14; an index
	 * outside 0 to 13 leaves the text unchanged.
	 */
	public void set_lang_text(){
	TextView TextViewlang = (TextView)findViewById(R.id.textViewLang);
	if(selected_lang==0)TextViewlang.setText(getString(R.string.lang1));
	else if(selected_lang==1)TextViewlang.setText(getString(R.string.lang2));
	else if(selected_lang==2)TextViewlang.setText(getString(R.string.lang3));
	else if(selected_lang==3)TextViewlang.setText(getString(R.string.lang4));
	else if(selected_lang==4)TextViewlang.setText(getString(R.string.lang5));
	else if(selected_lang==5)TextViewlang.setText(getString(R.string.lang6));
	else if(selected_lang==6)TextViewlang.setText(getString(R.string.lang7));
	else if(selected_lang==7)TextViewlang.setText(getString(R.string.lang8));
	else if(selected_lang==8)TextViewlang.setText(getString(R.string.lang9));
	else if(selected_lang==9)TextViewlang.setText(getString(R.string.lang10));
	else if(selected_lang==10)TextViewlang.setText(getString(R.string.lang11));
	else if(selected_lang==11)TextViewlang.setText(getString(R.string.lang12));
	else if(selected_lang==12)TextViewlang.setText(getString(R.string.lang13));
	else if(selected_lang==13)TextViewlang.setText(getString(R.string.lang14));
			}

	// Schedules this screen to reopen shortly, then kills the process so the new locale applies
	void restartApplication()
    { Intent mStartActivity = new Intent(getIntent());
        // A copy of the current intent, carrying its flags, reopens this screen. The pending
        // intent takes its own flags, not the intent's.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, mStartActivity, PendingIntent.FLAG_IMMUTABLE);
        // RTC counts in wall-clock time and does not wake a sleeping device; the alarm is set 300
        // ms ahead, so the exit below happens before it fires.
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
        System.exit(2); }

	/**
	 * Opens a confirmation dialog; button1 closes it and offers an email with translate1 as
	 * subject and Hello as body.
	 */
	public void Translate(View view){	
	try{
	final Dialog dialog = new Dialog(this);
	dialog.setContentView(R.layout.dialog_8);
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	Button btnok = (Button)dialog.findViewById(R.id.button1);
	btnok.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {dialog.dismiss();
		 Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle email; if none can,
        // ActivityNotFoundException shows a short toast instead.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String [] { "translations@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.translate1));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Hello));
		try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(page_pref.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        
		}
	});

	Button btnclose = (Button)dialog.findViewById(R.id.button2);
	btnclose.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {dialog.dismiss();}
	});
	
	dialog.show();	
			} catch (Exception e) {
	      Log.e("Error", "Cannot launch", e);
		  }
	  }
	
	  @Override
    	protected void onResume() {
		// gc is only a request to the runtime; this screen has no ad, so resume and pause just
		// call super around it.
		System.gc();
        super.onResume();}

    @Override

    protected void onPause() {
        super.onPause();
		System.gc();}
		
	/** RECYCLER */
	
	private ViewGroup m_contentView = null;

   @Override
   public void setContentView(int layoutResID)
   {
      // The inflated root must be a ViewGroup; setContentView(View) stores it so onDestroy can
      // clear its drawables.
      setContentView((ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null));
   }

   @Override
   public void setContentView(View view)
   {
      super.setContentView(view);
      m_contentView = (ViewGroup) view;
   }

   /**
    * An overload, not an override, so only calls passing RelativeLayout.LayoutParams land here; it
    * records the root as well.
    */
   public void setContentView(View view, RelativeLayout.LayoutParams params)
   {
      super.setContentView(view, params);
      m_contentView = (ViewGroup) view;
   }

   @Override
   protected void onDestroy()
   {
      // With no ad to release, the recorded tree is stripped of drawables after super.onDestroy
      // and then the reference is dropped.
      super.onDestroy();
      nullViewDrawablesRecursive(m_contentView);
      m_contentView = null;
      System.gc();
   }
   
   /**
    * Post-order walk: the ViewGroup cast fails on leaves and the exception ends descent there,
    * then every visited view is cleared.
    */
   private void nullViewDrawablesRecursive(View view)
		{
			if(view != null)
			{
				try
				{
					ViewGroup viewGroup = (ViewGroup) view;
					for(int idx = 0; idx < viewGroup.getChildCount(); idx++)
					{
						nullViewDrawablesRecursive(viewGroup.getChildAt(idx));
					}
				}
				catch (Exception e)
				{
				}

				nullViewDrawable(view);
			}
		}
   
      /**
       * The first block clears any view's background; the second works only on ImageViews,
       * clearing image and background, and ignores the cast failure elsewhere.
       */
      private void nullViewDrawable(View view)
		{
			try
			{
				view.setBackgroundDrawable(null);
			}
			catch (Exception e)
			{
			}
			try
			{
				((ImageView)view).setImageDrawable(null);
				((ImageView)view).setBackgroundDrawable(null);
			}
			catch (Exception e)
			{
			}
		}

}
