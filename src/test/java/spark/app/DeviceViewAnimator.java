package spark.app;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own ViewAnimator shadow keeps the shown child's index apart from
 * ViewAnimator's, which ViewSwitcher.getNextView reads, so a TextSwitcher's second text went into
 * the child on screen and the one shown stayed empty. This shadow leaves ViewAnimator's own code to
 * run, as on a device (robolectric.properties names it).
 */
@Implements(ViewAnimator.class)
public class DeviceViewAnimator extends ShadowViewGroup {
}
