/*
 * Shows the saved sessions from the "Exercises" table as a list, newest first, and deletes one
 * after a long press and a confirmation dialog. onCreate applies the stored language choice,
 * inflates the layout, starts the ad banner and fills the list through from_db_to_stat_data, which
 * the delete button calls again to rebuild the list. The setContentView overrides record the root
 * view so that onDestroy can walk the view tree and clear its drawables.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import database.DatabaseOpenHelper;
import database.ManController;

import java.util.Locale;

import pilates.coach.R;

public class page_statistics extends Activity{
	
	/**
	 * One Stat per table row in cursor order, so an array index equals the list position of that
	 * row.
	 */
	Stat[] stat_data;
	StatAdapter adapter;
		
	ListView lv;
	final Context context = this;	
	int rowId=0;
	private AdView mAdView;
	SharedPreferences mSettings;

	/**
	 * Set by the setContentView overrides and read once in onDestroy.
	 */
	private ViewGroup m_contentView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// A value of 0 keeps the device language; any other value picks a code below.
		int selected_lang = mSettings.getInt("selected_lang", 0);
		
		// Change Language
		if(selected_lang != 0)
		{
			// Stays "en" for any value not matched below, for example 14.
			String lang = "en";
			if (selected_lang == 1) lang = "de";
			else if (selected_lang == 2) lang = "es";
			else if (selected_lang == 3) lang = "fr";
			else if (selected_lang == 4) lang = "it";
			else if (selected_lang == 5) lang = "ru";
			else if (selected_lang == 6) lang = "sv";
			else if (selected_lang == 7) lang = "en";
			else if (selected_lang == 8) lang = "da";
			else if (selected_lang == 9) lang = "cs";
			else if (selected_lang == 10) lang = "no";
			else if (selected_lang == 11) lang = "el";
			else if (selected_lang == 12) lang = "pt";
			else if (selected_lang == 13) lang = "sk";

			Locale locale = new Locale(lang); 
			Locale.setDefault(locale); 
			Configuration config = new Configuration(); 
			config.locale = locale; 
			// This runs before the layout is inflated so that the inflated views and later
			// getString calls use the chosen locale.
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		
		// Goes through the override below, which records the inflated root.
		this.setContentView(R.layout.page_statistics);
		
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
		mAdView = (AdView) findViewById(R.id.ad_view);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

		lv = (ListView) findViewById(R.id.listView1);	
		
		// lv must already be assigned, because this method sets its adapter.
		from_db_to_stat_data();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
			 
		 });
			
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				DatabaseOpenHelper mDbHelper = new DatabaseOpenHelper(getBaseContext());
				SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
				
				// Uses the same table and "date DESC" order as from_db_to_stat_data, so the cursor
				// position matches the list position; long-pressing the third row moves to
				// position 2 and reads that row's _id.
				Cursor mCur = mDb.query("Exercises", null, null, null, null, null, "date DESC");
				mCur.moveToPosition(position);
				// Declared final so the delete button's listener can use it.
				final long position_id = mCur.getLong(mCur.getColumnIndexOrThrow("_id"));			
				mCur.close();
				mDbHelper.close();
				mDb.close();
				
				final Dialog dialog = new Dialog(page_statistics.this);
				dialog.setContentView(R.layout.dialog_3);
		    	 
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				
				
				TextView textView1 = (TextView) dialog.findViewById(R.id.TextView1);
				textView1.setText(ManController.getCom_name(getBaseContext(), position_id));
				TextView textView2 = (TextView) dialog.findViewById(R.id.TextView2);
				textView2.setText(getString(R.string.delete_question));
			
				Button btn1 = (Button) dialog.findViewById(R.id.button1);
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						ManController.delete(getBaseContext(), position_id);
						
						// Reloading builds a new array and adapter, so the deleted row leaves the
						// list.
						from_db_to_stat_data();
						dialog.dismiss();
					}
				});
				
				Button btn2 = (Button) dialog.findViewById(R.id.button2);
				btn2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				
				dialog.show();
				
				// Returning true marks the long press as handled.
				return true;
			}
			 
		 });
		
		
	}


	/**
	 * Queries every row of "Exercises" newest first, builds stat_data from it and installs a new
	 * StatAdapter on lv.
	 */
	public void from_db_to_stat_data() {
		stat_data=null;
		
		DatabaseOpenHelper mDbHelper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
		
		Cursor mCur = mDb.query("Exercises", null, null, null, null, null, "date DESC");
		// The array is sized to the row count, so an empty table gives an empty list.
		stat_data = new Stat[mCur.getCount()];
		int i;
		while(mCur.moveToNext()) {
			// The position is 0 after the first moveToNext, so each row fills the next slot in
			// turn.
			i = mCur.getPosition();		
					
			// The long date is turned into text. Concatenating difficulty with "" turns a null
			// column into the text "null".
			stat_data[i] = new Stat(
							""+ mCur.getLong(mCur.getColumnIndexOrThrow("date")),
							mCur.getString(mCur.getColumnIndexOrThrow("com_name")),
							mCur.getString(mCur.getColumnIndexOrThrow("done_exercises")),
							mCur.getString(mCur.getColumnIndexOrThrow("time_exercises")),
							"" + mCur.getString(mCur.getColumnIndexOrThrow("difficulty")));
			
		}	

		adapter = new StatAdapter(this, R.layout.list_statistics, stat_data);		
		lv.setAdapter(adapter);
		
		mCur.close();
		mDbHelper.close();
		mDb.close();
		
	}
	

	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void setContentView(int resId) {
		// The layout is inflated without a parent and then passed to the View overload, which
		// records it.
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(resId, null);
		setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		m_contentView = (ViewGroup)view;
	}

	/**
	 * RelativeLayout.LayoutParams is a ViewGroup.LayoutParams, so this calls the Activity overload
	 * and also records the root.
	 */
	public void setContentView(View view, RelativeLayout.LayoutParams p) {
		super.setContentView(view, p);
		m_contentView = (ViewGroup)view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}

		nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;

		System.gc();
	}

	/**
	 * Leaf views make the ViewGroup cast throw, and the catch skips the child loop. Every view,
	 * group or leaf, then has its drawables cleared after its children.
	 */
	private void nullViewDrawablesRecursive(View v) {
		if(v != null) {
			try {
				ViewGroup viewGroup = (ViewGroup) v;
				int childCount = viewGroup.getChildCount();

				for (int index = 0; index < childCount; ++index) {
					View child = viewGroup.getChildAt(index);
					nullViewDrawablesRecursive(child);
				}
			} catch (Exception e) {}
			nullViewDrawable(v);
		}
	}

	/**
	 * Each step has its own try block, so views that are not ImageViews still lose their
	 * background while the failed cast is ignored.
	 */
	private void nullViewDrawable(View v) {
		try {
			v.setBackgroundDrawable(null);
		} catch (Exception e) {
		}

		try {
			ImageView imageView = (ImageView) v;
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		} catch (Exception e) {
		}
	}
}
