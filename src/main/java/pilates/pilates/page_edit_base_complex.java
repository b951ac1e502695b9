/*
 * Lets the user view and change the seconds given to each exercise of one routine level, then
 * stores them in the default shared preferences. onCreate picks the id and seconds arrays by the
 * level passed in the intent, overlays any saved seconds, and fills a list; tapping a row opens a
 * dialog that edits the in-memory values. saveList writes every value back under per-level,
 * per-index keys and refreshes the Exs_start snapshot, which the Back handler compares with the
 * current values to decide whether to ask about saving. The root view kept by the setContentView
 * overrides has its drawables cleared in onDestroy.
 */
package pilates.pilates;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import pilates.coach.R;

public class page_edit_base_complex extends Activity {
	private static final String TEXT1 = "text1";
	private static final String TEXT2 = "text2";
	private static final String IMGKEY = "icon";
    /**
     * Exercise ids and their default seconds are paired by index, so each ids array and its Sec
     * array must keep the same length; ids 100 to 108 are the warm-up entries.
     */
    public static int[] intExc_warm_up = {100, 101, 102, 103, 104, 105, 106, 107, 108};
    public static int[] intExcSec_warm_up = {25, 25, 25, 25, 25, 25, 25, 25, 25};

    public static int[] intExc_beg = {1, 45, 2, 25, 14, 33, 10, 22, 23, 32, 17, 21, 26};
    public static int[] intExcSec_beg = {50, 30, 50, 40, 50, 35, 30, 35, 40, 25, 30, 35, 30};

    /**
     * Each plus-warm-up pair is the warm-up pair followed by the matching level pair, e.g. 9
     * warm-up entries plus 13 beginner entries give 22 here.
     */
    public static int[] intExc_beg_plus_warm_up = {100, 101, 102, 103, 104, 105, 106, 107, 108, 1, 45, 2, 25, 14, 33, 10, 22, 23, 32, 17, 21, 26};
    public static int[] intExcSec_beg_plus_warm_up = {25, 25, 25, 25, 25, 25, 25, 25, 25, 50, 30, 50, 40, 50, 35, 30, 35, 40, 25, 30, 35, 30};

    public static int[] intExc_mid = {1, 45, 16, 2, 24, 14, 11, 12, 32, 10, 36, 37, 28, 34, 6, 40, 32, 27, 38, 26};
    public static int[] intExcSec_mid = {50, 45, 50, 50, 55, 45, 60, 55, 45, 35, 35, 50, 45, 55, 50, 55, 55, 50, 45, 50};

    public static int[] intExc_mid_plus_warm_up = {100, 101, 102, 103, 104, 105, 106, 107, 108, 1, 45, 16, 2, 24, 14, 11, 12, 32, 10, 36, 37, 28, 34, 6, 40, 32, 27, 38, 26};
    public static int[] intExcSec_mid_plus_warm_up = {25, 25, 25, 25, 25, 25, 25, 25, 25, 50, 45, 50, 50, 55, 45, 60, 55, 45, 35, 35, 50, 45, 55, 50, 55, 55, 50, 45, 50};

    public static int[] intExc_pro = {1, 23, 16, 2, 13, 11, 32, 9, 36, 37, 12, 47, 28, 42, 45, 20, 32, 27, 38, 39, 26};
    public static int[] intExcSec_pro = {50, 55, 60, 50, 65, 70, 60, 55, 65, 55, 75, 50, 55, 55, 50, 55, 55, 70, 55, 50, 60};

    public static int[] intExc_pro_plus_warm_up = {100, 101, 102, 103, 104, 105, 106, 107, 108, 1, 23, 16, 2, 13, 11, 32, 9, 36, 37, 12, 47, 28, 42, 45, 20, 32, 27, 38, 39, 26};
    public static int[] intExcSec_pro_plus_warm_up = {25, 25, 25, 25, 25, 25, 25, 25, 25, 50, 55, 60, 50, 65, 70, 60, 55, 65, 55, 75, 50, 55, 55, 50, 55, 55, 70, 55, 50, 60};
    
    /**
     * Seconds of every exercise joined as digits, e.g. {25, 30} gives "2530"; it holds the state
     * as last loaded or saved, for the Back check.
     */
    String Exs_start = "";
    int[] intExc;
    int[] intExcSec;
    
    /**
     * One row map per exercise: TEXT1 holds the name, TEXT2 the seconds as a string and IMGKEY a
     * drawable id.
     */
    private ArrayList<HashMap<String, Object>> myExcs;
    SimpleAdapter adapter;
    
    int int_to_sent;
    String name_to_sent;
    
    SharedPreferences preferences;
    SharedPreferences mSettings;
    
    private ViewGroup m_contentView = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        int selected_lang = mSettings.getInt("selected_lang", 0);
        
