/*
 * Shows and edits a weekly reminder schedule with one enable flag and one hour:minute time per
 * weekday. All values live in the default SharedPreferences under keys such as "MondayHour",
 * "MondayMinute" and "MondayOnOff"; a missing key counts as enabled at 20:00. onCreate applies the
 * saved language, loads these keys into fields and paints the buttons and labels. The toggle
 * handlers and time dialogs then write changes back to the preferences and cancel or set the day's
 * alarm through AlarmManagerBroadcastReceiver. The static RastartReminders method sets the enabled
 * alarms again from the stored keys alone, without this screen.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import pilates.coach.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Each weekday has a mirrored set of three fields and four methods (start, cancel, toggle, pick
 * time) that differ only in the day name and keys, so a change to one day's behaviour has to be
 * copied to all seven.
 */
public class page_reminders extends Activity {
	/**
	 * Labels that show each day's time as HH:MM; written in onCreate and again when a time dialog
	 * is confirmed.
	 */
	TextView TextViewMonday,TextViewTuesday,TextViewWednesday,TextViewThursday,TextViewFriday,TextViewSaturday,TextViewSunday;
	/**
	 * Buttons used as check boxes: the background switches between checkbox_on and checkbox_off to
	 * show the day's OnOff flag.
	 */
	Button buttonMonday,buttonTuesday,buttonWednesday,buttonThursday,buttonFriday,buttonSaturday,buttonSunday;	
	/**
	 * Default SharedPreferences, assigned first in onCreate; every toggle and dialog handler
	 * writes through it, so none of them may run before onCreate.
	 */
	private SharedPreferences mSettings;	
	/**
	 * Created near the end of onCreate; the start and cancel methods test it for null, so calls
	 * made before then do nothing at all.
	 */
	private AlarmManagerBroadcastReceiver alarm;
	
	/**
	 * Flags set by the wheel scroll listeners: timeScrolled is true while a wheel is moving, and
	 * timeChanged is true only while the wheel positions are copied into Hour and Minute.
	 */
	boolean timeChanged = false;
    boolean timeScrolled = false;
    
    /**
     * Scratch time for whichever dialog is open. One pair is shared by all seven dialogs, so each
     * dialog seeds it from its own day when it opens and its OK button reads it back.
     */
    int Hour = 0;
    int Minute = 0;
    
    /**
     * In-memory copies of the stored keys. Hours come from a 0–23 wheel and minutes from a 0–59
     * wheel. The start methods read these fields, not the preferences, so a field must be updated
     * before its day's alarm is set.
     */
    int MondayHour;
    int MondayMinute;
    boolean MondayOnOff;
    int TuesdayHour;
    int TuesdayMinute;
    boolean TuesdayOnOff;
    int WednesdayHour;
    int WednesdayMinute;
    boolean WednesdayOnOff;
    int ThursdayHour;
    int ThursdayMinute;
    boolean ThursdayOnOff;
    int FridayHour;
    int FridayMinute;
    boolean FridayOnOff;
    int SaturdayHour;
    int SaturdayMinute;
    boolean SaturdayOnOff;
    int SundayHour;
    int SundayMinute;
    boolean SundayOnOff;
    
