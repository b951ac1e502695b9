// Stand-in for the wheel widget library's WheelView: a vertical number picker drawn as a few
// rows around the current item (highlighted). A vertical drag moves the current item by the
// number of item heights dragged (drag up = next item), wrapping when cyclic and clamping
// otherwise; scrolling listeners hear when the drag starts moving and when it has ended.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {
    /** Rows shown at once: the current item in the middle and two on each side. */
    private static final int VISIBLE_ROWS = 5;
    /** Row height used when the view has no height yet (no layout pass), and for wrap_content. */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    // drag state
    private boolean touching;
    private boolean scrolling;
    private float downY;
    private int dragStartItem;
    private float dragOffset; // pixels dragged past the last whole item, for smooth drawing

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(0x3333B5E5);
        linePaint.setColor(0xFF33B5E5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.adapter = viewAdapter;
        currentItem = normalize(currentItem);
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        currentItem = normalize(currentItem);
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Wraps (cyclic) or clamps (not cyclic) an index into the adapter's range. */
    private int normalize(int index) {
        int count = itemCount();
        if (count <= 0) {
            return index;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private int defaultItemHeight() {
        return Math.max(1, Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density));
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h <= 0) {
            return defaultItemHeight();
        }
        return h / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemH = defaultItemHeight();
        textPaint.setTextSize(itemH * 0.6f);
        float maxText = textPaint.measureText("00");
        int count = itemCount();
        for (int i = 0; i < count && i < 1000; i++) {
            CharSequence t = adapter.getItemText(i);
            if (t != null) {
                maxText = Math.max(maxText, textPaint.measureText(t.toString()));
            }
        }
        int width = (int) Math.ceil(maxText) + itemH + getPaddingLeft() + getPaddingRight();
        int height = itemH * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemCount();
        float itemH = itemHeight();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float centerX = (left + right) / 2f;
        float centerY = top + itemH * VISIBLE_ROWS / 2f;

        // band behind the current (middle) row
        canvas.drawRect(left, centerY - itemH / 2f, right, centerY + itemH / 2f, highlightPaint);
        canvas.drawLine(left, centerY - itemH / 2f, right, centerY - itemH / 2f, linePaint);
        canvas.drawLine(left, centerY + itemH / 2f, right, centerY + itemH / 2f, linePaint);

        if (count <= 0) {
            return;
        }
        float textSize = itemH * 0.6f;
        textPaint.setTextSize(textSize);
        // keep the widest item inside the view
        CharSequence sample = adapter.getItemText(count - 1);
        float avail = (right - left) * 0.9f;
        if (sample != null && avail > 0) {
            float w = textPaint.measureText(sample.toString());
            if (w > avail) {
                textPaint.setTextSize(textSize * avail / w);
            }
        }
        float baselineShift = -(textPaint.descent() + textPaint.ascent()) / 2f;

        canvas.save();
        canvas.clipRect(left, top, right, top + itemH * VISIBLE_ROWS);
        int half = VISIBLE_ROWS / 2 + 1; // one extra row each side for the drag offset
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + k * itemH - dragOffset;
            boolean isCurrent = k == 0;
            textPaint.setColor(isCurrent ? Color.BLACK : Color.GRAY);
            textPaint.setTypeface(isCurrent ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(text.toString(), centerX, y + baselineShift, textPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                scrolling = false;
                downY = event.getY();
                dragStartItem = currentItem;
                dragOffset = 0;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    followDrag(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    followDrag(event.getY());
                    touching = false;
                    dragOffset = 0;
                    invalidate();
                    if (scrolling) {
                        scrolling = false;
                        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            l.onScrollingFinished(this);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Sets the current item from how far the finger is from where it went down. */
    private void followDrag(float y) {
        float dragged = downY - y; // positive when the finger moved up
        if (!scrolling && dragged != 0) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
        float itemH = itemHeight();
        int steps = Math.round(dragged / itemH);
        int target = normalize(dragStartItem + steps);
        // when clamped at an end, do not draw the rows pulled past it
        int moved = cyclic ? steps : target - dragStartItem;
        dragOffset = dragged - moved * itemH;
        if (!cyclic) {
            dragOffset = Math.max(-itemH / 2f, Math.min(itemH / 2f, dragOffset));
        }
        currentItem = target;
        invalidate();
    }
}