        // Setting 0 keeps the device locale; codes 1 to 13 pick a language, and any other nonzero
        // value falls back to "en", as 7 does.
        if(selected_lang !=0)
        {
        	String lang = "en";
        	if(selected_lang == 1){lang ="de";}
        	else if(selected_lang == 2){lang ="es";}
        	else if(selected_lang == 3){lang ="fr";}
        	else if(selected_lang == 4){lang ="it";}
        	else if(selected_lang == 5){lang ="ru";}
        	else if(selected_lang == 6){lang ="sv";}
        	else if(selected_lang == 7){lang ="en";}
        	else if(selected_lang == 8){lang ="da";}
        	else if(selected_lang == 9){lang ="cs";}
        	else if(selected_lang == 10){lang ="no";}
        	else if(selected_lang == 11){lang ="el";}
        	else if(selected_lang == 12){lang ="pt";}
        	else if(selected_lang == 13){lang ="sk";}
        	

        	Locale locale = new Locale(lang);
        	Locale.setDefault(locale);
        	Configuration config = new Configuration();
        	config.locale = locale;
        	// Updating the base context resources before setContentView makes the layout and the
        	// getString calls below resolve text in the chosen language.
        	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        
		setContentView(R.layout.page_edit_base_complex);
		// A missing extra defaults to 1, the warm-up level; any value other than 1, 2 or 3 selects
		// the pro arrays.
		int_to_sent = getIntent().getIntExtra("int_to_sent", 1);
		
		name_to_sent = "";
		Bundle bundle =this.getIntent().getExtras();
		if (bundle !=null) {
			name_to_sent = bundle.getString("name_to_sent");
		}
		TextView text1= (TextView) findViewById(R.id.text_1);
		text1.setText(name_to_sent);
		
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this); 
		
		//warm-up
		if(int_to_sent == 1) {intExc = page_edit_base_complex.intExc_warm_up; intExcSec =  page_edit_base_complex.intExcSec_warm_up;}	
		//beginner
		else if(int_to_sent == 2) {intExc = page_edit_base_complex.intExc_beg; intExcSec =  page_edit_base_complex.intExcSec_beg;}	
		//intermediate
		else if(int_to_sent == 3) {intExc = page_edit_base_complex.intExc_mid; intExcSec =  page_edit_base_complex.intExcSec_mid;}	
		//pro
		else {intExc = page_edit_base_complex.intExc_pro; intExcSec =  page_edit_base_complex.intExcSec_pro;}
		// Edits work on a copy: the shared arrays and page_play only see what saveList stores.
		intExcSec = intExcSec.clone();
				
		
		// Stored values replace defaults only where a key exists, and Exs_start is built from the
		// merged values, so an untouched screen compares equal on Back.
		for(int i = 0; i < intExc.length; i++)
		{
			// The key joins level and index with no separator, e.g. level 3, index 12 gives
			// "Komplex_exc_base_sec_int312".
			intExcSec[i] = preferences.getInt("Komplex_exc_base_sec_int"+int_to_sent+i, intExcSec[i]);
			Exs_start = Exs_start + intExcSec[i];
		}
		
		ListView lv = (ListView) findViewById(R.id.list);
        
		myExcs = new ArrayList<HashMap<String, Object>>();
		for(int i = 0; i < intExc.length; i++)
		{
			HashMap<String, Object> hm = new HashMap<String, Object>();
			// getIdentifier returns 0 when no resource has the name, and getString(0) then throws
			// Resources.NotFoundException, so every id needs a string exc<id> and a drawable
			// i<id>f, e.g. id 45 needs exc45 and i45f.
			int id =  getResources().getIdentifier("exc"+intExc[i], "string", getPackageName());
	        hm.put(TEXT1, getString(id));
	        hm.put(TEXT2, intExcSec[i] + "");
	        int image_id =  getResources().getIdentifier("i"+intExc[i] + "f", "drawable", getPackageName());
			hm.put(IMGKEY, image_id);
	        myExcs.add(hm);
		}	    
		
		// The from and to arrays match by position: name, seconds and image go to text1, text2 and
		// img in the list_base row layout.
		adapter = new SimpleAdapter(this, myExcs, R.layout.list_base, new String[] { TEXT1, TEXT2, IMGKEY}, new int[] { R.id.text1, R.id.text2, R.id.img});
		lv.setAdapter(adapter);
	    
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					final Dialog dialog = new Dialog(page_edit_base_complex.this);
					dialog.setContentView(R.layout.dialog_6);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

					EditText editText =(EditText) dialog.findViewById(R.id.editText1);
					// The dialog opens prefilled with the row's current seconds, including edits
					// not yet saved.
					editText.setText(intExcSec[position]+"");
					Button btnok = (Button) dialog.findViewById(R.id.button1);
					btnok.setOnClickListener(new View.OnClickListener(){
						public void onClick(View view) {
							EditText editText =(EditText) dialog.findViewById(R.id.editText1);
							String seconds = editText.getText().toString().trim();
							// Blank input keeps the dialog open and shows a hint; otherwise the
							// shown row text and the intExcSec entry at the same position both
							// change, but nothing is stored until saveList runs.
							if(!seconds.equals("")) {
								myExcs.get(position).put(TEXT2, seconds);
								adapter.notifyDataSetChanged();
								intExcSec[position] = Integer.parseInt(seconds);
						    	dialog.dismiss();}
							else {Toast.makeText(page_edit_base_complex.this, getString(R.string.enter_sec), Toast.LENGTH_LONG).show();}
						}
					});
									