    /**
     * Reads every day's time and flag with the same defaults as onCreate, then sets an alarm for
     * each enabled day on a new receiver. Days that are switched off are skipped, not cancelled.
     * Example: with empty preferences, all seven days are set for 20:00. It needs only a Context,
     * so it can run when this activity is not open.
     */
    public static void RastartReminders(Context context){
    	// A static method cannot reach the instance field of the same name, so it opens the
    	// preferences itself.
    	SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	// Defaults of 20 and 0 must stay the same as those in onCreate, or the screen would show a
    	// different time from the one that was scheduled.
    	int MondayHour=mSettings.getInt("MondayHour", 20);
		int MondayMinute=mSettings.getInt("MondayMinute", 0);
		int TuesdayHour=mSettings.getInt("TuesdayHour", 20);
		int TuesdayMinute=mSettings.getInt("TuesdayMinute", 0);
		int WednesdayHour=mSettings.getInt("WednesdayHour", 20);
		int WednesdayMinute=mSettings.getInt("WednesdayMinute", 0);
		int ThursdayHour=mSettings.getInt("ThursdayHour", 20);
		int ThursdayMinute=mSettings.getInt("ThursdayMinute", 0);
		int FridayHour=mSettings.getInt("FridayHour", 20);
		int FridayMinute=mSettings.getInt("FridayMinute", 0);
		int SaturdayHour=mSettings.getInt("SaturdayHour", 20);
		int SaturdayMinute=mSettings.getInt("SaturdayMinute", 0);
		int SundayHour=mSettings.getInt("SundayHour", 20);
		int SundayMinute=mSettings.getInt("SundayMinute", 0);
		
		// A new instance is used here only to call the Set methods; it is not shared with any
		// activity instance.
		AlarmManagerBroadcastReceiver mAlarm = new AlarmManagerBroadcastReceiver();
			
		// A default of true makes a day that was never toggled count as enabled, the same rule
		// onCreate uses.
		if(mSettings.getBoolean("MondayOnOff", true))
			mAlarm.SetMondayAlarm(context,MondayHour,MondayMinute);
		if(mSettings.getBoolean("TuesdayOnOff", true))
			mAlarm.SetTuesdayAlarm(context,TuesdayHour,TuesdayMinute);
		if(mSettings.getBoolean("WednesdayOnOff", true))
			mAlarm.SetWednesdayAlarm(context,WednesdayHour,WednesdayMinute);
		if(mSettings.getBoolean("ThursdayOnOff", true))
			mAlarm.SetThursdayAlarm(context,ThursdayHour,ThursdayMinute);
		if(mSettings.getBoolean("FridayOnOff", true))
			mAlarm.SetFridayAlarm(context,FridayHour,FridayMinute);
		if(mSettings.getBoolean("SaturdayOnOff", true))
			mAlarm.SetSaturdayAlarm(context,SaturdayHour,SaturdayMinute);
		if(mSettings.getBoolean("SundayOnOff", true))
			mAlarm.SetSundayAlarm(context,SundayHour,SundayMinute);		
    }
    
