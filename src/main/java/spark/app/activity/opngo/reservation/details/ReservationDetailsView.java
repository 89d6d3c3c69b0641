/*
 * Declares what the reservation details screen must offer its presenter. This covers setters for
 * the text, styled text, colours, sizes and visibility of each section, and a few getters that
 * read back the confirm button and the loading indicator. A nested listener carries taps and
 * layout completion from the screen back to the presenter.
 */
package spark.app.activity.opngo.reservation.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;
import spark.app.view.popup.BottomPopupComponent;

/**
 * Reservation details screen view
 */
public interface ReservationDetailsView extends MvpView {

    /**
     * The given listener receives every tap and layout event declared in
     * ReservationDetailsViewListener below.
     */
    void setListener(ReservationDetailsViewListener listener);

    // Methods for fullscreen fragment top bar
    void setTotalText(CharSequence totalText);

    /**
     * An alternative to setTotalText for a total whose parts carry their own spans.
     */
    void setTotalSpannableText(SpannableStringBuilder spannableText);

    // Methods for Vehicle container
    void setVehicleText(CharSequence vehicleText);
    void setVehicleQRIcon(int vehicleQRIcon);
    void setPedestrianCodeText(CharSequence pedestrianCodeText);
    void setPedestrianCodeContainerVisibility(int visibility);
    void setPaymentTriangleVisibility(int visibility);

    // Methods for confirm layout
    void setConfirmText(CharSequence confirmText);
    /**
     * Reads back the confirm label as a String, so the presenter can check what is currently
     * shown.
     */
    String getConfirmText();
    void setConfirmTextSize(float confirmTextSize);
    void setConfirmBackground(int confirmBackground, int color);
    /**
     * Sets the text and background colours together with the enabled state in one call.
     */
    void setConfirmColor(int textColor, int backgroundColor, boolean enabled);
    void setConfirmVisibility(int confirmVisibility);
    void setConfirmEnabled(boolean enabled);
    void setConfirmBottomPadding(int bottom);
    void removeConfirmMargin();


    void setArrivalText(CharSequence arrivalText);
    void setUntilText(CharSequence untilText);
    void setPhoneText(CharSequence phoneText);
    void setCardText(CharSequence cardText);

    void setDestinationContainerVisibility(int destinationContainerVisibility);
    void setDestinationText(CharSequence destinationText);

    void setCarparkNameText(CharSequence carparkNameText);
    void setCarparkAddressText(CharSequence carparkAddressText);
    void setCarParkArrowVisibility(int visibility);

    void setLoadingIndicatorVisibility(int visibility, boolean quick);
    /**
     * Lets the presenter read the indicator's current visibility, for example to check whether it
     * is still showing.
     */
    int getLoadingIndicatorVisibility();
    void setLoadingIndicatorColor(int color);
    void setFragmentContainerVisibility(int fragmentContainerVisibility);
    void addPopupComponent(BottomPopupComponent popupComponent);
    void drawLines(Context context, int color);

    void setCancelHintVisibility(int visibility);

    void setQRAccessVisibility(int visibility);
    void setVoucherAccessVisibility(int visibility);
    void setHowAccessVisibility(int visibility);
    void setBlueToothAccessVisibility(int visibility);
    void setCreditCardContainerVisibility(int visibility);

    /**
     * Callbacks from the screen to its presenter; the top bar events come from the inherited
     * TopBarLayoutListener.
     */
    interface ReservationDetailsViewListener extends TopBarLayoutListener {
        void onVehicleClick();
        void onPhoneClick();
        void onCardClick();
        void onCarparkMapClick();
        void onConfirmClick();
        /**
         * This is not a tap: it reports that the data container has finished laying out.
         */
        void onDataContainerLayoutFinish();

        void onVehicleQRClick();
        void onTicketAccessClick();
        void onQRAccessClick();
        void onHowAccessClick();
        void onBTAccessClick();
    }

    /**
     * Exposes the confirm button's current text colour states.
     */
    ColorStateList getConfirmTextColors();
}