					Button btnclose = (Button) dialog.findViewById(R.id.button2);
					btnclose.setOnClickListener(new View.OnClickListener(){
						public void onClick(View view) {
							// Closing leaves intExcSec and the row text unchanged.
							adapter.notifyDataSetChanged();
					    	dialog.dismiss();
						}
					});
					dialog.show();
				} 
				catch (Exception e) {
					Log.e("Error", "Cannot launch", e);
				}
			}
		});
	}
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs; it only
	 * delegates to saveList.
	 */
	public void save_exc(View view) {
		saveList();
	}
	
	/**
	 * Writes each index under the same key format onCreate reads, committing each value
	 * synchronously before the next, and rebuilds Exs_start from the saved values so a following
	 * Back finishes without prompting.
	 */
	public void saveList() {
		Exs_start = "";
		for(int i = 0; i < intExc.length; i++)
		{			
			SharedPreferences.Editor ed = preferences.edit();
    		ed.putInt("Komplex_exc_base_sec_int"+int_to_sent+i, intExcSec[i]);
			ed.commit();
			Exs_start = Exs_start + intExcSec[i];
		}
		Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the Back key, so the activity only closes through finish().
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Builds the same digit string as Exs_start from the current values; equal strings
	    	// mean nothing changed since loading or the last save.
	    	String Exs_now = "";
	    	
	    	for(int i = 0; i < intExc.length; i++)
			{	
	    		Exs_now = Exs_now + intExcSec[i];
			}
	    	
	    	if(Exs_start.equals(Exs_now)) {
	    		page_edit_base_complex.this.finish();
	    	}
	    	else{
	    		// Yes saves and then closes, No closes without saving the edits; both finish the
	    		// activity.
	    		final Dialog dialog = new Dialog(this);
		    	dialog.setContentView(R.layout.dialog_3);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				TextView textView = (TextView) dialog.findViewById(R.id.TextView1);
				textView.setText(name_to_sent);
				textView = (TextView) dialog.findViewById(R.id.TextView2);
				textView.setText(getString(R.string.save));
		    	
				Button yes = (Button) dialog.findViewById(R.id.button1);
				Button no = (Button) dialog.findViewById(R.id.button2);
				yes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						saveList();
						dialog.dismiss();
						page_edit_base_complex.this.finish();
					}
				});
				
				no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						page_edit_base_complex.this.finish();
					}
				});
				
				dialog.show();
	    	}
	    	
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
        super.onResume();
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        System.gc();
    }
	
	
	@Override
	public void setContentView(int layoutResID) 
	{
	    // Inflating with a null parent leaves the root unattached until it is set as content; the
	    // cast needs every layout passed here to have a ViewGroup root, and going through
	    // setContentView(View) stores that root in m_contentView.
	    ViewGroup contentView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null);
	    setContentView(contentView);
	} 
	
	@Override
	public void setContentView(View view)
	{
	    super.setContentView(view);
	    m_contentView = (ViewGroup)view;
	}
	
	/**
	 * Taking RelativeLayout.LayoutParams makes this an overload, not an override, of the
	 * platform's two-argument version, so calls passing other LayoutParams types reach the
	 * platform method and leave m_contentView unchanged.
	 */
	public void setContentView(View view, RelativeLayout.LayoutParams params)
	{
	    super.setContentView(view, params);
	    m_contentView = (ViewGroup)view;
	}

	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // m_contentView is null if no layout was set, and nullViewDrawablesRecursive ignores null;
	    // clearing it afterwards drops the activity's own reference to the tree.
	    nullViewDrawablesRecursive(m_contentView);
	    m_contentView = null;
	    System.gc();
	} 
	
	/**
	 * Depth first: each child subtree is cleared before its parent view.
	 */
	private void nullViewDrawablesRecursive(View view)
	{
	    if (view != null)
	    {
	        // Views that are not ViewGroups fail the cast and have no children to visit
	        try
	        {
	            ViewGroup viewGroup = (ViewGroup)view;
	            int childCount = viewGroup.getChildCount();
	            for (int index = 0; index < childCount; index++)
	            {
	                View child = viewGroup.getChildAt(index);
	                nullViewDrawablesRecursive(child);
	            }
	        }
	        catch (Exception e){}

	        nullViewDrawable(view);
	    }
	}

	@SuppressWarnings("deprecation")
	private void nullViewDrawable(View view)
	{
	    try
	    {
	        // Every view gets its background cleared, whatever its type.
	        view.setBackgroundDrawable(null);
	    }
	    catch (Exception e){}
	    try
	    {
	        // The cast fails for views that are not ImageViews, and the empty catch skips them, so
	        // only ImageViews lose their image drawable.
	        ImageView imageView = (ImageView)view;
	        imageView.setImageDrawable(null);
	        imageView.setBackgroundDrawable(null);
	    }
	    catch (Exception e){}
	}
}
