/*
 * Builds a scrollable catalogue of exercises and opens a detail screen for the tapped one.
 * onCreate first applies the saved language choice, then inflates the layout, starts a banner ad,
 * and fills a list of maps from string and drawable resources found by numbered names before
 * handing it to a SimpleAdapter. Lifecycle callbacks pause, resume and destroy the ad along with
 * the activity. The overridden setContentView methods remember the root view so that onDestroy can
 * walk that tree and drop background and image drawables.
 */
package pilates.pilates;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import pilates.coach.R;

public class page_exersises extends Activity {
    SharedPreferences mSettings; // Saved preferences
    /**
     * One map per list row, keyed by TEXT1, TEXT2 and IMGKEY; the order rows are added here is the
     * order of positions the click handler receives.
     */
    private ArrayList<HashMap<String, Object>> myExercises;
    /**
     * Keys shared by the row maps and the adapter's from array; each binds to the view id at the
     * same index in the to array.
     */
    private static final String TEXT1 = "text1";
    private static final String TEXT2 = "text2";
    private static final String IMGKEY = "icon";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		   mSettings = PreferenceManager.getDefaultSharedPreferences(this);
           // 0 means no choice was made, so the device locale is left alone; 1 to 13 pick a
           // language code, and any other nonzero value keeps en.
           int selected_lang = mSettings.getInt("selected_lang", 0);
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
			   // Setting both the default locale and the resources configuration before
			   // setContentView makes the layout and every getString below resolve in the chosen
			   // language.
			   Locale locale = new Locale(lang);
			   Locale.setDefault(locale);
			   Configuration config = new Configuration();
			   config.locale = locale;
			   getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());}
		
        setContentView(R.layout.page_exersises);
		
	   MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
                // The ad view lives in the inflated layout, so this must follow setContentView or
                // findViewById finds nothing.
                mAdView = (AdView) findViewById(R.id.ad_view);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
		
	    ListView listExercises = (ListView)findViewById(R.id.exerciseslist);
		
		    // Six numbered blocks are loaded in turn: 1 to 59, 100 to 115, 200 to 218, 300 to 309,
		    // 400 to 408 and 500 to 518, 132 rows in all.
		    myExercises = new ArrayList<HashMap<String, Object>>();
            for(int i=1; i<60; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
				// Main exercises show the resource number as their title number; the later blocks
				// keep their own counter so their titles restart at 1.
				String title = getString(R.string.exc)+" "+i;
                map.put(TEXT1,title);
                // getIdentifier returns 0 when no string named exc<i> exists, and getString then
                // throws, so every number in these ranges needs a matching string.
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				// The drawable id is stored as an Integer; SimpleAdapter treats an Integer bound
				// to an ImageView as a resource id to load.
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
			int warmUpNo=0;
            // warmUpNo counts 1 to 16 while i runs 100 to 115, so i=100 gives the title warm up 1
            // but looks up exc100 and i100f.
            for(int i=100; i<116; i++) {warmUpNo++;
                HashMap<String, Object> map = new HashMap<String, Object>();
				String title = getString(R.string.warm_up)+" "+warmUpNo;
                map.put(TEXT1,title);
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
			int fitballNo=0;
            for(int i=200; i<219; i++) {fitballNo++;
                HashMap<String, Object> map = new HashMap<String, Object>();
				String title = getString(R.string.fitball)+" "+fitballNo;
                map.put(TEXT1,title);
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
			int ringNo=0;
            for(int i=300; i<310; i++) {ringNo++;
                HashMap<String, Object> map = new HashMap<String, Object>();
				String title = getString(R.string.ring)+" "+ringNo;
                map.put(TEXT1,title);
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
			
            int rollNo=0;
            for(int i=400; i<409; i++) {rollNo++;
                HashMap<String, Object> map = new HashMap<String, Object>();
				String title = getString(R.string.roll)+" "+rollNo;
                map.put(TEXT1,title);
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
			
			int bandNo=0;
            for(int i=500; i<519; i++) {bandNo++;
                HashMap<String, Object> map = new HashMap<String, Object>();
				String title = getString(R.string.band)+" "+bandNo;
                map.put(TEXT1,title);
                String text=getString(getResources().getIdentifier("exc"+i,  "string",  getPackageName()));
				map.put(TEXT2,text);
				int res = getResources().getIdentifier("i"+i+"f", "drawable", getPackageName());
				map.put(IMGKEY, res);
                myExercises.add(map);
            }
          
       
        // Each row inflates R.layout.list and copies TEXT1, TEXT2 and IMGKEY into text1, text2 and
        // img.
        SimpleAdapter adapter = new SimpleAdapter(
                this, 
                myExercises, 
                R.layout.list, 
                new String[] {TEXT1, TEXT2, IMGKEY}, 
                new int[] {R.id.text1, R.id.text2, R.id.img});
	   
		listExercises.setAdapter(adapter);
        listExercises.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		   listExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id)
	{
       
             
          // The extra is position+1, not the resource number: the first warm-up sits at position
          // 59 and sends 60, not 100.
          Intent browse = new Intent(page_exersises.this,  html_exc.class);         
                 //put ID to start activity
             browse.putExtra("exc",position+1);
              startActivity(browse);
	}
});
    }
	@Override
    protected void onResume() {
		System.gc();
        super.onResume();
		// mAdView is null only if onCreate did not reach the ad setup.
		if (mAdView != null) {
            mAdView.resume();
         }
    }

    @Override

    protected void onPause() {
		// The ad is paused before super.onPause, the reverse of onResume where it resumes after
		// super.
		if (mAdView != null) {
            mAdView.pause();
         }
        super.onPause();
		System.gc();
    }
	
	/** RECYCLER */
	private ViewGroup m_contentView = null;

   /**
    * Inflating without a parent and routing through setContentView(View) records the root; the
    * layout's root must be a ViewGroup or the cast throws.
    */
   @Override
   public void setContentView(int layoutResID)
   {
      setContentView((ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null));
   }

   @Override
   public void setContentView(View view)
   {
      super.setContentView(view);
      m_contentView = (ViewGroup) view;
   }

   /**
    * An overload rather than an override, so only calls passing RelativeLayout.LayoutParams land
    * here; it records the root the same way.
    */
   public void setContentView(View view, RelativeLayout.LayoutParams params)
   {
      super.setContentView(view, params);
      m_contentView = (ViewGroup) view;
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
	  if (mAdView != null) {
            mAdView.destroy();}
      // Runs after the ad is destroyed; clearing drawables on the recorded tree lets their bitmaps
      // be collected once the activity is gone.
      nullViewDrawablesRecursive(m_contentView);
      m_contentView = null;
      System.gc();
   }
	/**
	 * Depth-first and post-order: casting a leaf to ViewGroup throws ClassCastException, which is
	 * swallowed so leaves are not descended into, and every view, group or leaf, is then cleared.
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
	 * The first block clears any view's background; the second succeeds only on ImageViews,
	 * clearing the image as well, and the cast failure on other views is ignored.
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
