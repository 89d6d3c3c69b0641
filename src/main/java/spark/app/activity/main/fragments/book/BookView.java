/*
 * The contract between the bookings fragment and its UI. The fragment drives the list,
 * placeholder, loader, title and add button through it, and receives add and top-bar clicks
 * through BookViewListener.
 */
package spark.app.activity.main.fragments.book;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface BookView extends MvpView {

    /***********************
     *      INNER CLASS:
     ***********************/
    interface BookViewListener extends TopBarLayoutListener {
        void onAddReservationClick();
    }

    /***********************
     *      METHODS:
     ***********************/
    void setListener(BookViewListener bookViewListener);
    void setReservationsAdapter(ReservationsAdapter adapter);
    ReservationsAdapter getReservationsAdapter();
    /**
     * The duration is in milliseconds, as passed to the view property animator.
     */
    void animateReservationsList(int duration);
    void animateReservationsPlaceholder(int duration);
    void setBackgroundText(CharSequence text);
    void setTitle(CharSequence title);
    void setLoadingViewVisibility(int visibility);
    void setNewBookingFABVisibility(int visibility);
    void setNewBookingFABEnabled(boolean enabled);

    void unbind();
}
