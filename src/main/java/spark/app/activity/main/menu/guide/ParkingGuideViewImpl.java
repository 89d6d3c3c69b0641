/*
 * Implements the parking guide view on top of the activity's own content: the top bar and web view
 * are bound from the activity, while the separately inflated rootView is only handed out by
 * getRootView. The constructor sets the top bar's close icon and title and registers itself for
 * the bar's callbacks, which it forwards to the listener given later through setListener.
 */
package spark.app.activity.main.menu.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import spark.app.parking.R;
import spark.app.view.SparkWebView;
import spark.app.views.TopBarLayout;

public class ParkingGuideViewImpl implements ParkingGuideView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.guide_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.spark_web_view_tourist_fragment)
    SparkWebView sparkWebView;

    private ParkingGuideViewListener listener;
    private View rootView;

    public ParkingGuideViewImpl(final LayoutInflater inflater, final ViewGroup container, final Activity activity) {
        rootView = inflater.inflate(R.layout.activity_parking_guide, container, false);

        // Binding against the activity means the activity must already have set its content view,
        // or the required lookups fail.
        ButterKnife.bind(this, activity);

        topBarLayout.setTopBarComponentCallback(this);
        topBarLayout.setBackImage(R.drawable.close);
        topBarLayout.setTitle(activity.getString(R.string.parking_guide));
    }

    @Override
    public void setListener(final ParkingGuideViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadWebView(final CharSequence touristWebSite) {
        sparkWebView.loadUrl(String.valueOf(touristWebSite));
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackClick() {
        // Clicks that arrive before setListener are ignored.
        if(listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public void onActionButtonClick() {
        if(listener != null) {
            listener.onActionButtonClick();
        }
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept, so there is nothing to save or restore.
        return null;
    }
}
