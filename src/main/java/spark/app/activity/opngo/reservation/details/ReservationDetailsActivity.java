/*
 * Shows one parking reservation and drives its pre-booking, payment and cancellation through the
 * reservation interactor. onCreate reads the ParkingSession, place, parking options and a mode
 * number from the Intent extras and fills the shared ReservationDetailsView. Mode 2 fetches the
 * car park asset, pre-books a session and lets the user pick vehicle, card and phone before
 * confirming and paying. Mode 3 shows the stored charge and access code and offers cancellation.
 * The reservation field is the state every step reads and updates, and most changes of vehicle,
 * card or phone end in sendParkingBook, which pre-books again. The registrationRequired flag is
 * recomputed on each resume and decides whether confirming pays or sends the user to finish
 * registration.
 */
package spark.app.activity.opngo.reservation.details;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.spark.network.models.Place;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.Vehicle;
import com.spark.network.models.opngo.data.OpngoAsset;
import com.spark.network.models.opngo.data.OpngoPaymentSource;
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import spark.app.activity.opngo.account.CreditCardAdapter;
import spark.app.activity.opngo.account.VehiclesAdapter;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.phone.OpngoAddPhoneActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.AccessTypeDialog;
import spark.app.dialog.BookingConfirmedDialog;
import spark.app.dialog.ConfirmBookingDialog;
import spark.app.dialog.MessageDialog;
import spark.app.dialog.QRDialog;
import spark.app.dialog.loading_indicator.PayingDialog;
import spark.app.parking.R;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.utils.Formatters;
import spark.app.utils.NumberUtils;
import spark.app.utils.TimeUtils;
import spark.app.view.popup.BottomPopupComponent;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;

import timber.log.Timber;

/**
 * Listens to the view, the confirm-booking dialog and the booking-confirmed dialog, so user
 * actions from all three arrive as callbacks on this activity.
 */
public class ReservationDetailsActivity extends BaseActivity implements ReservationDetailsView.ReservationDetailsViewListener, ConfirmBookingDialog.OnBookingListener, BookingConfirmedDialog.OnBookingConfirmedListener {
    /**
     * Request codes for the add-card, add-vehicle and add-phone screens; onActivityResult only
     * checks them to hide the open bottom popup.
     */
    private final static int ADD_CARD_REQUEST_CODE = 932;
    private final static int ADD_VEHICLE_REQUEST_CODE = 933;
    private final static int ADD_PHONE_REQUEST_CODE = 934;

    /**
     * Intent extra keys read in onCreate; EXTRA_ADD_TYPE is also passed, with value 2, to the
     * add-card and add-vehicle screens.
     */
    public static final String EXTRA_RESERVATION = "Reservation";
    public static final String EXTRA_SELECTED_ADDRESS = "SelectedAddress";
    public static final String EXTRA_PARKING_OPTIONS = "ParkingOptions";
    public static final String EXTRA_ADD_TYPE = "OpngoAddType";

    /**
     * Snapshot of the user's cards, null until openChangeCardList fills it; updateReservation
     * compares it with the user's current cards to spot a newly added one.
     */
    private List<OpngoPaymentSource> creditCards;
    private BottomPopupComponent bottomPopupComponent;
    /**
     * Snapshot of the user's vehicles, set by openChangeVehicleList; if the user's list is longer
     * on resume, a vehicle was added and it gets selected.
     */
    private List<Vehicle> vehiclesList;
    /**
     * Created lazily on the first onBookingOk and reused; the failure paths dismiss it only if it
     * exists and is showing.
     */
    private PayingDialog payingLoader;

    /**
     * Screen mode from EXTRA_ADD_TYPE: 2 runs the booking flow and 3 the view-and-cancel flow;
     * with any other value, or with no extras, it stays 0 and neither branch in onCreate runs.
     */
    private int type;
    /**
     * True when the user has no default card or no usable vehicle; while set, card and vehicle
     * changes don't pre-book and confirming opens the registration screen.
     */
    private boolean registrationRequired;
    /**
     * Set by onBookingShowTerms; onCreateForAddition reads it to skip the asset fetch and go
     * straight to the confirm dialog.
     */
    private boolean fromTerms;
    /**
     * The session being shown; it is edited in place as ids, subject and charge arrive, and is
     * replaced by the booked session once payment succeeds.
     */
    private ParkingSession reservation;
    private Place selectedAddress;
    private ParkingOptions parkingOptions;

    /**
     * The month-name format is used for the arrival and until lines on screen; dateTimeFormatter
     * is used for the period text in the confirm dialog.
     */
    private final Formatters.BaseFormatter dateTimeWithMonthNameFormatter = new Formatters.DateTimeWithMonthName();
    private Formatters.BaseFormatter dateTimeFormatter = new Formatters.DateTime();

    private ReservationDetailsView reservationDetailsView;
    private ReservationDetailsInteractor reservationDetailsInteractor;
    private ReservationDetailsAnalyticsSender reservationDetailsAnalyticsSender;

