/*
 * Builds the reservation details screen from a layout, binds its widgets with ButterKnife, and
 * exposes setters that fill texts, toggle visibilities and style the confirm button. Clicks on the
 * access icons, the detail rows, the confirm button and the top bar's back and action buttons are
 * forwarded to a single ReservationDetailsViewListener. Every forward is guarded by a null check,
 * so events that arrive before setListener are dropped. Once dataContainer has been laid out, the
 * listener is notified. From then on drawLines can read on-screen icon positions and add thin
 * connector lines between the rows. Bottom popups are attached to the outer activity layout.
 */
package spark.app.activity.opngo.reservation.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.dialog.loading_indicator.LoadingIndicatorView;
import spark.app.parking.R;
import spark.app.utils.ViewUtils;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

public class ReservationDetailsViewImpl implements ReservationDetailsView, TopBarLayout.TopBarComponentCallback
{
    /**
     * Null until setListener is called; each forwarding method checks it before use.
     */
    private ReservationDetailsViewListener listener;
    /**
     * Used only by setConfirmColor for the animated text colour change.
     */
    private ViewUtils viewUtils = new ViewUtils();


    @BindView(R.id.activity_reservation_details)
    RelativeLayout activityLayout;

    @BindView(R.id.reservation_details_iv_access_how)
    ImageView ivHOW;

    @BindView(R.id.reservation_details_iv_access_bt)
    ImageView ivBT;

    @BindView(R.id.reservation_details_iv_access_qr)
    ImageView ivQR;

    @BindView(R.id.reservation_details_iv_access_ticket)
    ImageView ivTicket;

    @BindView(R.id.reservation_details_iv_vehicle_qr)
    ImageView ivVehicleQR;

    @BindView(R.id.reservation_details_liv)
    LoadingIndicatorView loadingIndicator;

    @BindView(R.id.reservation_details_fragment)
    ViewGroup fragmentContainer;

    @BindView(R.id.reservation_details_rl_data)
    RelativeLayout dataContainer;

    @BindView(R.id.reservation_details_tv_cancel_info)
    TextView tvCancelHint;

    @BindView(R.id.reservation_details_tv_destination)
    TextView tvDestination;

    @BindView(R.id.reservation_details_tv_carpark)
    TextView tvCarParkName;

    @BindView(R.id.reservation_details_tv_carpark_address)
    TextView tvCarParkAddress;

    @BindView(R.id.reservation_details_tv_pedestrian_code)
    TextView tvPedestrianCode;

    @BindView(R.id.reservation_details_rl_pedestrian_code)
    View vPedestrianCodeContainer;

    @BindView(R.id.reservation_details_tv_arrive)
    TextView tvArrive;

    @BindView(R.id.reservation_details_tv_until)
    TextView tvUntil;

    @BindView(R.id.reservation_details_tv_payment)
    TextView tvTotal;

    @BindView(R.id.reservation_details_tv_card)
    TextView tvCard;

    @BindView(R.id.reservation_details_tv_vehicle)
    TextView tvVehicle;

    @BindView(R.id.reservation_details_tv_phone)
    TextView tvPhone;

    @BindView(R.id.reservation_details_tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.reservation_details_tri2)
    View vPaymentTriangle;

    @BindView(R.id.reservation_details_iv_carpark_map)
    View vCarParkArrow;

    @BindView(R.id.reservation_details_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.reservation_details_rl_card)
    View vCreditCardContainer;

    @BindView(R.id.reservation_details_ll_dest)
    View llDestContainer;

    @BindView(R.id.reservation_details_rl_confirm)
    RelativeLayout rlConfirm;

    @BindView(R.id.reservation_details_ll_confirm)
    LinearLayout llConfirm;


    @BindView(R.id.reservation_details_iv_dest)
    ImageView destinationImageView;

    @BindView(R.id.reservation_details_iv_carpark)
    ImageView carparkImageView;

    @BindView(R.id.reservation_details_iv_time)
    ImageView timeImageView;

    @BindView(R.id.reservation_details_iv_vehicle)
    ImageView carImageView;

    @BindView(R.id.reservation_details_iv_card)
    ImageView cardImageView;

    @BindView(R.id.reservation_details_iv_phone)
    ImageView phoneImageView;

    @BindView(R.id.reservation_details_iv_payment)
    ImageView totalImageView;


    /**
     * Inflated with attachToRoot false, so attaching it to a parent is up to the caller; it also
     * supplies the Context for setConfirmBackground.
     */
    private View rootView;