    /**
     * Sets the Monday alarm at the current MondayHour:MondayMinute fields and shows the rem_added
     * toast. Nothing happens before onCreate has created the alarm object.
     */
    public void startMondayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetMondayAlarm(this,MondayHour, MondayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();																
		}	
	}
	
	/**
	 * Cancels the Monday alarm; does nothing while the alarm object is null.
	 */
	public void cancelMondayTimer() {
		if (alarm != null)
			alarm.CancelMondayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Tuesday fields.
	 */
	public void startTuesdayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetTuesdayAlarm(this,TuesdayHour, TuesdayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();												
		}
	
	}
	
	/**
	 * Cancels the Tuesday alarm when the alarm object exists.
	 */
	public void cancelTuesdayTimer() {
		if (alarm != null)
			alarm.CancelTuesdayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Wednesday fields.
	 */
	public void startWednesdayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetWednesdayAlarm(this,WednesdayHour, WednesdayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();							
		}
	
	}
	
	/**
	 * Cancels the Wednesday alarm when the alarm object exists.
	 */
	public void cancelWednesdayTimer() {
		if (alarm != null)
			alarm.CancelWednesdayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Thursday fields.
	 */
	public void startThursdayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetThursdayAlarm(this,ThursdayHour, ThursdayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();												
		}
	
	}
	
	/**
	 * Cancels the Thursday alarm when the alarm object exists.
	 */
	public void cancelThursdayTimer() {
		if (alarm != null)
			alarm.CancelThursdayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Friday fields.
	 */
	public void startFridayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetFridayAlarm(this,FridayHour, FridayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();																
		}
	
	}
	
	/**
	 * Cancels the Friday alarm when the alarm object exists.
	 */
	public void cancelFridayTimer() {
		if (alarm != null)
			alarm.CancelFridayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Saturday fields.
	 */
	public void startSaturdayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetSaturdayAlarm(this,SaturdayHour, SaturdayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();		
		}
	
	}
	
	/**
	 * Cancels the Saturday alarm when the alarm object exists.
	 */
	public void cancelSaturdayTimer() {
		if (alarm != null)
			alarm.CancelSaturdayAlarm(this);		
	}
	
	/**
	 * Same as startMondayTimer, using the Sunday fields.
	 */
	public void startSundayTimer() {
		if (alarm != null)
		{
    		    		
			alarm.SetSundayAlarm(this,SundayHour, SundayMinute);
			Toast.makeText(this, getString(R.string.rem_added), Toast.LENGTH_LONG).show();		
		}
	
	}
	
	/**
	 * Cancels the Sunday alarm when the alarm object exists.
	 */
	public void cancelSundayTimer() {
		if (alarm != null)
			alarm.CancelSundayAlarm(this);		
	}
    
    /**
     * Toggle handler for Monday; it takes a View so it fits the click-handler signature, but never
     * reads it. Each click flips MondayOnOff, swaps the button image, stores the flag, and then
     * either cancels the alarm or cancels and sets it again at the stored time.
     */
    public void monday(View view)
    {    	
    	if (MondayOnOff){
    		MondayOnOff=false;
			buttonMonday.setBackgroundResource(R.drawable.checkbox_off);
    		// commit writes synchronously, so RastartReminders sees the new flag even if it runs
    		// right after this; its boolean result is ignored.
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("MondayOnOff", false);
    		editor.commit();
    		cancelMondayTimer();
    	}
    	else{
    		MondayOnOff=true;
			buttonMonday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("MondayOnOff", true);
    		editor.commit();
    		// Cancel comes before start, the same cancel-then-set order used when a day's time
    		// changes.
    		cancelMondayTimer();
    		startMondayTimer();
    		
    	}
    }
    
    /**
     * Same toggle logic as monday, for the Tuesday flag, button, key and alarm.
     */
    public void tuesday(View view)
    {
    	if (TuesdayOnOff){
    		TuesdayOnOff=false;
			buttonTuesday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("TuesdayOnOff", false);
    		editor.commit();
    		cancelTuesdayTimer();
    	}
    	else{
    		TuesdayOnOff=true;
			buttonTuesday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("TuesdayOnOff", true);
    		editor.commit();
    		cancelTuesdayTimer();
    		startTuesdayTimer();
    	}
    }
    
    /**
     * Same toggle logic as monday, for Wednesday.
     */
    public void wednesday(View view)
    {
    	
    	if (WednesdayOnOff){
    		WednesdayOnOff=false;
			buttonWednesday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("WednesdayOnOff", false);
    		editor.commit();
    		cancelWednesdayTimer();
    	}
    	else{
    		WednesdayOnOff=true;
			buttonWednesday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("WednesdayOnOff", true);
    		editor.commit();
    		cancelWednesdayTimer();
    		startWednesdayTimer();
    		
    	}
    }
    
    /**
     * Same toggle logic as monday, for Thursday.
     */
    public void thursday(View view)
    {
    	
    	if (ThursdayOnOff){
    		ThursdayOnOff=false;
			buttonThursday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("ThursdayOnOff", false);
    		editor.commit();
    		cancelThursdayTimer();
    	}
    	else{
    		ThursdayOnOff=true;
			buttonThursday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("ThursdayOnOff", true);
    		editor.commit();
    		cancelThursdayTimer();
    		startThursdayTimer();
    		
    	}
    }
    
    /**
     * Same toggle logic as monday, for Friday.
     */
    public void friday(View view)
    {
    	
    	if (FridayOnOff){
    		FridayOnOff=false;
			buttonFriday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("FridayOnOff", false);
    		editor.commit();
    		cancelFridayTimer();
    	}
    	else{
    		FridayOnOff=true;
			buttonFriday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("FridayOnOff", true);
    		editor.commit();
    		cancelFridayTimer();
    		startFridayTimer();
    		
    	}
    }
    
    /**
     * Same toggle logic as monday, for Saturday.
     */
    public void saturday(View view)
    {
    	
    	if (SaturdayOnOff){
    		SaturdayOnOff=false;
			buttonSaturday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("SaturdayOnOff", false);
    		editor.commit();
    		cancelSaturdayTimer();
    	}
    	else{
    		SaturdayOnOff=true;
			buttonSaturday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("SaturdayOnOff", true);
    		editor.commit();
    		cancelSaturdayTimer();
    		startSaturdayTimer();
    		
    	}
    }
    
    /**
     * Same toggle logic as monday, for Sunday.
     */
    public void sunday(View view)
    {
    	
    	if (SundayOnOff){
    		SundayOnOff=false;
			buttonSunday.setBackgroundResource(R.drawable.checkbox_off);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("SundayOnOff", false);
    		editor.commit();
    		cancelSundayTimer();
    	}
    	else{
    		SundayOnOff=true;
			buttonSunday.setBackgroundResource(R.drawable.checkbox_on);
    		SharedPreferences.Editor editor = mSettings.edit();
    		editor.putBoolean("SundayOnOff", true);
    		editor.commit();
    		cancelSundayTimer();
    		startSundayTimer();
    		
    	}
    }
    
    

    /**
     * Opens a new time-picker dialog for Monday each time it is called. Both adapters start at 0,
     * so a wheel's item index equals its value: setCurrentItem(MondayHour) selects that hour, and
     * getCurrentItem returns the hour directly. Example: with 7 and 5 stored, the wheels open on
     * items 7 and 5 and the label reads "07:05". If any step throws while the dialog is being
     * built, the error is logged as "Cannot launch" and no dialog appears.
     */
    public void mondayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    // A transparent ColorDrawable, so only the layout's own background is drawn in place of
		    // the default window background.
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	// Range 0–23 gives 24 items whose index is the hour itself; this wheel is not cyclic,
		 	// so it stops at 0 and 23.
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	// "%02d" shows minutes with two digits, for example 5 as "05". Cyclic means scrolling
		 	// past 59 wraps to 0.
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(MondayHour);	        
	        mins.setCurrentItem(MondayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=MondayHour;
	        Minute=MondayMinute;
	        
	        // One listener serves both wheels. When a scroll on either wheel ends, it reads both
	        // wheels, so Hour and Minute always hold the pair shown in the dialog at that moment.
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        // button1 saves the picked time; button2 below closes the dialog without saving.
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The day fields are updated before the commit and before startMondayTimer,
	            	// because startMondayTimer reads these fields rather than the preferences.
	            	MondayMinute=Minute;
	            	MondayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("MondayMinute", MondayMinute);	
					editor.putInt("MondayHour", MondayHour);
					editor.commit();
					
					// Values under 10 get a leading "0" and larger ones are used as they are, so
					// 20 and 5 give "20:05".
					TextViewMonday.setText((MondayHour<10?("0"+MondayHour):MondayHour)+":"+(MondayMinute<10?("0"+MondayMinute):MondayMinute));
	            	
					// A disabled day only stores the new time; that time is scheduled when the day
					// is next switched on.
					if (MondayOnOff){
	 		    		cancelMondayTimer();
	 		    		startMondayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        // button2 leaves the day fields and preferences unchanged. Hour and Minute keep the
	        // picked values, but the next dialog seeds them again.
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			// Catches any exception raised while the dialog is built or shown, so a missing view
			// or layout problem logs an error instead of closing the activity.
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, reading and storing the Tuesday fields and keys.
	 */
	public void tuesdayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(TuesdayHour);	        
	        mins.setCurrentItem(TuesdayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=TuesdayHour;
	        Minute=TuesdayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startTuesdayTimer reads
	            	// them.
	            	TuesdayMinute=Minute;
	            	TuesdayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("TuesdayMinute", TuesdayMinute);	
					editor.putInt("TuesdayHour", TuesdayHour);
					editor.commit();
					
					TextViewTuesday.setText((TuesdayHour<10?("0"+TuesdayHour):TuesdayHour)+":"+(TuesdayMinute<10?("0"+TuesdayMinute):TuesdayMinute));
					
					// Reschedules only while Tuesday is enabled.
					if (TuesdayOnOff){
	 		    		cancelTuesdayTimer();
	 		    		startTuesdayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, for Wednesday.
	 */
	public void wednesdayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(WednesdayHour);	        
	        mins.setCurrentItem(WednesdayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=WednesdayHour;
	        Minute=WednesdayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startWednesdayTimer reads
	            	// them.
	            	WednesdayMinute=Minute;
	            	WednesdayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("WednesdayMinute", WednesdayMinute);	
					editor.putInt("WednesdayHour", WednesdayHour);
					editor.commit();
					
					TextViewWednesday.setText((WednesdayHour<10?("0"+WednesdayHour):WednesdayHour)+":"+(WednesdayMinute<10?("0"+WednesdayMinute):WednesdayMinute));
					
					if (WednesdayOnOff){
	 		    		cancelWednesdayTimer();
	 		    		startWednesdayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, for Thursday.
	 */
	public void thursdayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(ThursdayHour);	        
	        mins.setCurrentItem(ThursdayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=ThursdayHour;
	        Minute=ThursdayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startThursdayTimer reads
	            	// them.
	            	ThursdayMinute=Minute;
	            	ThursdayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("ThursdayMinute", ThursdayMinute);	
					editor.putInt("ThursdayHour", ThursdayHour);
					editor.commit();
					
					TextViewThursday.setText((ThursdayHour<10?("0"+ThursdayHour):ThursdayHour)+":"+(ThursdayMinute<10?("0"+ThursdayMinute):ThursdayMinute));
					
					if (ThursdayOnOff){
	 		    		cancelThursdayTimer();
	 		    		startThursdayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, for Friday.
	 */
	public void fridayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(FridayHour);	        
	        mins.setCurrentItem(FridayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=FridayHour;
	        Minute=FridayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startFridayTimer reads them.
	            	FridayMinute=Minute;
	            	FridayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("FridayMinute", FridayMinute);	
					editor.putInt("FridayHour", FridayHour);
					editor.commit();
					
					TextViewFriday.setText((FridayHour<10?("0"+FridayHour):FridayHour)+":"+(FridayMinute<10?("0"+FridayMinute):FridayMinute));
					
					if (FridayOnOff){
	 		    		cancelFridayTimer();
	 		    		startFridayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, for Saturday.
	 */
	public void saturdayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(SaturdayHour);	        
	        mins.setCurrentItem(SaturdayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=SaturdayHour;
	        Minute=SaturdayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startSaturdayTimer reads
	            	// them.
	            	SaturdayMinute=Minute;
	            	SaturdayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("SaturdayMinute", SaturdayMinute);	
					editor.putInt("SaturdayHour", SaturdayHour);
					editor.commit();
					
					TextViewSaturday.setText((SaturdayHour<10?("0"+SaturdayHour):SaturdayHour)+":"+(SaturdayMinute<10?("0"+SaturdayMinute):SaturdayMinute));
					
					if (SaturdayOnOff){
	 		    		cancelSaturdayTimer();
	 		    		startSaturdayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }
	
	/**
	 * Same dialog flow as mondayTime, for Sunday.
	 */
	public void sundayTime(View view)
    {
    	try {
			final Dialog dialog = new Dialog(this);
		    dialog.setContentView(R.layout.rem_dialog_time);		    
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		  
		    WheelView hours = (WheelView) dialog.findViewById(R.id.hour);
		 	hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		 		
		    
		    WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		 	mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		 	mins.setCyclic(true);
		 	
		    hours.setCurrentItem(SundayHour);	        
	        mins.setCurrentItem(SundayMinute);
	        // start from the shown time in case the wheels are not scrolled
	        Hour=SundayHour;
	        Minute=SundayMinute;
	        
	        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
	        	@Override
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            @Override
	            public void onScrollingFinished(WheelView wheel) {
	                timeScrolled = false;
	                timeChanged = true;
	                
	                Hour=hours.getCurrentItem();
	                Minute =mins.getCurrentItem();
	                
	                timeChanged = false;
	            }
	        };
	        
	        hours.addScrollingListener(scrolledListener);
	        mins.addScrollingListener(scrolledListener);
	        Button dialogButton = (Button) dialog.findViewById(R.id.button1);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The fields are copied before the commit because startSundayTimer reads them.
	            	SundayMinute=Minute;
	            	SundayHour=Hour;
	            	
	            	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt("SundayMinute", SundayMinute);	
					editor.putInt("SundayHour", SundayHour);
					editor.commit();
					
					TextViewSunday.setText((SundayHour<10?("0"+SundayHour):SundayHour)+":"+(SundayMinute<10?("0"+SundayMinute):SundayMinute));
					
					if (SundayOnOff){
	 		    		cancelSundayTimer();
	 		    		startSundayTimer();	 		    		
					}
	        		                
	                dialog.dismiss();
	            }
	        });
	        
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
	        // if button is clicked, close the custom dialog
	        dialogButton2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {	            	
	                dialog.dismiss();
	            }
	        });
	        
	        
		    dialog.show();
    	} catch (Exception e) {
			Log.e("Error", "Cannot launch", e);
		}
    }

	/**
	 * The order matters: the preferences open first, the locale is applied before the layout is
	 * inflated so its strings load in the chosen language, the views are found before the stored
	 * values are painted into them, and the alarm object is created only once everything else is
	 * in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// A value of 0 keeps the device language. Values 1 to 13 each map to one language code,
		// and any other non-zero value falls back to "en". Example: 5 selects "ru".
		int selected_lang=mSettings.getInt("selected_lang", 0);
		if (selected_lang!=0){
			String languageToLoad;
			
			if (selected_lang==1)
				languageToLoad  = "de";
			else if (selected_lang==2)
				languageToLoad  = "es";
			else if(selected_lang==3)
				languageToLoad = "fr";
			else if(selected_lang==4)
				languageToLoad = "it";
			else if(selected_lang==5)
				languageToLoad = "ru";
			else if(selected_lang==6)
				languageToLoad = "sv";
			else if(selected_lang==7)
				languageToLoad = "en";
			else if(selected_lang==8)
				languageToLoad = "da";
			else if(selected_lang==9)
				languageToLoad = "cs";
			else if(selected_lang==10)
				languageToLoad = "no";
			else if(selected_lang==11)
				languageToLoad = "el";
			else if(selected_lang==12)
				languageToLoad = "pt";
			else if(selected_lang==13)
				languageToLoad = "sk";
			else
				languageToLoad  = "en";
            
		    // Locale.setDefault changes the default for the whole process, not just this screen.
		    // The new Configuration carries only this locale into the base context's resources.
		    Locale locale = new Locale(languageToLoad); 
		    Locale.setDefault(locale);
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config,	getBaseContext().getResources().getDisplayMetrics());
		}	
		
		
		
		// This calls the setContentView(int) override below, which also records the root view for
		// cleanup in onDestroy.
		setContentView(R.layout.page_reminders);
		
		buttonMonday =  (Button) findViewById(R.id.buttonMonday);
		buttonTuesday = (Button) findViewById(R.id.buttonTuesday);
		buttonWednesday = (Button) findViewById(R.id.buttonWednesday);
		buttonThursday = (Button) findViewById(R.id.buttonThursday);
		buttonFriday = (Button) findViewById(R.id.buttonFriday);
		buttonSaturday = (Button) findViewById(R.id.buttonSaturday);
		buttonSunday = (Button) findViewById(R.id.buttonSunday);
		
		TextViewMonday = (TextView) findViewById(R.id.TextViewMonday);
		TextViewTuesday = (TextView) findViewById(R.id.TextViewTuesday);
		TextViewWednesday = (TextView) findViewById(R.id.TextViewWednesday);
		TextViewThursday = (TextView) findViewById(R.id.TextViewThursday);
		TextViewFriday = (TextView) findViewById(R.id.TextViewFriday);
		TextViewSaturday = (TextView) findViewById(R.id.TextViewSaturday);
		TextViewSunday = (TextView) findViewById(R.id.TextViewSunday);
		
		// Defaults of 20 and 0 match RastartReminders, so a day with no stored time shows the same
		// 20:00 that gets scheduled.
		MondayHour=mSettings.getInt("MondayHour", 20);
		MondayMinute=mSettings.getInt("MondayMinute", 0);
		TuesdayHour=mSettings.getInt("TuesdayHour", 20);
		TuesdayMinute=mSettings.getInt("TuesdayMinute", 0);
		WednesdayHour=mSettings.getInt("WednesdayHour", 20);
		WednesdayMinute=mSettings.getInt("WednesdayMinute", 0);
		ThursdayHour=mSettings.getInt("ThursdayHour", 20);
		ThursdayMinute=mSettings.getInt("ThursdayMinute", 0);
		FridayHour=mSettings.getInt("FridayHour", 20);
		FridayMinute=mSettings.getInt("FridayMinute", 0);
		SaturdayHour=mSettings.getInt("SaturdayHour", 20);
		SaturdayMinute=mSettings.getInt("SaturdayMinute", 0);
		SundayHour=mSettings.getInt("SundayHour", 20);
		SundayMinute=mSettings.getInt("SundayMinute", 0);
		
		// A default of true means a day never toggled shows as enabled, consistent with
		// RastartReminders.
		MondayOnOff=mSettings.getBoolean("MondayOnOff", true);
		TuesdayOnOff=mSettings.getBoolean("TuesdayOnOff", true);
		WednesdayOnOff=mSettings.getBoolean("WednesdayOnOff", true);
		ThursdayOnOff=mSettings.getBoolean("ThursdayOnOff", true);
		FridayOnOff=mSettings.getBoolean("FridayOnOff", true);
		SaturdayOnOff=mSettings.getBoolean("SaturdayOnOff", true);
		SundayOnOff=mSettings.getBoolean("SundayOnOff", true);
		
		// The button images are set from the loaded flags so the check boxes match the stored
		// state before any click.
		if(MondayOnOff)
			buttonMonday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonMonday.setBackgroundResource(R.drawable.checkbox_off);
		if(TuesdayOnOff)
			buttonTuesday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonTuesday.setBackgroundResource(R.drawable.checkbox_off);
		if(WednesdayOnOff)
			buttonWednesday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonWednesday.setBackgroundResource(R.drawable.checkbox_off);
		if(ThursdayOnOff)
			buttonThursday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonThursday.setBackgroundResource(R.drawable.checkbox_off);
		if(FridayOnOff)
			buttonFriday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonFriday.setBackgroundResource(R.drawable.checkbox_off);
		if(SaturdayOnOff)
			buttonSaturday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonSaturday.setBackgroundResource(R.drawable.checkbox_off);
		if(SundayOnOff)
			buttonSunday.setBackgroundResource(R.drawable.checkbox_on);
		else
			buttonSunday.setBackgroundResource(R.drawable.checkbox_off);
		
		
		// Until this line, the start and cancel methods do nothing because of their null checks.
		alarm = new AlarmManagerBroadcastReceiver();
		
		// Same zero-padding as the dialog OK handlers: hour 9 and minute 30 give "09:30".
		TextViewMonday.setText((MondayHour<10?("0"+MondayHour):MondayHour)+":"+(MondayMinute<10?("0"+MondayMinute):MondayMinute));
		TextViewTuesday.setText((TuesdayHour<10?("0"+TuesdayHour):TuesdayHour)+":"+(TuesdayMinute<10?("0"+TuesdayMinute):TuesdayMinute));
		TextViewWednesday.setText((WednesdayHour<10?("0"+WednesdayHour):WednesdayHour)+":"+(WednesdayMinute<10?("0"+WednesdayMinute):WednesdayMinute));
		TextViewThursday.setText((ThursdayHour<10?("0"+ThursdayHour):ThursdayHour)+":"+(ThursdayMinute<10?("0"+ThursdayMinute):ThursdayMinute));
		TextViewFriday.setText((FridayHour<10?("0"+FridayHour):FridayHour)+":"+(FridayMinute<10?("0"+FridayMinute):FridayMinute));
		TextViewSaturday.setText((SaturdayHour<10?("0"+SaturdayHour):SaturdayHour)+":"+(SaturdayMinute<10?("0"+SaturdayMinute):SaturdayMinute));
		TextViewSunday.setText((SundayHour<10?("0"+SundayHour):SundayHour)+":"+(SundayMinute<10?("0"+SundayMinute):SundayMinute));
	}
	 
	@Override
	protected void onResume()
	{  		 
	    // Asks the runtime to collect garbage before resuming; the call is only a request, and the
	    // runtime may ignore it.
	    System.gc();    
	    super.onResume();
	}
  
	@Override
	protected void onPause()
	{
	    super.onPause();
	    // Requests a collection after pausing, in the same way as onResume.
	    System.gc();    
	}
 
	/**
	 * Root of the inflated layout, set by every setContentView overload in this class so onDestroy
	 * can walk the view tree.
	 */
	private ViewGroup m_contentView = null;
	@Override
	public void setContentView(int layoutResID)
	{
	    // Inflating with a null parent means the layout root's own layout_ attributes have no
	    // parent to apply to. The result is cast to ViewGroup, so the layout root must be a
	    // ViewGroup.
	    ViewGroup contentView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null);
	    // Passes the view to the View overload, which stores it in m_contentView.
	    this.setContentView(contentView);
	}

	@Override
	public void setContentView(View view)
	{
	    super.setContentView(view);
	    // Records the root so nullViewDrawablesRecursive can reach every view later.
	    m_contentView = (ViewGroup)view;
	}

	/**
	 * This is an overload, not an override; RelativeLayout.LayoutParams is a
	 * ViewGroup.LayoutParams, so the super call accepts it.
	 */
	public void setContentView(View view, RelativeLayout.LayoutParams params)
	{
	    super.setContentView(view, params);
	    m_contentView = (ViewGroup)view;
	}

	@Override
	protected void onDestroy()
	{
	    // Runs after the framework's own teardown, then clears the drawables of every view under
	    // the stored root.
	    super.onDestroy();
	 
	    // empty all the widgets and its content
	    nullViewDrawablesRecursive(m_contentView);
	    // Clearing the reference lets the view tree be collected once the activity is gone.
	    m_contentView = null;
	 
	    System.gc();
	}
	 
	/**
	 * Walks the tree depth-first and clears each child before its parent. A leaf view fails the
	 * ViewGroup cast; the empty catch then skips the loop, and the leaf still has its own
	 * drawables cleared below. A null view is skipped.
	 */
	private void nullViewDrawablesRecursive(View view)
	{
	    if(view != null)
	    {
	        try
	        {
	            ViewGroup viewGroup = (ViewGroup)view;
	            int childCount = viewGroup.getChildCount();
	            for(int index = 0; index < childCount; ++index)
	            {
	                View child = viewGroup.getChildAt(index);
	                nullViewDrawablesRecursive(child);
	            }
	        }
	        catch(Exception e)
	        {}
	 
	        // Runs whether or not the view had children, so groups and leaves are both cleared.
	        nullViewDrawable(view);
	    }
	}
	 
	/**
	 * Clears the background of any view, then also clears the image and background if the view is
	 * an ImageView. The two try blocks are separate, so a failure in the first does not skip the
	 * second, and the ClassCastException from a non-ImageView is swallowed.
	 */
	private void nullViewDrawable(View view)
	{
		            
	    try
	    {
	        view.setBackgroundDrawable(null);
	    }
	    catch(Exception e)
	    {}
	 
	    try
	    {
	        // This cast throws for every view that is not an ImageView; the catch below turns that
	        // into a no-op.
	        ImageView imageView = (ImageView)view;
	        imageView.setImageDrawable(null);
	        imageView.setBackgroundDrawable(null);
	    }
	    catch(Exception e)
	    {}
	}
}
