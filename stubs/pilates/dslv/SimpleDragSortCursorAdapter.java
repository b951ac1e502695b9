// Stand-in for the drag-sort-listview library's SimpleDragSortCursorAdapter: a
// SimpleCursorAdapter (columns bound to TextViews / ImageViews) whose rows are shown in an
// order the user can change. It keeps the display order as a list of cursor positions: rows
// can be moved (drop) or removed (remove) without touching the cursor, and
// getCursorPositions() tells which cursor row each display row shows.
package pilates.dslv;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

import pilates.coach.R;

public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {
    /** Display row i shows cursor row positions.get(i). */
    private ArrayList<Integer> positions;
    /** How many cursor rows the list has taken in so far (removed rows included). */
    private int knownCount;

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        resetPositions();
    }

    private ArrayList<Integer> positions() {
        if (positions == null) {
            positions = new ArrayList<Integer>();
            knownCount = 0;
        }
        return positions;
    }

    private void resetPositions() {
        positions().clear();
        knownCount = 0;
        syncWithCursor();
    }

    /** Takes in cursor rows added since last time (appended at the end, in order). */
    private void syncWithCursor() {
        ArrayList<Integer> list = positions();
        Cursor c = getCursor();
        int count = (c == null || c.isClosed()) ? 0 : c.getCount();
        if (count > knownCount) {
            for (int p = knownCount; p < count; p++) {
                list.add(p);
            }
        } else if (count < knownCount) {
            // the cursor lost rows: drop the positions that no longer exist
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) >= count) {
                    list.remove(i);
                }
            }
        }
        knownCount = count;
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // emptied first, so the notification sent from inside swapCursor refills it from c
        positions().clear();
        knownCount = 0;
        Cursor old = super.swapCursor(c);
        syncWithCursor();
        super.notifyDataSetChanged();
        return old;
    }

    @Override
    public void notifyDataSetChanged() {
        syncWithCursor();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (getCursor() == null) {
            return 0;
        }
        return positions().size();
    }

    private int cursorPosition(int displayPosition) {
        return positions().get(displayPosition);
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(cursorPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(cursorPosition(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(cursorPosition(position), convertView, parent);
        View removeButton = view.findViewById(R.id.click_remove);
        if (removeButton != null) {
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0 && position < getCount()) {
                        remove(position);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(cursorPosition(position), convertView, parent);
    }

    /** A column holding a drawable resource id shows that drawable; an empty value clears it. */
    @Override
    public void setViewImage(ImageView v, String value) {
        if (value == null || value.length() == 0) {
            v.setImageDrawable(null);
            return;
        }
        int resId;
        try {
            resId = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            super.setViewImage(v, value);
            return;
        }
        if (resId == 0) {
            v.setImageDrawable(null);
        } else {
            v.setImageResource(resId);
        }
    }

    /** Moves the row shown at display position from to display position to. */
    public void drop(int from, int to) {
        ArrayList<Integer> list = positions();
        if (from < 0 || from >= list.size() || to < 0 || to >= list.size()) {
            return;
        }
        if (from != to) {
            Integer moved = list.remove(from);
            list.add(to, moved);
        }
        notifyDataSetChanged();
    }

    /** Removes the row shown at display position which (the cursor itself is not changed). */
    public void remove(int which) {
        ArrayList<Integer> list = positions();
        if (which < 0 || which >= list.size()) {
            return;
        }
        list.remove(which);
        notifyDataSetChanged();
    }

    /** A copy of the display order: element i is the cursor position shown at display row i. */
    public ArrayList<Integer> getCursorPositions() {
        return new ArrayList<Integer>(positions());
    }
}
