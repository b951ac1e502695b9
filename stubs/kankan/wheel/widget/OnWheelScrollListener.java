// Stand-in for the wheel widget library's OnWheelScrollListener: told when the user starts
// dragging a WheelView and when the drag has ended and the wheel's current item is settled.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
