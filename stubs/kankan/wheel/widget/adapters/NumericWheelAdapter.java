// Stand-in for the wheel widget library's NumericWheelAdapter: supplies a WheelView with the
// numbers min..max as items, as plain numbers or through a String.format pattern such as
// "%02d" (5 shows as "05").
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Number of items, max - min + 1 (0 when max is below min). */
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    /** Text of the item at index (value min + index), or null when index is out of range. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
