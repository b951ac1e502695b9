/*
 * Edits one stored exercise sequence, which is kept in default shared preferences under
 * "Komplex_exc_string" plus the index passed in the intent, as a string of 6-digit entries.
 * onCreate parses that string into the parallel ExcNum/ExcSec arrays, and drawList copies the
 * arrays into a MatrixCursor shown by a drag-sort list. Before any change to the arrays,
 * updateList copies the on-screen order from the adapter back into them. Adding (add_exc,
 * add_to_List), editing seconds (MAdapter) and saving (saveList, the back key) therefore all work
 * on the order the user sees. onDestroy clears drawables from the root view kept by the
 * setContentView overrides.
 */
package pilates.pilates;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.basv.gifmoviewview.widget.GifMovieView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import pilates.coach.R;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

public class page_edit_complex extends FragmentActivity {
    /**
     * Same default store as preferences, so values written through either field are read through
     * the other.
     */
    SharedPreferences mSettings;
    private ViewGroup m_contentView = null;
    SharedPreferences preferences;
    /**
     * Exercise number per slot. Slot 0 is unused, and the first zero from slot 1 on ends the list,
     * so at most 99 entries fit.
     */
    int[] ExcNum = new int[100];
    /**
     * Seconds for the exercise in the same slot of ExcNum.
     */
    int[] ExcSec = new int[100];

    
    /**
     * String as last loaded or saved; the back key compares the current list against it to decide
     * whether to offer saving.
     */
    String Komplex_exc_string_start;
    /**
     * Scratch copies used only inside updateList while slots are reordered.
     */
    int[] ExcNumTEMP = new int[100];
    int[] ExcSecTEMP = new int[100];
    /**
     * Index appended to the preference key, selecting which stored sequence is edited; defaults to
     * 0 when the intent has no extra.
     */
    int int_to_sent;
    String name_to_sent;
    private SimpleDragSortCursorAdapter adapter;
    /**
     * Replaced by a new empty cursor whenever the list is redrawn from the arrays, because
     * drawList only appends rows.
     */
    MatrixCursor cursor;
    DragSortListView dslv;
    
    @Override
    public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		int selected_lang = mSettings.getInt("selected_lang", 0);
		
