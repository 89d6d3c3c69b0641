/*
 * Callback for the end of the list's shrink animation, with the center view's on-screen position.
 */
package spark.app.view.search_address;

import android.graphics.PointF;

public interface AddressListViewListener {
    void onShowMapAnimationEnd(PointF centerPoint);
}
