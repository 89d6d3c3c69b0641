/*
 * Contract between the fragment and its screen view: the fragment pushes display state through
 * setters and reads the chosen parking duration, and the view reports user actions back through
 * ReservationViewListener.
 */
package spark.app.activity.find.reservation;

import spark.app.activity.MvpView;
import spark.app.pojos.local.ParkingDuration;
import spark.app.views.TopBarLayout;

public interface NewReservationView extends MvpView {

    void setListener(ReservationViewListener listener);

    void unbind();

    void setSearchBarText(CharSequence text);

    void setPrebookingAlpha(float alpha);

    void setMonthlyPlanAlpha(float alpha);

    void setPrebookingEnabled(boolean isEnabled);

    void setMonthlyPlanEnabled(boolean isEnabled);

    void setRecommendButtonEnabled(boolean isEnabled);

    void setTopBarVisibility(int visibility);

    ParkingDuration getParkingDuration();


    /**
     * Extends the top-bar callback, so one listener also receives back and action-button clicks;
     * the touch methods return whether the touch is consumed.
     */
    interface ReservationViewListener extends TopBarLayout.TopBarComponentCallback {
        void onSearchBarClick();

        void onRecommendCarparkClick();

        boolean onPrebookingTouch();

        boolean onMonthlyPlanTouch();
    }


}