		// Language 0 keeps the device locale; any value outside 1 to 13 falls back to "en".
		if (selected_lang!=0) {        	
        	String lang = "en";
        	if (selected_lang==1) lang = "de";
        	else if (selected_lang==2) lang = "es";
        	else if (selected_lang==3) lang = "fr";
        	else if (selected_lang==4) lang = "it";
        	else if (selected_lang==5) lang = "ru";
        	else if (selected_lang==6) lang = "sv";
        	else if (selected_lang==7) lang = "en";
        	else if (selected_lang==8) lang = "da";
        	else if (selected_lang==9) lang = "cs";
        	else if (selected_lang==10) lang = "no";
        	else if (selected_lang==11) lang = "el";
        	else if (selected_lang==12) lang = "pt";
        	else if (selected_lang==13) lang = "sk";
        		
        	 // Changes the default locale and the base context's configuration before
        	 // setContentView, so the layout and strings loaded below use the chosen language.
        	 Locale locale = new Locale(lang); 
             Locale.setDefault(locale); 
             Configuration config = new Configuration(); 
             config.locale = locale; 
             getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
		
		
		setContentView(R.layout.page_edit_complex);
				
		int_to_sent = this.getIntent().getIntExtra("int_to_sent", 0);
		name_to_sent = "";
		Bundle extras = getIntent().getExtras();
		if(extras != null) name_to_sent = extras.getString("name_to_sent");
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		((TextView) findViewById(R.id.text1)).setText(name_to_sent);
		
		// Cursor column "name" goes to the title view, "name1" (seconds) to textt1, "name2" (a
		// drawable resource id) to the drag handle and "name3" (exercise number) to text_nom_exc.
		String[] from = new String[] {"name", "name1", "name2", "name3"};
		int[] to = new int[] {R.id.text, R.id.textt1, R.id.drag_handle, R.id.text_nom_exc};
		
		adapter = new MAdapter(this, R.layout.list_item_click_remove, null, from, to, 0);
		
		dslv = (DragSortListView) findViewById(android.R.id.list);
		dslv.setAdapter(adapter);
		
		// Starts empty; drawList fills it once the stored string has been parsed.
		cursor = new MatrixCursor(new String[] {"_id", "name", "name1", "name2", "name3"});
	
		adapter.changeCursor(cursor);
		
		
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Komplex_exc_string_start = preferences.getString("Komplex_exc_string" + int_to_sent, "");

		
		// each entry: 3 digits exercise number followed by 3 digits seconds
		if (!Komplex_exc_string_start.trim().equals("")) {	
			// Slot 0 is never used; entries fill slots 1 upward. For example, "012060" gives
			// ExcNum[1] = 12 and ExcSec[1] = 60. Trailing characters short of a full 6 are
			// ignored.
			for(int y = 1; y <= Komplex_exc_string_start.length()/6; y++) {
				ExcNum[y] = Integer.parseInt(Komplex_exc_string_start.substring((y-1)*6, (y-1)*6 + 3).trim());
				ExcSec[y] = Integer.parseInt(Komplex_exc_string_start.substring((y-1)*6 + 3, (y-1)*6 + 6).trim());
			}
		}
			
		drawList();
		
		// The flag is written by the help dialog's checkbox through preferences, which is the same
		// store.
		if (!mSettings.getBoolean("do_not_show_again_dialog_help", false)) Dialog_help();
		
    }
    /**
     * Shows the drag help animation. The OK button writes the "do not show again" flag only when
     * the box is checked; otherwise it just closes the dialog.
     */
    public void Dialog_help() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_14);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		
		GifMovieView gif1 = (GifMovieView) dialog.findViewById(R.id.gif1);
		gif1.setMovieResource(R.drawable.drag_help);
		
		
		Button mDialogButton_yes = (Button) dialog.findViewById(R.id.button1);
		mDialogButton_yes.setOnClickListener(new OnClickListener() {
		     public void onClick(View v) {
		    	 
		    	 CheckBox checkBox1 = (CheckBox) dialog.findViewById(R.id.checkBox1);
  					if (checkBox1.isChecked()) {
  						SharedPreferences.Editor editor = preferences.edit();
  		  				editor.putBoolean("do_not_show_again_dialog_help", checkBox1.isChecked());
  		  				editor.commit();
  					}
  					
  				dialog.dismiss(); 
		     }
		});	
		
		dialog.show();	
	}
    
    
    /**
     * Appends one row per slot, from slot 1, until the first zero. _id and name3 both take the
     * exercise number, name the "exc"+number string, name1 the seconds and name2 the
     * "i"+number+"f" drawable id. Callers swap in an empty cursor first so rows are not
     * duplicated.
     */
    public void drawList() {
    
	    for(int y = 1; y < 100; y++) { 
	    	if (ExcNum[y] != 0) {		
	    		cursor.newRow().add(ExcNum[y]).add(getString(getResources().getIdentifier("exc" + ExcNum[y], "string", getPackageName()))).add(ExcSec[y]).add(getResources().getIdentifier("i" + ExcNum[y] + "f", "drawable", getPackageName())).add(ExcNum[y]);
	    		adapter.notifyDataSetChanged();
	    	}
	    	else break;
	    }
    }
    
    /**
     * Rewrites the arrays in the adapter's current display order, then redraws, so slot n+1 always
     * matches list row n afterwards.
     */
    public void updateList() {
		ArrayList<Integer> cursorPositions = adapter.getCursorPositions();
		
		for(int x = 1; x < 100; x++) {
			ExcNumTEMP[x] = 0;
			ExcSecTEMP[x] = 0;
		}
		
		// Example: three entries with the third dragged to the top give positions [2,0,1], so slot
		// 1 takes old slot 3, slot 2 old slot 1 and slot 3 old slot 2. Only positions still in the
		// list are copied, so the remaining slots stay zero.
		for(int x = 0; x < cursorPositions.size(); x++) {   
			ExcNumTEMP[x+1] = ExcNum[cursorPositions.get(x) + 1];
			ExcSecTEMP[x+1] = ExcSec[cursorPositions.get(x) + 1];
		}
		
		for(int x = 1; x < 100; x++) {
			ExcNum[x] = 0;
			ExcSec[x] = 0;
		}
		
		for(int x = 1; x < 100; x++) {
			ExcNum[x] = ExcNumTEMP[x];
			ExcSec[x] = ExcSecTEMP[x];
		}
		
		// The list is rebuilt from the reordered arrays, so it shows them in that order.
		cursor = new MatrixCursor(new String[] {"_id", "name", "name1", "name2", "name3"});
		adapter.changeCursor(cursor);
		drawList();
    }
    
    /**
     * Takes the exercise number minus one. The order is synced first, then the exercise goes into
     * the first empty slot with 60 seconds; when all 99 slots are full nothing is added.
     */
    public void add_to_List(int number) {
    	
    	updateList();
    	
    	// Discards the rows updateList just drew, so that the drawList call below shows each entry
    	// once, including the new one.
    	cursor = new MatrixCursor(new String[] {"_id", "name", "name1", "name2", "name3"});
    	adapter.changeCursor(cursor);
		adapter.notifyDataSetChanged();
    	
	    for(int y = 1; y < 100; y++) {
	    	if (ExcNum[y] == 0) {
	    		ExcNum[y] = (number + 1);
	    		ExcSec[y] = 60;
	    		break;
	    	}
	    	else continue;
	    }

	   drawList();
    }


	/**
	 * Syncs the display order, then stores the entries as consecutive 6-character groups under the
	 * current key. It also updates Komplex_exc_string_start, so that the back key sees no unsaved
	 * change.
	 */
	public void saveList() {

		updateList();
		
		String temp_exc_string = "";
		
		for(int y = 1; y < 100; y++) { 
	    	// Example: exercise 12 with 60 seconds becomes "012060", the format onCreate parses.
	    	if (ExcNum[y] != 0) temp_exc_string = temp_exc_string + String.format("%03d", ExcNum[y]) + String.format("%03d", ExcSec[y]); 
	    	else break;
	    }
		
		Komplex_exc_string_start = temp_exc_string;
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Komplex_exc_string" + int_to_sent, temp_exc_string);		
		editor.commit();
		
	    	    
		Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
	}
		
    
    public void save_exc(View v) {
		saveList(); 
    }
	
	/**
	 * Shows a picker with groups in a fixed order. Positions 0-58 are exercises 1-59, 59-74 are
	 * warm-ups 100-115, 75-93 fitball 200-218, 94-103 ring 300-309, 104-112 roll 400-408 and
	 * 113-131 band 500-518. text1 numbers each group from 1.
	 */
	public void add_exc(View v) {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_4);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			ListView lv = (ListView) dialog.findViewById(R.id.list);
		
			
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> m;
			int i = 0;
			for (i = 1; i < 60; i++) {
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.exc) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + i, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + i + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
				
			i = 0;
			for (int y = 100; y < 116; y++) {
				 i++;
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.warm_up) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + y, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + y + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
			
			i = 0;
			for (int y = 200; y < 219; y++) {
				 i++;
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.fitball) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + y, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + y + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
			
			i = 0;
			for (int y = 300; y < 310; y++) {
				 i++;
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.ring) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + y, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + y + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
			
			i = 0;
			for (int y = 400; y < 409; y++) {
				 i++;
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.roll) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + y, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + y + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
			
			i = 0;
			for (int y = 500; y < 519; y++) {
				 i++;
				m = new HashMap<String, Object>();
				m.put("text1", getString(R.string.band) +" "+ i);
				m.put("text2", getString(getResources().getIdentifier("exc" + y, "string", getPackageName())));
				m.put("icon", getResources().getIdentifier("i" + y + "f", "drawable", getPackageName()));
			
				data.add(m);
			}
			
			
			SimpleAdapter adapter = new SimpleAdapter(this, data,
					R.layout.list, new String[] { "text1", "text2", "icon" },
					new int[] { R.id.text1, R.id.text2, R.id.img });
			
			lv.setAdapter(adapter);
			
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int number, long id) {
					
					// map the list position to the exercise number minus one
					if (number>=59 && number < 75) {
						number = number - 60;	
						number = number + 100;		
					}
					else if (number>=75 && number < 94) {
						number = number - 76;
						number = number + 200;	
					}
					else if (number>=94 && number < 104) {
						number = number - 95;
						number = number + 300;				
					}
					else if (number>=104 && number < 113) {
						number = number - 105;
						number = number + 400;				
					}
					else if (number>=113 && number < 133) {
						number = number - 114;
						number = number + 500;				
					}
							
					
				
					add_to_List(number);
					
					
					// number+1 is the exercise just added, used to name it in the toast.
					Toast.makeText(page_edit_complex.this, getString(getResources().getIdentifier("exc" + (number+1), "string", getPackageName())) + " " + getString(R.string.added), Toast.LENGTH_SHORT).show();
					
				}
			});
			
			
			Button mDialogButton1 = (Button) dialog.findViewById(R.id.button1);
			mDialogButton1.setOnClickListener(new OnClickListener() {
			     public void onClick(View v) {
			    	dialog.dismiss(); 
			     }
			});
	    
		dialog.show();
		
		} catch (Exception e) {
	        // Any failure while building the picker is logged and no dialog is shown.
	        Log.e("Error", "Cannot launch", e);
		}
	}
	
	

	/**
	 * Back builds the same string saveList would write. It asks about saving only when the list
	 * has at least one entry and that string differs from the last loaded or saved one. Otherwise,
	 * including when the list was emptied, the activity closes directly.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  if (keyCode == KeyEvent.KEYCODE_BACK)  {
  		  
		  updateList();
		  	String temp_exc_string = "";
			
			for(int y = 1; y < 100; y++) { 
		    	if (ExcNum[y] != 0) temp_exc_string = temp_exc_string + String.format("%03d", ExcNum[y]) + String.format("%03d", ExcSec[y]); 
		    	else break;
		    }
				
			if (ExcNum[1] != 0 && !Komplex_exc_string_start.equals(temp_exc_string)) {

		  		final Dialog dialog = new Dialog(page_edit_complex.this);
		  		dialog.setContentView(R.layout.dialog_3);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
				((TextView) dialog.findViewById(R.id.TextView1)).setText(name_to_sent);
				((TextView) dialog.findViewById(R.id.TextView2)).setText(getString(R.string.save));
		
				Button mDialogButton_yes = (Button) dialog.findViewById(R.id.button1);
				mDialogButton_yes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
			    		// saveList runs before finish so the new string is committed while the
			    		// activity still exists.
			    		saveList();
						dialog.dismiss();
						page_edit_complex.this.finish();
					}
				});
		
				Button mDialogButton_no = (Button) dialog.findViewById(R.id.button2);
				mDialogButton_no.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
			 			dialog.dismiss();
			 			page_edit_complex.this.finish();
					}
				});
				
				dialog.show();
		
			}
			else this.finish();
			
			// Returning true consumes the back key, so only the code above decides whether the
			// activity closes.
			return true;
  	  }
	  else {
	  	    return super.onKeyDown(keyCode, event);
	  }
    }
  
  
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
     * Inflates without a parent and routes through the View overload, so m_contentView holds the
     * root for onDestroy.
     */
    public void setContentView(int layoutResID) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
                layoutResID, null);
        setContentView(contentView);
    }

    /**
     * Records the root so onDestroy can walk the view tree.
     */
    public void setContentView(View view) {
        super.setContentView(view);
        m_contentView = (ViewGroup) view;
    }

    public void setContentView(View view, RelativeLayout.LayoutParams params) {
        super.setContentView(view, params);
        m_contentView = (ViewGroup) view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears drawables across the whole tree after the base teardown, then drops the root
        // reference.
        nullViewDrawablesRecursive(m_contentView);
        m_contentView = null;
        System.gc();
    }

    /**
     * Children are cleared before their parent. For a view that is not a ViewGroup the cast
     * throws, the exception is ignored, and only that view's drawables are cleared.
     */
    private void nullViewDrawablesRecursive(View view) {
        if (view != null) {
            try {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCnt = viewGroup.getChildCount();
                for (int i = 0; i < childCnt; i++) {
                    nullViewDrawablesRecursive(viewGroup.getChildAt(i));
                }
            } catch (Exception e) {
            }
            nullViewDrawable(view);
        }
    }

    /**
     * Each step has its own try, so a view that is not an ImageView still loses its background;
     * for such views the cast throws and the image step is skipped.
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
    
    /**
     * Drag-sort cursor adapter whose rows, when their LLtext area is tapped, open a dialog to edit
     * that entry's seconds.
     */
    private class MAdapter extends SimpleDragSortCursorAdapter {
    	private Context mContext;

    	@SuppressWarnings("deprecation")
		public MAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
    		super(context, layout, c, from, to, flags);
    		mContext = context;
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		View view = super.getView(position, convertView, parent);
    		view.findViewById(R.id.LLtext).setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
        
    				try {
    					final Dialog dialog = new Dialog(page_edit_complex.this);
    					dialog.setContentView(R.layout.dialog_6);
    					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
    					((EditText) dialog.findViewById(R.id.editText1)).setText(""+ExcSec[getCursorPositions().get(position) + 1]);

    					Button mDialogButton = (Button) dialog.findViewById(R.id.button1);
    					mDialogButton.setOnClickListener(new OnClickListener() {
    						public void onClick(View v) {
    							String editText_sec = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString().trim();
    							if (!editText_sec.equals("")) {	
    								// Syncing first puts the slots in screen order, so position+1
    								// then addresses the tapped row even after drags.
    								updateList();			

    								ExcSec[position + 1] = Integer.parseInt(editText_sec);
    							
    								// Fresh cursor so the redraw shows the new seconds without
    								// duplicating rows.
    								cursor = new MatrixCursor(new String[] {"_id", "name", "name1", "name2", "name3"});
    								page_edit_complex.this.adapter.changeCursor(cursor);
    								page_edit_complex.this.adapter.notifyDataSetChanged();
    				
    								drawList();

    								dialog.dismiss();
    							}
    							else Toast.makeText(page_edit_complex.this, getString(R.string.enter_sec), Toast.LENGTH_LONG).show();

    						}
    					});	    
    		    
    					Button mDialogButton2 = (Button) dialog.findViewById(R.id.button2);
    					mDialogButton2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v) {
    							dialog.dismiss();
    						}
    					});	
    		    
    					dialog.show();
    				} catch (Exception e) {
    					Log.e("Error", "Cannot launch", e);
    				}
        
    			}
    		});
    		
    	return view;
    	}
	}
}
