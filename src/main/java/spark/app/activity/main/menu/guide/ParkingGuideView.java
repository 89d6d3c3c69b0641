/*
 * Contract for the parking guide screen: a listener for the top bar's back and action buttons and
 * a call that loads a web page by address.
 */
package spark.app.activity.main.menu.guide;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface ParkingGuideView extends MvpView {

    interface ParkingGuideViewListener extends TopBarLayoutListener {

    }

    void setListener(ParkingGuideViewListener listener);

    void loadWebView(CharSequence touristWebSite);

}
