// Stand-in for the drag-sort-listview library's DragSortListView: a ListView whose rows can be
// reordered by dragging them by their drag handle (the child with id drag_handle). Releasing
// the finger over another row moves the dragged row there through
// SimpleDragSortCursorAdapter.drop(from, to). (Tapping a row's click_remove child removes the
// row; the adapter wires that up in its getView.)
package pilates.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import pilates.coach.R;

public class DragSortListView extends ListView {
    /** Display position (adapter position, headers excluded) of the row being dragged, or -1. */
    private int dragFrom = -1;
    private View draggedRow;
    private float downY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SimpleDragSortCursorAdapter dragSortAdapter() {
        ListAdapter a = getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof SimpleDragSortCursorAdapter ? (SimpleDragSortCursorAdapter) a : null;
    }

    /** Starts a drag when the touch is inside a row's drag handle. */
    private boolean startDragIfOnHandle(MotionEvent ev) {
        SimpleDragSortCursorAdapter adapter = dragSortAdapter();
        if (adapter == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int listPos = pointToPosition(x, y);
        if (listPos == INVALID_POSITION) {
            return false;
        }
        int from = listPos - getHeaderViewsCount();
        if (from < 0 || from >= adapter.getCount()) {
            return false;
        }
        View row = getChildAt(listPos - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        if (!rectInList(handle).contains(x, y)) {
            return false;
        }
        dragFrom = from;
        draggedRow = row;
        downY = ev.getY();
        row.setAlpha(0.6f);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Bounds of a descendant view in this list's coordinates. */
    private Rect rectInList(View v) {
        int left = 0;
        int top = 0;
        View cur = v;
        while (cur != null && cur != this) {
            left += cur.getLeft() - cur.getScrollX();
            top += cur.getTop() - cur.getScrollY();
            ViewParent p = cur.getParent();
            cur = (p instanceof View) ? (View) p : null;
        }
        return new Rect(left, top, left + v.getWidth(), top + v.getHeight());
    }

    private void endDrag() {
        if (draggedRow != null) {
            draggedRow.setAlpha(1f);
            draggedRow.setTranslationY(0);
        }
        draggedRow = null;
        dragFrom = -1;
    }

    /** Display position of the row under y, clamped to the rows of the adapter. */
    private int targetPosition(int x, int y, int adapterCount) {
        // only the height matters: a finger that strayed sideways still picks the row beside it
        int cx = Math.max(0, Math.min(getWidth() - 1, x));
        int listPos = pointToPosition(cx, y);
        if (listPos == INVALID_POSITION) {
            int childCount = getChildCount();
            if (childCount == 0) {
                return dragFrom;
            }
            if (y < getChildAt(0).getTop()) {
                listPos = getFirstVisiblePosition();
            } else {
                listPos = getFirstVisiblePosition() + childCount - 1;
            }
        }
        int to = listPos - getHeaderViewsCount();
        return Math.max(0, Math.min(adapterCount - 1, to));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragFrom < 0 && startDragIfOnHandle(ev)) {
            return true;
        }
        if (dragFrom >= 0) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom < 0) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDragIfOnHandle(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (draggedRow != null) {
                    draggedRow.setTranslationY(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP: {
                int from = dragFrom;
                if (draggedRow != null) {
                    // back in place first, so pointToPosition sees the rows where they are laid out
                    draggedRow.setTranslationY(0);
                }
                SimpleDragSortCursorAdapter adapter = dragSortAdapter();
                int to = adapter == null ? from : targetPosition((int) ev.getX(), (int) ev.getY(), adapter.getCount());
                endDrag();
                if (adapter != null && from >= 0 && to >= 0) {
                    adapter.drop(from, to);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }
}
