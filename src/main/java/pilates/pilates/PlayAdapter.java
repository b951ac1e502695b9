/*
 * Fills each workout row from the Exercise array given to the constructor. When the list offers a
 * recycled row, that row and the ExerciseHolder kept in its tag are reused. The row whose position
 * equals page_play.LVSelectedItem gets a pale yellow background, and every other row is set
 * transparent.
 */
package pilates.pilates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter showing one Exercise per row of the workout. The row at page_play.LVSelectedItem is
 * highlighted.
 */
public class PlayAdapter extends ArrayAdapter<Exercise> {

	Context 			context;
	int 				layoutResourceId;
	Exercise[] 	data = null;

	public PlayAdapter(Context context, int layoutResourceId, Exercise[] data){
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        ExerciseHolder holder = null;

        // Only a fresh row is inflated and looked up; a recycled one already carries its holder.
        if(row == null){
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ExerciseHolder();
            holder.icon = (ImageView)row.findViewById(pilates.coach.R.id.img);
            holder.name = (TextView)row.findViewById(pilates.coach.R.id.text1);
            holder.seconds = (TextView)row.findViewById(pilates.coach.R.id.text2);

            row.setTag(holder);
        }
        else {
            holder = (ExerciseHolder)row.getTag();
        }

        // position indexes data directly, so data must hold one entry for every row the list asks
        // for.
        Exercise exercise = data[position];
        holder.icon.setImageResource(exercise.icon);
        holder.name.setText(exercise.name);
        holder.seconds.setText(exercise.seconds);

        // The current exercise is highlighted
        if (position == page_play.LVSelectedItem) {
        	row.setBackgroundColor(Color.rgb(255, 224, 130));
        }
        else {
        	// The reset is needed because a recycled row may still carry the highlight of an
        	// earlier position.
        	row.setBackgroundColor(Color.TRANSPARENT);
        }

        return row;
    }

    /**
     * Caches a row's views in its tag to skip repeated lookups.
     */
    static class ExerciseHolder{
        ImageView icon;
        TextView name;
        TextView seconds;
    }
}