    public ReservationDetailsViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull Activity activity)
    {
        // Passing container only provides layout params for the root; the view is not added to
        // container here.
        rootView = inflater.inflate(R.layout.activity_reservation_details, container, false);
        // The @BindView fields and @OnClick handlers are resolved in the activity's window, so
        // that hierarchy must already contain these ids when the constructor runs; ButterKnife
        // fails on a missing required view.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        // post defers the callback until after the current message, so it runs after
        // dataContainer's layout pass. A listener set right after construction will therefore
        // still receive onDataContainerLayoutFinish.
        dataContainer.post(() -> {
            if (listener != null) { listener.onDataContainerLayoutFinish(); }
        });
    }


    /**
     * Like the other click handlers below, this only forwards to the listener and does nothing
     * while none is set.
     */
    @OnClick(R.id.reservation_details_iv_carpark_map)
    public void onCarkparkMapClick()
    {
        if (listener != null) { listener.onCarparkMapClick(); }
    }

    @OnClick(R.id.reservation_details_iv_vehicle_qr)
    public void onVehicleQRClick()
    {
        if (listener != null) { listener.onVehicleQRClick(); }
    }

    @OnClick(2131297201)
    public void onVehicleClick()
    {
        if (listener != null) { listener.onVehicleClick(); }
    }

    @OnClick(2131297192)
    public void onCardClick()
    {
        if (listener != null) { listener.onCardClick(); }
    }

    @OnClick(2131297198)
    public void onPhoneClick()
    {
        if (listener != null) { listener.onPhoneClick(); }
    }

    @OnClick(2131297210)
    public void onConfirmClick()
    {
        if (listener != null) { listener.onConfirmClick(); }
    }

    @OnClick(R.id.reservation_details_iv_access_how)
    public void onHowAccessClick()
    {
        if (listener != null) { listener.onHowAccessClick(); }
    }

    @OnClick(R.id.reservation_details_iv_access_bt)
    public void onBTAccessClick()
    {
        if (listener != null) { listener.onBTAccessClick(); }
    }

    @OnClick(R.id.reservation_details_iv_access_qr)
    public void onQRAccessClick()
    {
        if (listener != null) { listener.onQRAccessClick(); }
    }

    @OnClick(R.id.reservation_details_iv_access_ticket)
    public void onTicketAccessClick()
    {
        if (listener != null) { listener.onTicketAccessClick(); }
    }


    /**
     * Replaces any earlier listener; only one receives events at a time.
     */
    @Override
    public void setListener(@NonNull ReservationDetailsViewListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setLoadingIndicatorColor(int color)
    {
        loadingIndicator.setIndicatorColor(color);
    }

    /**
     * Only View.VISIBLE shows the indicator. Any other value, INVISIBLE or GONE alike, takes the
     * hide path, animated when isAnimate is true.
     */
    @Override
    public void setLoadingIndicatorVisibility(int visibility, boolean isAnimate)
    {
        if (visibility == View.VISIBLE)
        {
            if (isAnimate) { loadingIndicator.smoothToShow(); }
            else           { loadingIndicator.show();         }
            return;
        }
        if (isAnimate) { loadingIndicator.smoothToHide(); }
        else           { loadingIndicator.hide();         }
    }

    @Override
    public int getLoadingIndicatorVisibility()
    {
        // Reports the indicator's own View visibility, which may differ from the last value passed
        // above while an animated show or hide is running.
        return loadingIndicator.getVisibility();
    }

    @Override
    public void setVehicleQRIcon(int drawableRes)
    {
        ivVehicleQR.setImageResource(drawableRes);
    }

    @Override
    public void setFragmentContainerVisibility(int visibility)
    {
        fragmentContainer.setVisibility(visibility);
    }

    @Override
    public void setHowAccessVisibility(int visibility)
    {
        ivHOW.setVisibility(visibility);
    }

    @Override
    public void setBlueToothAccessVisibility(int visibility)
    {
        ivBT.setVisibility(visibility);
    }

    @Override
    public void setQRAccessVisibility(int visibility)
    {
        ivQR.setVisibility(visibility);
    }

    @Override
    public void setVoucherAccessVisibility(int visibility)
    {
        ivTicket.setVisibility(visibility);
    }

    @Override
    public void setPedestrianCodeContainerVisibility(int visibility)
    {
        vPedestrianCodeContainer.setVisibility(visibility);
    }

    @Override
    public void setCreditCardContainerVisibility(int visibility)
    {
        vCreditCardContainer.setVisibility(visibility);
    }

    @Override
    public void setCarParkArrowVisibility(int visibility)
    {
        vCarParkArrow.setVisibility(visibility);
    }

    @Override
    public void setCancelHintVisibility(int visibility)
    {
        tvCancelHint.setVisibility(visibility);
    }

    @Override
    public void setPaymentTriangleVisibility(int visibility)
    {
        vPaymentTriangle.setVisibility(visibility);
    }

    @Override
    public void setDestinationContainerVisibility(int visibility)
    {
        llDestContainer.setVisibility(visibility);
    }

    @Override
    public void setDestinationText(CharSequence text)
    {
        tvDestination.setText(text);
    }

    @Override
    public void setCarparkNameText(CharSequence text)
    {
        tvCarParkName.setText(text);
    }

    @Override
    public void setCarparkAddressText(CharSequence text)
    {
        tvCarParkAddress.setText(text);
    }

    @Override
    public void setPedestrianCodeText(CharSequence text)
    {
        tvPedestrianCode.setText(text);
    }

    @Override
    public void setArrivalText(CharSequence text)
    {
        tvArrive.setText(text);
    }

    @Override
    public void setUntilText(CharSequence text)
    {
        tvUntil.setText(text);
    }

    @Override
    public void setTotalText(CharSequence text)
    {
        tvTotal.setText(text);
    }

    /**
     * BufferType.SPANNABLE keeps the builder's spans, such as styled parts of the amount, and lets
     * them be changed after setting.
     */
    @Override
    public void setTotalSpannableText(SpannableStringBuilder text)
    {
        tvTotal.setText(text, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setCardText(CharSequence text)
    {
        tvCard.setText(text);
    }

    @Override
    public void setVehicleText(CharSequence text)
    {
        tvVehicle.setText(text);
    }

    @Override
    public void setPhoneText(CharSequence text)
    {
        tvPhone.setText(text);
    }

    @Override
    public void setConfirmText(CharSequence text)
    {
        tvConfirm.setText(text);
    }

    /**
     * Returns a plain String, so any spans on the confirm text are dropped.
     */
    @Override
    public String getConfirmText()
    {
        return this.tvConfirm.getText().toString();
    }

    @Override
    public void setConfirmTextSize(float size)
    {
        tvConfirm.setTextSize(size);
    }

    /**
     * oldColor is read only on the animated path, as the start of the transition over 300 units of
     * ViewUtils' duration; without animation newColor is applied at once.
     */
    @Override
    public void setConfirmColor(int oldColor, int newColor, boolean isAnimeted)
    {
        if (isAnimeted)
        {
            viewUtils.changeTextColorWithAnimation(tvConfirm, oldColor, newColor, 300);
            return;
        }
        tvConfirm.setTextColor(newColor);
    }

    @Override
    public ColorStateList getConfirmTextColors()
    {
        return tvConfirm.getTextColors();
    }

    @Override
    public void setConfirmEnabled(boolean isEnabled)
    {
        tvConfirm.setEnabled(isEnabled);
    }

    @Override
    public void setConfirmVisibility(int visibility)
    {
        rlConfirm.setVisibility(visibility);
    }

    /**
     * Sets all four paddings, so any left, top or right padding rlConfirm had is reset to zero.
     */
    @Override
    public void setConfirmBottomPadding(int padding)
    {
        rlConfirm.setPadding(0, 0, 0, padding);
    }

    /**
     * Mutates llConfirm's existing layout params in place; the cast requires its parent to be a
     * RelativeLayout, otherwise it throws ClassCastException.
     */
    @Override
    public void removeConfirmMargin()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llConfirm.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }

    /**
     * colorRes is a colour resource used for both the shadow and the fill, so the shadow matches
     * the button colour. The drawable is built for tvConfirm's own size.
     */
    @Override
    public void setConfirmBackground(int colorRes, int radius)
    {
        Drawable drawable = new ShadowFactory(rootView.getContext())
                .setResShadowColor(colorRes)
                .setResBackColor(colorRes)
                .setCornerRadius(radius)
                .setLayersSize(7)
                .setDpPadding(1.0f)
                .create(tvConfirm);
        tvConfirm.setBackground(drawable);
    }

    /**
     * Adds connector lines between row icons inside dataContainer. On-screen positions are only
     * meaningful after layout, so this belongs after onDataContainerLayoutFinish. Every call adds
     * new line views and removes none.
     */
    @Override
    public void drawLines(@NonNull Context context, int itemCount)
    {
        // Line width is one density-independent pixel rounded up to whole pixels, taken from the
        // system display metrics; for example, density 2.75 gives ceil(2.75) = 3 px.
        int mLineWidth = (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density);
        int[] firstLocation = new int[2];
        int[] secondLocation = new int[2];
        int offset = 0;
        // dataContainer's screen y becomes the offset that turns icon screen coordinates into
        // coordinates relative to dataContainer. firstLocation and secondLocation are scratch
        // arrays reused by every drawLineBetweenViews call.
        dataContainer.getLocationOnScreen(firstLocation);
        offset += firstLocation[1];

        View lineOne = new View(context);
        lineOne.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        // The carpark-to-time and time-to-vehicle lines are drawn for any itemCount.
        drawLineBetweenViews(lineOne, carparkImageView, timeImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
        View lineTwo = new View(context);
        lineTwo.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
        drawLineBetweenViews(lineTwo, timeImageView, carImageView, firstLocation, secondLocation, 0, offset, mLineWidth);

        // itemCount 2 adds four more segments: destination to carpark, then vehicle to card, card
        // to phone and phone to total. itemCount 3 skips the destination and card icons and links
        // vehicle to phone and phone to total. Any other count keeps only the two common lines.
        if (itemCount == 2)
        {
            View lineThree = new View(context);
            lineThree.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineThree, destinationImageView, carparkImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
            View lineFour = new View(context);
            lineFour.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineFour, carImageView, cardImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
            View lineFive = new View(context);
            lineFive.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineFive, cardImageView, phoneImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
            View lineSix = new View(context);
            lineSix.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineSix, phoneImageView, totalImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
        }
        else if (itemCount == 3)
        {
            // Links vehicle straight to phone, since the card row is not connected in this case.
            View lineThree = new View(context);
            lineThree.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineThree, carImageView, phoneImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
            View lineFour = new View(context);
            lineFour.setBackgroundColor(ContextCompat.getColor(context, R.color.color_back_19));
            drawLineBetweenViews(lineFour, phoneImageView, totalImageView, firstLocation, secondLocation, 0, offset, mLineWidth);
        }
    }

    /**
     * The popup goes into the outermost RelativeLayout, so it is laid out over the whole screen
     * rather than inside dataContainer.
     */
    @Override
    public void addPopupComponent(BottomPopupComponent popup)
    {
        activityLayout.addView(popup);
    }

    // Adds a vertical line to dataContainer running from the bottom of the first view to the top of the second one.
    private void drawLineBetweenViews(@NonNull View line, @NonNull View first, @NonNull View second, @NonNull int[] firstLocation, @NonNull int[] secondLocation, int roundValue, int offset, int mLineWidth)
    {
        // Both arrays are overwritten here, so values left from earlier calls do not matter.
        first.getLocationOnScreen(firstLocation);
        second.getLocationOnScreen(secondLocation);
        // Only y is shifted into dataContainer coordinates; x stays in screen coordinates.
        // roundValue is 0 from every caller in drawLines, so only offset applies.
        firstLocation[1] -= (roundValue + offset);
        secondLocation[1] -= (roundValue + offset);
        // Height is the gap from the first view's bottom edge to the second view's top edge, so
        // second must sit below first. Example: offset 200, first at screen y 300 with height 40,
        // second at y 420 gives relative y 100 and 220, so the height is 220 - 100 - 40 = 80 px.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(mLineWidth, secondLocation[1] - firstLocation[1] - first.getHeight());
        // The line is centred horizontally on first. For x 50, width 40 and line width 3,
        // leftMargin = 50 - 1 + 20 = 69; integer division drops the half pixel.
        lineParams.leftMargin = firstLocation[0] - (mLineWidth/2) + first.getWidth()/2;
        // Continuing the example, the top margin is 100 + 40 = 140, directly under the first icon.
        lineParams.topMargin = firstLocation[1] + first.getHeight();
        dataContainer.addView(line, lineParams);
    }

    @Override
    public View getRootView()
    {
        return rootView;
    }

    @Override
    public Bundle getViewState()
    {
        return null;
    }

    /**
     * TopBarComponentCallback entry; the top bar's back button is reported to the listener as
     * onBackButtonClick.
     */
    @Override
    public void onBackClick()
    {
        if (listener != null) { listener.onBackButtonClick(); }
    }

    /**
     * Forwards the top bar's action button to the listener under the same name.
     */
    @Override
    public void onActionButtonClick()
    {
        if (listener != null) { listener.onActionButtonClick(); }
    }
}
