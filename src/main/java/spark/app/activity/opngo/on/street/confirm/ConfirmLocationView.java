/*
 * Contract between the confirm-location screen's presenter and its view: the presenter pushes in
 * texts, icons, visibilities, button states and animations, reads map geometry out, and receives
 * user actions through the nested listener. A listener has to be set before clicks or the
 * map-layout callback can reach it, and unbind ends the view's use of its widgets.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.graphics.PointF;
import android.view.ViewGroup;

import androidx.constraintlayout.solver.widgets.Rectangle;

import spark.app.activity.MvpView;

public interface ConfirmLocationView extends MvpView {
    void setListener(ConfirmLocationViewListener listener);

    void unbind();

    void setCityText(CharSequence text);
    void setAddressText(CharSequence text);
    void setLocationText(CharSequence text);
    void clearLocationTexts();
    void setErrorText(CharSequence text);
    void setConfirmText(CharSequence text);
    void setSessionsText(CharSequence text);
    void setExplanationText(CharSequence text);
    void setSessionsIcon(int resId);
    void setSessionsScale(int scaleX, int scaleY, boolean animate);
    void setDisplayedChild(int childIndex);
    void setConfirmButtonEnabled(boolean enabled);
    void setConfirmButtonError();
    void setBackButtonVisibility(int visibility);
    void setOnStreetRedirectsListVisibility(int visibility);
    int getOnStreetRedirectsListVisibility();
    void setWebsiteVisibility(int visibility);
    int getWebsiteVisibility();

    void setOnStreetRedirectsListAdapter(OnStreetRedirectsAdapter adapter);
    void openWebsite(CharSequence url);
    boolean canWebsiteGoBack();
    void websiteGoBack();

    PointF getMapCenter();
    Rectangle getMapRectangle();
    ViewGroup getMapContainer();

    /**
     * Defers the work until the map container's pending layout pass has run, then reports back
     * through onMapContainerLayoutFinish, so map geometry read in that callback reflects measured
     * sizes.
     */
    void postMapContainer();
    void animateMeterUp();
    void animateMeterDown();

    /**
     * Receives the user's actions. onConfirmLocationClick carries the index of the child the
     * ViewAnimator was showing, so one button can mean different steps.
     */
    interface ConfirmLocationViewListener {
        void onConfirmLocationClick(int displayedChild);
        void onBackButtonClick();
        void onParkingListClick();
        void onFindMyLocationClick();
        void onMapContainerLayoutFinish();
    }
}
