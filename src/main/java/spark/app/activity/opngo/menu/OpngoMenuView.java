/*
 * Contract for the account menu screen: one listener method per menu row plus the top-bar back
 * click, setters for the user's name, phone and email, and control of an attached support popup.
 */
package spark.app.activity.opngo.menu;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;
import spark.app.view.popup.BottomPopupComponent;

public interface OpngoMenuView extends MvpView {
    interface OpngoMenuViewListener extends TopBarLayoutListener {
        void onLogOutClick();

        void onEditClick();

        void onSupportClick();

        void onMySubscriptionsClick();

        void onHistoryClick();

        void onPaymentClick();

        void onVehiclesClick();
    }

    void setListener(OpngoMenuViewListener listener);

    void showSupportView(BottomPopupComponent popupComponent);

    /**
     * Returns a View visibility constant.
     */
    int getSupportViewVisibility();

    void setSupportViewVisibility(int visibility);

    void setNameText(CharSequence text);

    void setNumberText(CharSequence text);

    void setEmailText(CharSequence text);
}