    private TimeUtils timeUtils = new TimeUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_details);

        // Built with a null parent; setListener routes the view's clicks to the overrides below.
        reservationDetailsView = new ReservationDetailsViewImpl(LayoutInflater.from(this), null, this);
        reservationDetailsView.setListener(this);
        reservationDetailsInteractor = new ReservationDetailsInteractorImpl();
        reservationDetailsAnalyticsSender = new ReservationDetailsAnalyticsSender(getApplication());

        // EXTRA_RESERVATION must be supplied, because the lines below dereference reservation
        // without a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reservation = extras.getParcelable(EXTRA_RESERVATION);
            selectedAddress = extras.getParcelable(EXTRA_SELECTED_ADDRESS);
            parkingOptions = extras.getParcelable(EXTRA_PARKING_OPTIONS);
            type = extras.getInt(EXTRA_ADD_TYPE);
        }


        // Starts GONE, because showLoader only acts when the indicator is GONE.
        reservationDetailsView.setLoadingIndicatorVisibility(View.GONE, false);
        reservationDetailsView.setCarparkNameText(reservation.getAssetName());
        reservationDetailsView.setCarparkAddressText(reservation.getAddress());
        reservationDetailsView.setArrivalText(dateTimeWithMonthNameFormatter.format(reservation.getStartTime()));
        reservationDetailsView.setUntilText(dateTimeWithMonthNameFormatter.format(reservation.getAvailableStopTime()));
        // Each access row shows only when its code is among the reservation's access modes; the
        // same codes decide the options in showAccessTypeDialog.
        reservationDetailsView.setHowAccessVisibility(reservation.getAccessModes().contains("OD") ? View.VISIBLE : View.GONE);
        reservationDetailsView.setQRAccessVisibility(reservation.getAccessModes().contains("QR") ? View.VISIBLE : View.GONE);
        reservationDetailsView.setVoucherAccessVisibility(reservation.getAccessModes().contains("VOUC") ? View.VISIBLE : View.GONE);
        reservationDetailsView.setBlueToothAccessVisibility(reservation.getAccessModes().contains("BT") ? View.VISIBLE : View.GONE);

        if (type == 2) {
            onCreateForAddition();
        } else if (type == 3) {
            onCreateForEdit();
        }
    }

    /**
     * Styles the confirm button for paying and shows the destination. It then either opens the
     * confirm dialog directly when fromTerms is set, or fetches the asset, whose callback leads to
     * pre-booking.
     */
    private void onCreateForAddition() {
        // Converts ten density-independent pixels to physical pixels; at density 3.0 this gives
        // 30.
        float density = Resources.getSystem().getDisplayMetrics().density;
        reservationDetailsView.setConfirmBottomPadding((int) (10 * density));
        reservationDetailsView.setConfirmBackground(R.color.turquoise, (int) getResources().getDimension(R.dimen.spark_radius));
        int confirmTextColor = ContextCompat.getColor(this, android.R.color.white);
        reservationDetailsView.setConfirmColor(Color.WHITE, confirmTextColor, false);
        reservationDetailsView.setVehicleQRIcon(R.drawable.arrow_select);
        reservationDetailsView.setPedestrianCodeContainerVisibility(View.GONE);
        reservationDetailsView.setCancelHintVisibility(View.GONE);
        reservationDetailsView.setCarParkArrowVisibility(View.GONE);

        // The destination falls back to the reservation's own address when no place was passed.
        if (selectedAddress != null) {
            String dest = selectedAddress.getDisplayName() + ", " + selectedAddress.getShortAddress();
            reservationDetailsView.setDestinationText(dest);
        } else {
            reservationDetailsView.setDestinationText(reservation.getAddress());
        }

        // Cleared here; onResume recomputes it through updateReservation.
        registrationRequired = false;
        if (fromTerms) {
            updateTotalCharge();
            showConfirmDialog();
        } else {
            // With false, this only disables the confirm button and shows the inline indicator,
            // without the base activity loader.
            showLoader(false);
            reservationDetailsInteractor.getOpngoAsset(OpngoUser.getInstance().getContactEmail(),
                    OpngoUser.getInstance().getPassword(),
                    reservation.getAssetOwnerUniqueId(),
                    reservation.getOwnerPartnerId(),
                    this::onAssetAvailable,
                    this::onAssetUnavailable);
        }
    }

    /**
     * Shows the stored total and access code, and turns the confirm button into a cancel action
     * unless the status is "active". It also hides the destination, card and payment rows.
     */
    private void onCreateForEdit() {
        reservationDetailsView.setLoadingIndicatorColor(ContextCompat.getColor(this, R.color.color_back_6));
        String total_charge = NumberUtils.formatNumber(reservation.getTotalCharge());
        // The currency symbol follows the formatted number only when the reservation has one.
        if (!TextUtils.isEmpty(reservation.getCurrencyChar())) {
            total_charge += reservation.getCurrencyChar();
        }
        reservationDetailsView.setTotalText(total_charge);
        if (TextUtils.isEmpty(reservation.getAccessCode())) {
            reservationDetailsView.setPedestrianCodeContainerVisibility(View.GONE);
        } else {
            reservationDetailsView.setPedestrianCodeText(reservation.getAccessCode());
        }
        // An active session gets no cancel button; any other status shows it, restyled with
        // color_text_2 text and the cancel-reservation label.
        if ("active".equals(reservation.getStatus())) {
            reservationDetailsView.setConfirmVisibility(View.GONE);
        } else {

            reservationDetailsView.removeConfirmMargin();

            reservationDetailsView.setConfirmEnabled(true);
            int confirmTextColor = ContextCompat.getColor(this, R.color.color_text_2);
            reservationDetailsView.setConfirmColor(Color.WHITE, confirmTextColor, false);
            reservationDetailsView.setConfirmTextSize(16.67f);
            reservationDetailsView.setConfirmText(getString(R.string.opngo_services__cancel_reservation));
        }

        findViewById(R.id.reservation_details_rl_dest).setVisibility(View.GONE);
        reservationDetailsView.setCreditCardContainerVisibility(View.GONE);

        reservationDetailsView.setPaymentTriangleVisibility(View.GONE);
        reservationDetailsView.setDestinationContainerVisibility(View.GONE);

    }

    /**
     * Copies the asset and zone ids into the reservation, which sendParkingBook needs before it
     * can pre-book; an access code from the asset replaces the stored one only when it is
     * non-null.
     */
    private void onAssetAvailable(OpngoAsset asset) {
        reservation.setAssetId(asset.getAssetID());
        reservation.setZoneId(asset.getParking().getZoneID());
        if (asset.getAccessCode() != null) {
            reservation.setAccessCode(asset.getAccessCode());
        }

        // Pre-books only when registration is not flagged; otherwise it just hides the loader, and
        // confirming will open registration.
        if (!registrationRequired) {
            sendParkingBook();
        } else {
            hideLoader();
        }
    }

    /**
     * Also serves as the failure callback of the asset fetches started from sendParkingBook.
     */
    private void onAssetUnavailable(SparkError error) {
        if (payingLoader != null && payingLoader.isShowing()) {
            payingLoader.dismiss();
        }

        if (!isFinishing()) {
            // The lambda's type parameter is the ErrorType from the dialog and shadows the mode
            // field. A vehicle error reopens the vehicle list; any other error retries the
            // pre-booking.
            ErrorDialog errorDialog = new ErrorDialog(this, type -> {
                if (type == ErrorType.OPNGO_VEHICLE) {
                    openChangeVehicleList();
                } else {
                    sendParkingBook();
                }
            });

            errorDialog.fromSparkError(error);
            errorDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReservation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results of the add screens are not read; the popup is only hidden, and onResume then
        // finds the new item through updateReservation.
        switch (requestCode) {
            case ADD_CARD_REQUEST_CODE:
            case ADD_VEHICLE_REQUEST_CODE:
            case ADD_PHONE_REQUEST_CODE:
                if (bottomPopupComponent != null) {
                    bottomPopupComponent.hide();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detects a card or vehicle added since the lists were last snapshotted and selects it, then
     * redraws the vehicle, card and phone rows. The set*Data calls are what set
     * registrationRequired again after it is cleared.
     */
    private void updateReservation() {
        registrationRequired = false;
        OpngoUser user = OpngoUser.getInstance();
        Timber.e("updateReservation: creditCards: %s", creditCards != null ? creditCards.size() : "null");
        Timber.e("updateReservation: user: creditCards: %s", user.getCreditCards() != null ? user.getCreditCards().size() : "null");
        // Runs only when a snapshot exists and is shorter than the user's list. For example, a
        // 2-card snapshot against 3 user cards selects the first user card not in the snapshot and
        // asks, through setCreditCard, for it to become the default.
        if (creditCards != null && user.getCreditCards() != null && creditCards.size() < user.getCreditCards().size()) {
            for (OpngoPaymentSource creditCard : user.getCreditCards()) {
                Timber.e("updateReservation: creditCard: %s", creditCard);
                if (!creditCards.contains(creditCard)) {
                    // The snapshot is refreshed before setCreditCard, because that method builds
                    // its id list from creditCards.
                    creditCards.clear();
                    creditCards.addAll(user.getCreditCards());
                    setCreditCard(creditCard, false);
                    break;
                }
            }
        }

        // Vehicles are matched by number, not by object equality. The first user vehicle whose
        // number is not in the snapshot is selected, which also pre-books again through
        // setVehicle.
        if (vehiclesList != null && user.getVehicles() != null && vehiclesList.size() < user.getVehicles().size()) {
            List<Vehicle> vehicles = user.getVehicles();
            Timber.e("updateReservation: vehicles: %d", vehiclesList.size());
            Timber.e("updateReservation: user: vehicles: %d", vehicles.size());
            for (int i = 0; i < vehicles.size(); i++) {
                Vehicle vehicle = vehicles.get(i);
                Timber.e("updateReservation: vehicle: i: %s", vehicle);
                boolean present = false;
                for (int j = 0; j < vehiclesList.size(); j++) {
                    Vehicle v = vehiclesList.get(j);
                    Timber.e("updateReservation: vehicles: j: %s", v);
                    if (vehicle.getNumber().equals(v.getNumber())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    vehiclesList = vehicles;
                    setVehicle(vehicle);
                    break;
                }
            }
        }

        // These calls run even when nothing was added; setVehicleData and setCreditCardData are
        // the only places that set registrationRequired back to true.
        setVehicleData();
        setCreditCardData();
        setPhoneData();
    }

    /**
     * Finds the user's card whose id equals the default card id and shows a short label for it.
     * Without a match, the row is left unchanged and registration is flagged.
     */
    private void setCreditCardData() {
        String title = "";
        OpngoUser user = OpngoUser.getInstance();

        OpngoPaymentSource card = null;
        if (user.getCreditCards() != null) {
            for (OpngoPaymentSource opngoPaymentSource : user.getCreditCards()) {
                if (opngoPaymentSource.getPaymentSourceID() == user.getDefaultCardId()) {
                    card = opngoPaymentSource;
                    break;
                }
            }
        }


        if (card == null) {
            registrationRequired = true;
            return;
        } else {
            String desc = card.getDescription();
            // An empty description leaves the card row as it was but, unlike a missing card, does
            // not flag registration.
            if (TextUtils.isEmpty(desc)) {
                return;
            }

            // The label is the text before the first X plus the text after the last X.
            // "VisaXXXX1234" gives end 4 and start 8, hence "Visa 1234"; "XXXX1234" gets no prefix
            // and becomes " 1234"; a description with no X at all gets an empty label.
            int end = desc.indexOf("X");
            if (end > 0) {
                title = desc.substring(0, end).trim();
            }
            int start = desc.lastIndexOf("X") + 1;
            if (start > 1) {
                title += " " + desc.substring(start);
            }

        }

        reservationDetailsView.setCardText(title);
    }

    /**
     * Shows the name and number of the vehicle matching the reservation's subject, e.g. "Car
     * AB123". It falls back to the default vehicle when either is empty; with no default vehicle,
     * registration is flagged and the row is not updated.
     */
    private void setVehicleData() {
        Vehicle vehicle = OpngoUser.getInstance().getVehicle(reservation.getSubject());
        String title = vehicle.getName();
        String number = vehicle.getNumber();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(number)) {
            vehicle = OpngoUser.getInstance().getDefaultVehicle();
            if (vehicle == null) {
                registrationRequired = true;
                return;
            } else {
                title = vehicle.getName();
                number = vehicle.getNumber();
            }
        }
        title += " " + number;
        reservationDetailsView.setVehicleText(title);
    }

    private void setPhoneData() {
        String phone = OpngoUser.getInstance().getContactPhone();
        // This fixed number is shown as an empty phone; onConfirmClick and openChangePhoneList
        // treat the same value as having no phone.
        if ("330111111111".equals(phone)) {
            reservationDetailsView.setPhoneText("");
        } else {
            reservationDetailsView.setPhoneText(phone);
        }

    }

    private void showConfirmDialog() {
        ConfirmBookingDialog dialog = new ConfirmBookingDialog(this);
        dialog.setListener(this);
        // The period shown comes from getStartTime and getStopTime, while the until line on screen
        // uses getAvailableStopTime.
        dialog.setTimePeriodString(dateTimeFormatter.format(reservation.getStartTime()), dateTimeFormatter.format(reservation.getStopTime()));
        dialog.setCarParkNameString(reservation.getAssetName());
        dialog.show();
    }

    @Override
    public void onBookingOk() {
        if (payingLoader == null) {
            payingLoader = new PayingDialog(this);
        }
        payingLoader.show();
        reservationDetailsInteractor.book(reservation.getSessionId(),
                reservation.getOwnerPartnerId(),
                OpngoUser.getInstance().getContactEmail(),
                OpngoUser.getInstance().getPassword(),
                this::onBookingCompleted,
                this::onBookingFailed);
    }

    @Override
    public void onBookingShowTerms() {
        fromTerms = true;
    }

    /**
     * Builds the access-type list from the reservation's modes in the order 1, 2, 3, 5, moving the
     * tapped type to the front. For example, modes with OD, QR and BT and firstType 3 give [1],
     * then [1, 2], then [3, 1, 2]. When present, type 1 is added first and nothing else is moved
     * ahead of it when it is tapped.
     */
    private void showAccessTypeDialog(int firstType) {
        final ArrayList<Integer> accessTypes = new ArrayList<>();
        if (reservation.getAccessModes().contains("OD")) {
            accessTypes.add(1);
        }
        if (reservation.getAccessModes().contains("QR")) {
            if (firstType == 2)
                accessTypes.add(0, 2);
            else
                accessTypes.add(2);
        }
        if (reservation.getAccessModes().contains("BT")) {
            if (firstType == 3)
                accessTypes.add(0, 3);
            else
                accessTypes.add(3);
        }
        if (reservation.getAccessModes().contains("VOUC")) {
            if (firstType == 5)
                accessTypes.add(0, 5);
            else
                accessTypes.add(5);
        }
        AccessTypeDialog accessTypeDialog = new AccessTypeDialog(this, accessTypes);
        accessTypeDialog.setFirstType(firstType);
        accessTypeDialog.show();
    }

    @Override
    public void onConfirmed() {
        finish();
    }

    @Override
    public void onGoParking() {
        Timber.e("onGoParking: " + reservation.getModelId());
        if (TextUtils.isEmpty(reservation.getModelId())) {
            return;
        }
        reservationDetailsAnalyticsSender.sendNavigatedAnalytics(parkingOptions != null ? (CarParkParkingOption) parkingOptions.getById(reservation.getModelId()) : null);
    }

    @Override
    public void onBookingCanceled() {
        sendBookingAnalytics(reservation, "OPNGO_BOOKING_CONFIRMATION_CANCEL");
    }

    /**
     * Pre-books the car park for the chosen vehicle and period, and on success stores the session
     * id and charge that onBookingOk later pays. It first makes sure the subject, asset id and
     * zone id are set, fetching the asset and returning if an id is missing, and it cancels any
     * earlier session.
     */
    private void sendParkingBook() {
        showLoader(false);

        long startTime = timeUtils.timestampToGivenPrecisionTimestamp(reservation.getStartTime(), 10);
        long endTime = timeUtils.timestampToGivenPrecisionTimestamp(reservation.getAvailableStopTime(), 10);
        // Integer division of the two converted times by 60; e.g. values 5430 apart give a
        // duration of 90.
        long durationMins = (endTime - startTime) / 60;

        // Without a subject, the default vehicle shown on screen is the one pre-booked.
        if (TextUtils.isEmpty(reservation.getSubject()) && OpngoUser.getInstance().getDefaultVehicle() != null) {
            reservation.setSubject(OpngoUser.getInstance().getDefaultVehicle().getNumber());
        }

        // If the zone or asset id is missing, the asset is fetched again. onAssetAvailable
        // then calls this method back once those ids are filled in.
        if (TextUtils.isEmpty(reservation.getZoneId())
                || reservation.getAssetId() <= 0) {

            OpngoUser user = OpngoUser.getInstance();
            reservationDetailsInteractor.getOpngoAsset(user.getContactEmail(),
                    user.getPassword(),
                    reservation.getAssetOwnerUniqueId(),
                    reservation.getOwnerPartnerId(),
                    this::onAssetAvailable,
                    this::onAssetUnavailable);

            return;
        }


        // The cancellation's result is ignored (null callbacks), and prebook is sent right after
        // without waiting for it.
        if (reservation.getSessionId() > 0) { // cancel the existing session before pre-booking again
            reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(), null, null);
        }

        reservationDetailsInteractor.prebook(
                reservation.getAssetOwnerUniqueId(),
                reservation.getSubject(),
                startTime,
                durationMins,
                reservation.getOwnerPartnerId(),
                OpngoUser.getInstance().getContactEmail(),
                OpngoUser.getInstance().getPassword(), session -> {
                    // Analytics are sent for every successful response. The reservation is updated
                    // only when the session has a non-zero id and a positive charge; otherwise the
                    // previous id and confirm text stay.
                    hideLoader();
                    CarParkParkingOption option = parkingOptions != null ? (CarParkParkingOption) parkingOptions.getById(reservation.getModelId()) : null;
                    reservationDetailsAnalyticsSender.sendBookedAnalytics(option, session);
                    try {
                        if (session.getSessionId() != 0 && session.getTotalCharge() > 0) {
                            reservation.setSessionId(session.getSessionId());
                            reservation.setTotalCharge(session.getTotalCharge());
                            reservation.setTotalChargeText(session.getTotalChargeText());
                            reservation.setStartTimeText(session.getStartTimeText());
                            reservation.setStopTimeText(session.getAnticipatedStopTimeText());
                            // Writes the pay label with the new charge text onto the confirm
                            // button and redraws the total.
                            updateTotalCharge();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Same handling as onAssetUnavailable: the loaders are hidden and, unless the
                    // activity is finishing, the error dialog offers a vehicle change or a retry.
                    hideLoader();
                    if (payingLoader != null && payingLoader.isShowing()) {
                        payingLoader.dismiss();
                    }

                    if (!isFinishing()) {
                        ErrorDialog errorDialog = new ErrorDialog(this, type -> {
                            if (type == ErrorType.OPNGO_VEHICLE) {
                                openChangeVehicleList();
                            } else {
                                sendParkingBook();
                            }
                        });

                        errorDialog.fromSparkError(error);
                        errorDialog.show();
                    }
                });
    }

    /**
     * Sets the confirm label to the pay text followed by the charge text, then shows the total.
     * When the undiscounted cost is higher, it is appended with strike-through in cool_grey.
     */
    private void updateTotalCharge() {
        reservationDetailsView.setConfirmText(String.format("%s %s",
                getString(R.string.booking_detailes__confirm_and_pay),
                reservation.getTotalChargeText()));

        if (reservation.getTotalCharge() > 0) {
            SpannableStringBuilder totalText = new SpannableStringBuilder("");

            double total = reservation.getTotalCharge();
            totalText.append(NumberUtils.formatNumber(total));
            if (!TextUtils.isEmpty(reservation.getCurrencyChar())) {
                totalText.append(reservation.getCurrencyChar());
            }
            double cost = reservation.getCost();
            // E.g. total 8 and cost 10 give the formatted 8, two spaces, then the formatted 10,
            // each followed by any currency symbol, with only the second amount spanned; an equal
            // or lower cost adds nothing.
            if (cost > total) {
                totalText.append("  ");
                int from = totalText.length();
                totalText.append(NumberUtils.formatNumber(cost));
                if (!TextUtils.isEmpty(reservation.getCurrencyChar())) {
                    totalText.append(reservation.getCurrencyChar());
                }
                int until = totalText.length();
                int color = ContextCompat.getColor(this, R.color.cool_grey);

                // The anonymous subclass adds strike-through on top of the colour; the span covers
                // only the appended cost, from its first character to the end.
                totalText.setSpan(new ForegroundColorSpan(color) {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setStrikeThruText(true);
                    }
                }, from, until, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            reservationDetailsView.setTotalSpannableText(totalText);
        } else {
            // A zero or negative charge clears the total.
            reservationDetailsView.setTotalText("");
        }
    }

    private void onBookingCompleted(ParkingSession session) {
        Timber.e("handleParkingStop");
        // A session not marked reserved (isReserved not 1) only dismisses the paying dialog; the
        // user stays on this screen with no message.
        if (session.isReserved() != 1) {
            if (payingLoader != null) {
                payingLoader.dismiss();
            }
            return;
        }

        CarParkParkingOption option = parkingOptions != null ? (CarParkParkingOption) parkingOptions.getById(reservation.getModelId()) : null;
        reservationDetailsAnalyticsSender.sendPaidAnalytics(option, session);

        if (payingLoader != null) {
            payingLoader.dismiss();
        }

        // From here on, the reservation field holds the session returned by booking, which is what
        // is stored on the user and logged.
        reservation = session;
        lytics.incrementUserProperty("booking_counter", 1);
        sendBookingAnalytics(reservation, "OPNGO_BOOKING");

        OpngoUser user = OpngoUser.getInstance();
        user.addReservation(reservation);
        user.setOpenSessionPopup(true);

        String totalCharge = session.getTotalChargeText();
        BookingConfirmedDialog dialog = new BookingConfirmedDialog(this, totalCharge, this);
        dialog.show();
    }

    /**
     * Logs the failure and cancels the session under the reservation's current id with the
     * callbacks ignored. It then shows the error dialog, whose retry pre-books again.
     */
    private void onBookingFailed(SparkError error) {
        CarParkParkingOption option = parkingOptions != null ? (CarParkParkingOption) parkingOptions.getById(reservation.getModelId()) : null;
        reservationDetailsAnalyticsSender.sendFailedAnalytics(option, error);

        if (payingLoader != null && payingLoader.isShowing()) {
            payingLoader.dismiss();
        }
        reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(), null, null);

        if (!isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(this, type -> {
                if (type == ErrorType.OPNGO_VEHICLE) {
                    openChangeVehicleList();
                } else {
                    sendParkingBook();
                }
            });

            errorDialog.fromSparkError(error);
            errorDialog.show();
        }
    }

    /**
     * Logs rounded buckets of duration and price. The cast applies before the multiplication: a
     * charge of 3.2 becomes ceil 4.0, int 4, then 16, which roundUpByFactor receives with factors
     * 5 and 20; the duration in minutes goes in with factors 15 and 60.
     */
    private void sendBookingAnalytics(ParkingSession session, String eventName) {
        int parkingDuration = TimeUtils.getDiffBetweenTimes(session.getStartTime(), session.getAvailableStopTime(), Calendar.MINUTE);
        int parkingCharge = (int) Math.ceil(session.getTotalCharge()) * 4;

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("FLOW_TYPE", "RESERVATION");
        properties.put("PRICE", NumberUtils.roundUpByFactor(parkingCharge, 5));
        properties.put("BIG_PRICE", NumberUtils.roundUpByFactor(parkingCharge, 20));
        properties.put("DURATION", NumberUtils.roundUpByFactor(parkingDuration, 15));
        properties.put("BIG_DURATION", NumberUtils.roundUpByFactor(parkingDuration, 60));
        lytics.logEvent(eventName, properties);
    }

    /**
     * Refreshes the card snapshot from the user and shows it in a bottom popup; with no cards, it
     * opens registration instead. Picking a card makes it the default and pre-books again, and the
     * title action cancels the current session and opens the add-card screen.
     */
    private void openChangeCardList() {
        OpngoUser user = OpngoUser.getInstance();
        if (creditCards == null) {
            creditCards = new ArrayList<>();
        }
        creditCards.clear();
        List<OpngoPaymentSource> cards = user.getCreditCards();
        if (cards != null) {
            creditCards.addAll(cards);
        }

        // creditCards is non-null at this point, so only the empty check matters.
        if (creditCards == null || creditCards.isEmpty()) {
            completeRegistration();
            return;
        }

        CreditCardAdapter adapter = new CreditCardAdapter(this, creditCards, user.getDefaultCardId());


        bottomPopupComponent = new BottomPopupComponent(this);
        bottomPopupComponent.setAdapter(adapter);
        bottomPopupComponent.setItemClickedListener(position -> {
            OpngoPaymentSource paymentSource = creditCards.get(position);
            Timber.d("onBottomItemClicked: card: %s", paymentSource);
            setCreditCard(paymentSource, true);
            return false;
        });

        bottomPopupComponent.setTitleActionClickListener(() -> {
            reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(), null, null);
            Intent intent = new Intent(ReservationDetailsActivity.this, OpngoAddCardActivity.class);
            intent.putExtra(EXTRA_ADD_TYPE, 2);
            startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
        });
        // Any dismissal of the popup starts a fresh pre-booking.
        bottomPopupComponent.setDismissedListener(this::sendParkingBook);
        bottomPopupComponent.setId(View.generateViewId());
        reservationDetailsView.addPopupComponent(bottomPopupComponent);

        // setTranslationZ exists from API 21; the value is 15 dp of elevation, e.g. 45 px at
        // density 3.0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            bottomPopupComponent.setTranslationZ(15 * density);
        }

        bottomPopupComponent.setActionImage(R.drawable.add_payment_popup);
        bottomPopupComponent.setTitle(getString(R.string.opngo_services__cradit_card_header));
    }

    /**
     * Makes the card the default locally, then sends all snapshot card ids with the chosen one
     * first; e.g. ids [11, 22, 33] with 22 chosen become [22, 11, 33]. The answer arrives in
     * onCreditCardSelected or onCreditCardSelectionFailed.
     */
    private void setCreditCard(OpngoPaymentSource card, boolean showLoading) {
        Timber.d("setCreditCard: card: %s", card);
        OpngoUser user = OpngoUser.getInstance();
        user.setDefaultCard(card.getPaymentSourceID());
        List<Integer> cardsId = new ArrayList<>(creditCards.size());
        for (OpngoPaymentSource paymentSource : creditCards) {
            if (paymentSource.getPaymentSourceID() == card.getPaymentSourceID()) {
                cardsId.add(0, paymentSource.getPaymentSourceID());
            } else {
                cardsId.add(paymentSource.getPaymentSourceID());
            }
        }

        Timber.d("setCreditCard: cardsId: %s", cardsId);

        // With true, the base activity loader is shown as well, as it is when the user picks a
        // card from the popup.
        showLoader(showLoading);
        reservationDetailsInteractor.selectCreditCard(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(),
                cardsId, this::onCreditCardSelected, this::onCreditCardSelectionFailed);
    }

    /**
     * Recomputes the rows and the registration flag, then either pre-books or just hides the
     * loader. The popup is hidden only while its view is still in the layout, found by the id
     * given when it was added.
     */
    private void onCreditCardSelected(OpngoPaymentSourcesList opngoPaymentSourcesList) {
        updateReservation();
        if (!registrationRequired) {
            sendParkingBook();
        } else {
            hideLoader();
        }
        if (bottomPopupComponent != null && findViewById(bottomPopupComponent.getId()) != null) {
            bottomPopupComponent.hide();
        }
    }

    /**
     * Cancels the current session and shows the error dialog; its retry calls sendParkingBook, not
     * the card selection.
     */
    private void onCreditCardSelectionFailed(SparkError error) {
        if (payingLoader != null && payingLoader.isShowing()) {
            payingLoader.dismiss();
        }
        reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(), null, null);
        if (!isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(this, type -> {
                if (type == ErrorType.OPNGO_VEHICLE) {
                    openChangeVehicleList();
                } else {
                    sendParkingBook();
                }
            });

            errorDialog.fromSparkError(error);
            errorDialog.show();
        }
    }

    /**
     * Lists at most the one contact phone, leaving out an empty phone or the fixed number that
     * setPhoneData hides. Unlike the card and vehicle lists, its title action opens the add-phone
     * screen without cancelling the session.
     */
    private void openChangePhoneList() {
        OpngoUser user = OpngoUser.getInstance();
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(user.getContactPhone()) && !user.getContactPhone().equals("330111111111")) {
            phones.add(user.getContactPhone());
        }
        PhonesAdapter adapter = new PhonesAdapter(phones);

        bottomPopupComponent = new BottomPopupComponent(this);
        bottomPopupComponent.setAdapter(adapter);
        bottomPopupComponent.setTitleActionClickListener(() -> {
            Intent intent = new Intent(this, OpngoAddPhoneActivity.class);
            startActivityForResult(intent, ADD_PHONE_REQUEST_CODE);
        });
        bottomPopupComponent.setDismissedListener(this::sendParkingBook);
        // The tapped position is not used; tapping only redraws the phone row and pre-books again
        // if registration is not flagged.
        bottomPopupComponent.setItemClickedListener(position -> {
            setPhoneData();
            if (!registrationRequired) {
                sendParkingBook();
            }
            return true;
        });
        bottomPopupComponent.setId(View.generateViewId());
        reservationDetailsView.addPopupComponent(bottomPopupComponent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            bottomPopupComponent.setTranslationZ(15 * density);
        }

        bottomPopupComponent.setActionImage(R.drawable.add_payment_popup);
        bottomPopupComponent.setTitle(getString(R.string.opngo_services__my_phones));
    }

    /**
     * Shows the user's vehicles with the default one marked; with none, it opens registration.
     * Picking one makes it the subject through setVehicle, the title action cancels the session
     * and opens the add-vehicle screen, and dismissal pre-books again.
     */
    private void openChangeVehicleList() {
        OpngoUser user = OpngoUser.getInstance();
        vehiclesList = user.getVehicles();
        if (vehiclesList == null || vehiclesList.size() < 1) {
            completeRegistration();
            return;
        }

        List<Vehicle> vehicles = OpngoUser.getInstance().getVehicles();
        VehiclesAdapter adapter = new VehiclesAdapter(user.getDefaultVehicleNumber(), vehicles);

        bottomPopupComponent = new BottomPopupComponent(this);
        bottomPopupComponent.setAdapter(adapter);
        bottomPopupComponent.setTitleActionClickListener(() -> {
            reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(), null, null);
            Intent intent = new Intent(ReservationDetailsActivity.this, OpngoAddVehicleActivity.class);
            intent.putExtra(EXTRA_ADD_TYPE, 2);
            startActivityForResult(intent, ADD_VEHICLE_REQUEST_CODE);
        });
        bottomPopupComponent.setDismissedListener(this::sendParkingBook);
        bottomPopupComponent.setItemClickedListener(position -> {
            setVehicle(vehiclesList.get(position));
            return true;
        });
        bottomPopupComponent.setId(View.generateViewId());
        reservationDetailsView.addPopupComponent(bottomPopupComponent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            bottomPopupComponent.setTranslationZ(15 * density);
        }

        bottomPopupComponent.setActionImage(R.drawable.add_payment_popup);
        bottomPopupComponent.setTitle(getString(R.string.opngo_services__my_vehicles));
    }

    /**
     * The vehicle number becomes the booking subject; after the rows are redrawn, pre-booking runs
     * again only if registration is not flagged.
     */
    private void setVehicle(Vehicle vehicle) {
        reservation.setSubject(vehicle.getNumber());
        updateReservation();
        if (!registrationRequired) {
            sendParkingBook();
        }
    }

    @Override
    public void onHowAccessClick() {
        // Each access row opens the type dialog with its own type first: 1 for the OD row, 3 for
        // BT, 2 for QR and 5 for VOUC.
        showAccessTypeDialog(1);
    }

    @Override
    public void onBTAccessClick() {
        showAccessTypeDialog(3);
    }

    @Override
    public void onQRAccessClick() {
        showAccessTypeDialog(2);
    }

    @Override
    public void onTicketAccessClick() {
        showAccessTypeDialog(5);
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onVehicleQRClick() {
        Timber.e("onClick: QR");
        // The QR dialog is built from the vehicle matching the reservation's subject.
        Vehicle currentVehicle = OpngoUser.getInstance().getVehicle(reservation.getSubject());
        QRDialog qrDialog = new QRDialog(this, currentVehicle);
        qrDialog.show();
    }

    @Override
    public void onVehicleClick() {
        // The vehicle list does not open in mode 3.
        if (type != 3) {
            openChangeVehicleList();
        }
    }

    @Override
    public void onCarparkMapClick() {

    }

    @Override
    public void onCardClick() {
        openChangeCardList();
    }

    @Override
    public void onPhoneClick() {
        openChangePhoneList();
    }

    @Override
    public void onDataContainerLayoutFinish() {
        // Line drawing depends on the mode and runs once the data container has been laid out.
        reservationDetailsView.drawLines(this, type);
    }

    /**
     * In mode 2, a missing phone shows a message and stops; otherwise a flagged registration opens
     * the registration screen, else the confirm dialog. In mode 3, a message dialog asks before
     * cancelling, which ends in onParkingCanceled or onParkingCancellationFailed. An empty confirm
     * label does nothing in either mode.
     */
    @Override
    public void onConfirmClick() {
        if (TextUtils.isEmpty(reservationDetailsView.getConfirmText())) {
            return;
        }
        if (type == 2) {
            OpngoUser opngoUser = OpngoUser.getInstance();
            if (TextUtils.isEmpty(opngoUser.getContactPhone()) || "330111111111".equals(opngoUser.getContactPhone())) {
                new MessageDialog(this)
                        .setFullScreen(true)
                        .setTitleText(getString(R.string.booking_details__missing_phone_number_title))
                        .setMsgText(getString(R.string.booking_details__missing_phone_number_message))
                        .hideNegativeBtn(true)
                        .setPositiveBackLayers(1)
                        .setPositiveColor(R.color.awesome_pink)
                        .setPositiveText(getString(R.string.ok))
                        .show();
                return;
            }
            if (registrationRequired) {
                completeRegistration();
            } else {
                showConfirmDialog();
            }
        } else if (type == 3) {
            new MessageDialog(this)
                    .setPositiveButtonListener(() -> {
                        showLoader(false);
                        reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(),
                                this::onParkingCanceled,
                                this::onParkingCancellationFailed);
                    })
                    .setFullScreen(true)
                    .setTitleText(getString(R.string.alert__cancel_reservation_subtitle))
                    .setMsgText(getString(R.string.opngo_account_alert_caption))
                    .setPositiveBackLayers(1)
                    .setPositiveColor(R.color.awesome_pink)
                    .setPositiveText(getString(R.string.alert__cancel_reservation_first_act_btn))
                    .show();
        }
    }

    /**
     * Removes the reservation from the user's list by session id and lowers booking_counter by
     * one, matching the increment made on booking. It then logs the event and leaves the screen.
     */
    private void onParkingCanceled(ParkingSession result) {
        hideLoader();

        CarParkParkingOption option = parkingOptions != null ? (CarParkParkingOption) parkingOptions.getById(reservation.getModelId()) : null;
        reservationDetailsAnalyticsSender.sendCanceledAnalytics(option, result);
        Timber.e("handleParkingCancel");
        OpngoUser user = OpngoUser.getInstance();
        user.getReservations().remove(user.getReservationById(reservation.getSessionId()));
        lytics.incrementUserProperty("booking_counter", -1);
        sendBookingAnalytics(reservation, "OPNGO_BOOKING_CANCEL");
        onBackPressed();
    }

    /**
     * Here the retry repeats the cancellation rather than a pre-booking; a vehicle error still
     * opens the vehicle list.
     */
    private void onParkingCancellationFailed(SparkError error) {
        hideLoader();
        if (payingLoader != null && payingLoader.isShowing()) {
            payingLoader.dismiss();
        }
        if (!isFinishing()) {
            ErrorDialog errorDialog = new ErrorDialog(this, type -> {
                if (type == ErrorType.OPNGO_VEHICLE) {
                    openChangeVehicleList();
                } else {
                    showLoader(false);
                    reservationDetailsInteractor.cancelBooking(OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), reservation.getSessionId(),
                            this::onParkingCanceled,
                            this::onParkingCancellationFailed);
                }
            });

            errorDialog.fromSparkError(error);
            errorDialog.show();
        }
    }

    /**
     * Opens the registration screen without asking for a result; on return, onResume rereads the
     * user's data.
     */
    public void completeRegistration() {
        startActivity(new Intent(this, OpngoContinueRegistrationActivity.class));
    }

    /**
     * Acts only when the indicator is GONE, so repeated calls leave the button as the first call
     * set it: indicator shown, second confirm colour transparent, button disabled.
     */
    private void showLoader(boolean showBaseLoader) {
        if (reservationDetailsView.getLoadingIndicatorVisibility() == View.GONE) {
            reservationDetailsView.setLoadingIndicatorVisibility(View.VISIBLE, true);
            int confirmTextColor = reservationDetailsView.getConfirmTextColors().getDefaultColor();
            int transparentColor = ContextCompat.getColor(this, android.R.color.transparent);
            reservationDetailsView.setConfirmColor(confirmTextColor, transparentColor, true);
            reservationDetailsView.setConfirmEnabled(false);
        }

        if (showBaseLoader) {
            showLoader();
        }
    }

    @Override
    public void hideLoader() {
        super.hideLoader();
        reservationDetailsView.setLoadingIndicatorVisibility(View.GONE, true);
        int confirmTextColor = reservationDetailsView.getConfirmTextColors().getDefaultColor();
        int transparentColor = ContextCompat.getColor(this, type == 2 ? android.R.color.white : R.color.color_text_2);
        reservationDetailsView.setConfirmColor(confirmTextColor, transparentColor, true);
        reservationDetailsView.setConfirmEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        reservationDetailsAnalyticsSender.sendOnStartAnalytics(type);
    }

    @Override
    public void onStop() {
        reservationDetailsAnalyticsSender.sendOnStopAnalytics(type);
        super.onStop();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.RESERVATION_DETAILS;
    }
}
