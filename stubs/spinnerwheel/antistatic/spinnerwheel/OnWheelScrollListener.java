// Stand-in for android-spinnerwheel (not served here): the wheel's scrolling listener.
package antistatic.spinnerwheel;

/**
 * Told when a wheel starts scrolling (a drag or an animated move) and when it settles on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
