/*
 * Contract between the on-street payment screen's presenter and its view. The presenter pushes
 * texts, picker values, popup items and enabled or loading states in, and the view reports user
 * actions back through the nested listener. That listener also receives top bar and duration
 * callbacks by extending those interfaces.
 */
package spark.app.activity.opngo.on.street.payment;

import com.spark.network.models.opngo.Vehicle;
import com.spark.network.models.opngo.data.OpngoPaymentSource;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OnStreetPaymentView extends MvpView {

    void setListener(OnStreetPaymentViewListener listener);

    void showCardsPopup();

    /**
     * Returns whether the popup was actually hidden.
     */
    boolean hideCardsPopup();

    void setCreditCardsPopupItems(int selectedCardId, List<OpngoPaymentSource> items);

    void showVehiclesPopup();

    boolean hideVehiclesPopup();

    void setVehiclesPopupItems(Vehicle selected, List<Vehicle>vehicles);

    void setAddressText(CharSequence address);

    void setLocationText(CharSequence location);

    void setVehicleText(CharSequence text);

    void setCreditCardText(CharSequence text);

    void setConfirmText(CharSequence text);

    void setCostText(CharSequence text);

    void setVisitorPickerInfo(CharSequence text);

    void setVisitorPickerDays(List<DateTime> days);

    void setVisitorPickerHours(List<DateTime> hours);

    void setResidentPickerInfo(CharSequence text);

    void setResidentPickerDays(List<DateTime> days);

    void setResidentPickerHours(List<DateTime> hours);

    void setParkingAvailability(int index, boolean available);

    void reselectCurrentTime();

    void setConfirmButtonEnabled(boolean enabled);

    /**
     * Takes a View visibility constant.
     */
    void setLoaderVisibility(int visibility);

    void unbind();

    interface OnStreetPaymentViewListener extends TopBarLayoutListener, OnStreetParkingDurationListener {
        void onVehicleClick();

        void onCreditCardClick();

        void onConfirmClick();

        void onBottomTitleActionClicked();

        /**
         * Returns whether the tap on a popup row was handled.
         */
        boolean onBottomItemClicked(int position);
    }
}
