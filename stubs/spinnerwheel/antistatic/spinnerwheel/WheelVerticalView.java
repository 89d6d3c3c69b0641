// Stand-in for android-spinnerwheel (not served here): the vertical wheel, as layouts name it.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel for layouts: AbstractWheel already scrolls vertically.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        super(context);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
