/*
 * Binds an array of Stat records to list rows. getView inflates the row layout once, caches its
 * four TextViews in a StatHolder stored as the row's tag, and fills them from the Stat at the
 * given position. date, time_exercises and difficulty arrive as strings and are parsed on every
 * bind, while done_exercises is decoded from fixed-width records. A value that is not numeric in
 * any of these makes parseLong or parseInt throw out of getView.
 */
package pilates.pilates;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StatAdapter extends ArrayAdapter<Stat> {

	Context 			context;
	int 				layoutResourceId;
	/**
	 * This keeps the same array that is passed to super, so that getView can index it directly by
	 * position.
	 */
	Stat[] 	data = null;
	
	public StatAdapter(Context context, int layoutResourceId, Stat[] data){
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	
	
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent){    	
        
    	
    	
    	View row = convertView;
        StatHolder holder = null;
       
        if(row == null){
            // Inflation casts context to Activity, so the adapter must be built with an Activity
            // as its context or this line throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
           
            holder = new StatHolder();
            holder.date = (TextView)row.findViewById(pilates.coach.R.id.data);
            holder.time_exercises = (TextView)row.findViewById(pilates.coach.R.id.time);
            holder.com_name = (TextView)row.findViewById(pilates.coach.R.id.com_name);
            holder.done_exercises = (TextView)row.findViewById(pilates.coach.R.id.done_exc);                        
           
            // The holder is stored as the row's tag, so recycled rows take the else branch and
            // skip the four findViewById lookups.
            row.setTag(holder);
        }
        else {
            holder = (StatHolder)row.getTag();
        }
       
        Stat stat = data[position];
        
        Calendar cal = Calendar.getInstance();
        // stat.date holds epoch milliseconds as text. The row shows the locale's short date with a
        // 24-hour HH:mm:ss time on a second line.
        cal.setTimeInMillis(Long.parseLong(stat.date));
        Date date = cal.getTime();
        String mydate = DateFormat.getDateFormat(context).format(date);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String mytime = sdf.format(cal.getTime()); 
        mydate=mydate+"\n"+mytime;
                
        int mSeconds = (Integer.parseInt(stat.time_exercises)%60);//время в секундах без учета полных минут
		int mMinutes = ((Integer.parseInt(stat.time_exercises)/60)%60);//время в минутах без учета полных часов
		int mHours = ((Integer.parseInt(stat.time_exercises)/3600)%24);
		
		String my_done_exercises = "";
		
        if(stat.done_exercises.trim().equals("")==false){// entries of 6 chars: 3 for the exercise number, 3 for the seconds
			
			// Each pass reads one 6-character record: for example "  5 30" gives exc 5 and shot
			// 30, which shows the text of string resource exc5 followed by "30" and seconds_shot.
			// Integer division drops a trailing fragment shorter than 6 characters. An exercise
			// number with no exc string gives identifier 0, and getString then throws.
			for(int i=1;i<=stat.done_exercises.length()/6;i++){
				int exc = Integer.parseInt(stat.done_exercises.substring((i-1)*6,(i-1)*6+3).trim());
				int shot = Integer.parseInt(stat.done_exercises.substring((i-1)*6+3,(i-1)*6+6).trim());		
				my_done_exercises+=context.getString(context.getResources().getIdentifier("exc"+exc, "string", context.getPackageName()))+" ";
				my_done_exercises+=shot+context.getString(pilates.coach.R.string.seconds_shot)+"\n";
		}
        }      
        holder.date.setText(mydate);
        // For time_exercises "3725" this shows "01:02": 1 hour, 62%60 = 2 minutes. The 5 seconds
        // are computed but not displayed, and hours wrap at 24.
        holder.time_exercises.setText((mHours<10?"0"+mHours:""+mHours)+":"+(mMinutes<10?"0"+mMinutes:""+mMinutes));
        
        // difficulty is appended as "(d/5)" only when it is not zero, so "3" turns the name into
        // "name (3/5)".
        if(Integer.parseInt(stat.difficulty.trim())!=0) {
        	holder.com_name.setText(stat.com_name+" ("+stat.difficulty+"/5)");
        }
        else {
        	holder.com_name.setText(stat.com_name);
        }
        holder.done_exercises.setText(my_done_exercises);
              
       
        return row;
    }
   
    /**
     * This is a per-row cache of the TextViews, found once when the row is inflated.
     */
    static class StatHolder{
        TextView date;
        TextView time_exercises;
        TextView com_name;
        TextView done_exercises;
    }
}
