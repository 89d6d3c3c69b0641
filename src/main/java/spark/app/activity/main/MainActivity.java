/*
 * Hosts the three main tabs in a pager, passes location and city results on to the tab fragments,
 * and drives a deep-link booking flow. A link, or shared text holding one, that passes validation
 * starts a chain: login, or registration if login fails, then adding a vehicle and a card when
 * they are missing, then fetching the lot. The chain ends by opening the reservation details.
 * Every step reads its parameters again from the intent data, and addType carries state between
 * steps. The loader is shown when the flow starts and hidden on its error branches and before each
 * screen launch. Location requests are routed by request code: 700 goes to the fragments plus a
 * city lookup, 701 goes to the lot fetch, and any other code goes to the fragments.
 */
package spark.app.activity.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;

import androidx.constraintlayout.solver.widgets.Rectangle;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.spark.network.models.Place;
import com.spark.network.models.city.City;
import com.spark.network.models.lot.OpngoProperties;
import com.spark.network.models.lot.OwnerId;
import com.spark.network.models.lot.ParkingLot;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.Vehicle;

import java.util.Locale;

import spark.app.activity.main.fragments.book.BookFragment;
import spark.app.activity.main.fragments.find.FindFragment;
import spark.app.activity.main.fragments.pay.PayFragment;
import spark.app.activity.main.menu.car.find.WhereIsMyCarActivity;
import spark.app.activity.main.menu.guide.ParkingGuideActivity;
import spark.app.activity.main.menu.settings.SettingsActivity;
import spark.app.activity.navigation.NavigationActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.menu.OpngoMenuActivity;
import spark.app.activity.opngo.reservation.details.ReservationDetailsActivity;
import spark.app.application.SparkApplication;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.misc.InputValidator;
import spark.app.misc.SharedManager;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.R;
import spark.app.pojos.local.NavigationEvent;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.utils.ShareUtils;
import spark.app.utils.TimeUtils;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;

public class MainActivity extends BaseActivity implements MainView.MainViewListener, FindFragment.FindFragmentListener, PayFragment.PayFragmentListener, BookFragment.BookFragmentListener, MainInteractor.AccountAuthListener, MainInteractor.CarStoreListener, MainInteractor.GetLotListener, MainInteractor.AccountCheckListener, MainInteractor.GetCityListener, LocationServicesManager.LocationAvailableListener, LocationServicesManager.LocationUnavailableListener {

    /**
     * Intent extra that holds the initial tab index. The three values below are used directly as
     * pager positions by setCurrentPage.
     */
    public static final String EXTRA_SELECTED_TAB = "selected_tab";
    public static final int EXTRA_TAB_FIND = 0;
    public static final int EXTRA_TAB_PAY = 1;
    public static final int EXTRA_TAB_BOOK = 2;
    /**
     * Result codes for the screens this activity starts for result. They are kept apart from the
     * location request codes handled in onActivityResult.
     */
    private static final int OPNGO_UNSIGNED_REQUEST_CODE = 931;
    private static final int ADD_CARD_REQUEST_CODE = 932;
    private final InputValidator inputValidator = new InputValidator();
    private final TimeUtils timeUtils = new TimeUtils();
    private MainInteractor mainInteractor;

    private MainView mainView;
    private MainPagerAdapter pagerAdapter;
    /**
     * Sent as the "OpngoAddType" extra to the card screen. Login results set it to 4 when an
     * existing account is used, and a login error resets it to 1 before registration.
     */
    private int addType = 1;
    private LocationServicesManager locationServicesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mainView = new MainViewImpl(LayoutInflater.from(this), null, this);
        mainView.setListener(this);

        mainInteractor = new MainInteractorImpl(getApplication());

        // Falls back to the find tab when the intent has no extras or lacks the key.
        int selectedTab = EXTRA_TAB_FIND;
        if (getIntent().getExtras() != null) {
            selectedTab = getIntent().getExtras().getInt(MainActivity.EXTRA_SELECTED_TAB, EXTRA_TAB_FIND);
        }

        // The adapter is built with the chosen tab so the pager, the tab icons and the current
        // page all start on the same index.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), selectedTab);
        }
        mainView.setPagerAdapter(pagerAdapter, true);
        mainView.setInitialTabsIcons(3, selectedTab);
        mainView.setCurrentPage(selectedTab);

        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }
        // 700: initial location, also used to resolve the current city
        locationServicesManager.getLastKnownLocation(700, this, this);

        // Runs last because it may switch pages and call the interactor, which both exist only
        // from this point.
        handleExternalParameters();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.MAIN;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the location-enable codes, RESULT_OK repeats the request with the same code so the
        // answer comes back through onLocationAvailable. RESULT_CANCELED is treated like a failed
        // lookup. Any other result code is ignored.
        switch (requestCode) {
            // requests that asked the user to enable location
            case 711:
            case 712:
            case 713:
            case 717:
            case 720:
            case 721:
            case 730:
            case 731:
            case 732: {
                switch (resultCode) {
                    case RESULT_OK:
                        if (locationServicesManager == null) {
                            locationServicesManager = new LocationServicesManager(this);
                        }
                        locationServicesManager.getCurrentLocation(requestCode, this);
                        break;
                    case RESULT_CANCELED:
                        onLocationUnavailable(requestCode);
                        break;
                }
                break;
            }
            // Once the sign-in screen succeeds, the whole deep-link flow restarts from the
            // beginning, this time with a registered user.
            case OPNGO_UNSIGNED_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    showLoader();
                    handleExternalParameters();
                }
                break;
            }
            // Once a card has been added, the flow resumes at the lot fetch.
            case ADD_CARD_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    showLoader();
                    getLotFromDeepLinking();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Only fragments the adapter has registered are notified; if none are registered, the call
     * does nothing.
     */
    private void onDeviceLocationIsUnavailable(int requestCode) {
        SparseArray<BaseMainFragment> registeredFragments = pagerAdapter.getRegisteredFragments();
        for (int i = 0; i < registeredFragments.size(); i++) {
            registeredFragments.valueAt(i).onDeviceLocationIsUnavailable(requestCode);
        }
    }

    private void onDeviceLocationIsAvailable(int requestCode, Location location) {
        SparseArray<BaseMainFragment> registeredFragments = pagerAdapter.getRegisteredFragments();
        for (int i = 0; i < registeredFragments.size(); i++) {
            registeredFragments.valueAt(i).onDeviceLocationIsAvailable(requestCode, location);
        }
    }

    private void onDeviceCityIsAvailable(City city) {
        SparseArray<BaseMainFragment> registeredFragments = pagerAdapter.getRegisteredFragments();
        for (int i = 0; i < registeredFragments.size(); i++) {
            registeredFragments.valueAt(i).onDeviceCityIsAvailable(city);
        }
    }

    /**
     * A shared text link is copied into the intent data so it follows the same path as a link that
     * was opened. If the user is not registered, login runs. If the user is registered with the
     * link's "mail", the code checks the vehicle, then the card, then fetches the lot. If the user
     * is registered under another email, the stored user is cleared and login runs.
     */
    private void handleExternalParameters() {
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            String link = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            if (link != null) {
                getIntent().setData(Uri.parse(link));
            }
        }
        final Uri data = getIntent().getData();
        final String action = getIntent().getAction();
        if (inputValidator.areExternalBookingParametersValid(data, action)) {
            showLoader();
            mainView.setCurrentPage(MainActivity.EXTRA_TAB_BOOK);

            OpngoUser opngoUser = OpngoUser.getInstance();
            if (!opngoUser.isRegistered()) {
                loginFromDeepLinking();
            } else if (opngoUser.getContactEmail() != null && opngoUser.getContactEmail().equals(data.getQueryParameter("mail"))) {
                if (!opngoUser.gotVehicle(data.getQueryParameter("vehiclePlate"))) {
                    addType = 4;
                    addVehicleFromDeepLinking();
                } else if (opngoUser.getCreditCards().size() == 0) {
                    addType = 4;
                    addCreditCardFromDeepLinking();
                } else {
                    getLotFromDeepLinking();
                }
            } else {
                opngoUser.clear();
                loginFromDeepLinking();
            }
        }
    }

    /**
     * The validators return -1 for valid input. A bad email ends the flow with a generic error. A
     * bad password opens the sign-in screen with the same link data, and its result returns under
     * OPNGO_UNSIGNED_REQUEST_CODE. Valid input goes to the interactor, which answers through
     * onLoginSuccess or onLoginError.
     */
    private void loginFromDeepLinking() {
        String email = getIntent().getData().getQueryParameter("mail");
        String password = getIntent().getData().getQueryParameter("password");
        if (inputValidator.getEmailErrorStringResource(email) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getPasswordErrorStringResource(password) != -1) {
            hideLoader();
            Intent intent = new Intent(this, OpngoUnsignedActivity.class);
            intent.setData(getIntent().getData());
            intent.setAction(Intent.ACTION_VIEW);
            startActivityForResult(intent, OPNGO_UNSIGNED_REQUEST_CODE);
        } else {
            mainInteractor.login(email, password, this);
        }
    }

    /**
     * Reached after a failed login. The fields are checked in order, and the first invalid one
     * shows the generic error and stops. An empty or missing phone number is replaced by a fixed
     * default before it is checked.
     */
    private void registerFromDeepLinking() {
        String email = getIntent().getData().getQueryParameter("mail");
        String password = getIntent().getData().getQueryParameter("password");
        String firstName = getIntent().getData().getQueryParameter("firstName");
        String lastName = getIntent().getData().getQueryParameter("lastName");
        String phoneString = getIntent().getData().getQueryParameter("phoneNumber");
        String phoneNumber = TextUtils.isEmpty(phoneString) ? "330111111111" : phoneString;
        if (inputValidator.getEmailErrorStringResource(email) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getPasswordErrorStringResource(password) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getFirstNameErrorStringResource(firstName) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getLastNameErrorStringResource(lastName) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getPhoneErrorStringResource(phoneNumber) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else {
            mainInteractor.registerToOpngo(email, password, firstName, lastName, phoneNumber, this);
        }
    }

    /**
     * The email and password come from the stored account, not from the link; only the vehicle
     * name and plate come from the link. Success continues in onAddVehicleSuccess.
     */
    private void addVehicleFromDeepLinking() {
        String email = OpngoUser.getInstance().getContactEmail();
        String password = OpngoUser.getInstance().getPassword();
        String vehicleName = getIntent().getData().getQueryParameter("vehicleName");
        String vehiclePlate = getIntent().getData().getQueryParameter("vehiclePlate");
        if (inputValidator.getEmailErrorStringResource(email) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getPasswordErrorStringResource(password) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getVehicleNameErrorStringResource(vehicleName) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else if (inputValidator.getVehiclePlateErrorStringResource(vehiclePlate) != -1) {
            hideLoader();
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        } else {
            mainInteractor.addVehicle(email, password, vehicleName, vehiclePlate, this);
        }
    }

    private void addCreditCardFromDeepLinking() {
        // The loader is hidden before the card screen opens. Its result returns under
        // ADD_CARD_REQUEST_CODE.
        hideLoader();
        Intent intent = new Intent(this, OpngoAddCardActivity.class);
        intent.putExtra("OpngoAddType", addType);
        intent.putExtra("ShowBookingPromotionDialog", true);
        startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
    }

    /**
     * The lot fetch needs the device position first. Code 701 makes onLocationAvailable continue
     * in getLotFromDeepLinkingWithLocation, and makes onLocationUnavailable end the flow with an
     * error.
     */
    private void getLotFromDeepLinking() {
        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }
        // 701: location for the deep-linked booking
        locationServicesManager.getLastKnownLocation(701, this, this);
    }

    /**
     * A missing parameter makes the parse calls throw NullPointerException, and a non-numeric one
     * throws NumberFormatException. Both end in the generic error. startTime is parsed as a double
     * and then cast, so "12.9" becomes 12 before the precision is adjusted.
     */
    private void getLotFromDeepLinkingWithLocation(Location location) {
        try {
            String lotId = getIntent().getData().getQueryParameter("id");
            double lat = Double.parseDouble(getIntent().getData().getQueryParameter("lat"));
            double lon = Double.parseDouble(getIntent().getData().getQueryParameter("lon"));
            long time = (long) Double.parseDouble(getIntent().getData().getQueryParameter("startTime"));
            long startTime = timeUtils.timestampToGivenPrecisionTimestamp(time, 13);
            float duration = Float.parseFloat(getIntent().getData().getQueryParameter("duration"));
            mainInteractor.getBookableLot(lotId, lat, lon, location.getLatitude(), location.getLongitude(), startTime, duration, SharedManager.getInstance().getUserId(), SparkApplication.getSessionId().toString(), this);
        } catch (NumberFormatException | NullPointerException e) {
            hideLoader();
            FirebaseCrashlytics.getInstance().recordException(e);
            ErrorDialog errorDialog = new ErrorDialog(this, null);
            errorDialog.setErrorType(ErrorType.SPARK);
            errorDialog.show();
        }
    }

    /**
     * An open drawer takes the back press first. Otherwise the current tab's fragment may consume
     * it, and only when it returns false does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        if (mainView.isDrawerOpen()) {
            mainView.closeDrawer();
        } else {
            BaseMainFragment fragment = pagerAdapter.getRegisteredFragment(mainView.getCurrentItem());
            boolean onBackPressed = fragment.onBackPressed();
            if (!onBackPressed) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab gets the colour icon at its position; the TypedArray is recycled once read. The
        // unswipeable area is reset so the previous tab's rectangle stops blocking swipes until
        // the new fragment reports its own. The fragment may be null if the pager has not created
        // it yet.
        mainView.setCurrentPage(tab.getPosition());
        TypedArray icons = getResources().obtainTypedArray(R.array.tabs_color_icons);
        tab.setIcon(icons.getDrawable(tab.getPosition()));
        icons.recycle();

        mainView.setPagerUnswipeableArea(null);
        BaseMainFragment fragment = pagerAdapter.getRegisteredFragment(tab.getPosition());
        if (fragment != null) {
            fragment.onTabSelected();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The tab being left gets back its grey icon.
        TypedArray icons = getResources().obtainTypedArray(R.array.tabs_grey_icons);
        tab.setIcon(icons.getDrawable(tab.getPosition()));
        icons.recycle();

        BaseMainFragment fragment = pagerAdapter.getRegisteredFragment(tab.getPosition());
        if (fragment != null) {
            fragment.onTabUnselected();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting repeats the full selection: icon, page, area reset and the fragment hook.
        onTabSelected(tab);
    }

    @Override
    public void onShowActiveOnStreetClick() {
        mainView.setCurrentPage(MainActivity.EXTRA_TAB_PAY);
    }

    /**
     * A fragment passes up the rectangle it needs kept free of pager swipes, and the view applies
     * it.
     */
    @Override
    public void onUnswipeableRectangleChanged(Rectangle fragmentVisibleRect) {
        mainView.setPagerUnswipeableArea(fragmentVisibleRect);
    }

    @Override
    public void onDrawerButtonClick() {
        mainView.openDrawer();
    }

    @Override
    public void onLocationRequiredWithPrompt(int requestCode) {
        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }
        locationServicesManager.getCurrentLocationWithPrompt(requestCode, this);
    }

    @Override
    public void onLocationRequired(int requestCode) {
        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }
        locationServicesManager.getLastKnownLocation(requestCode, this, this);
    }

    @Override
    public void onCityRequired() {
        // The lambda ignores the request code and turns the location into a city lookup. The city
        // reaches the fragments through onGetCitySuccess.
        locationServicesManager.getLastKnownLocation((requestCode, location) -> mainInteractor.getCity(location.getLatitude(), location.getLongitude(), MainActivity.this));
    }

    @Override
    public void onOpngoServicesClick() {
        // Unregistered users get the sign-in screen. Users missing a card or vehicle, or with an
        // unfinished registration, are sent to complete it. Everyone else gets the menu.
        OpngoUser opngoUser = OpngoUser.getInstance();
        if (!opngoUser.isRegistered()) {
            startActivity(new Intent(this, OpngoUnsignedActivity.class));
        } else if (opngoUser.getCreditCards().size() == 0 || opngoUser.getVehicles().size() == 0 || !opngoUser.isCompleteRegister()) {
            startActivity(new Intent(this, OpngoContinueRegistrationActivity.class));
        } else {
            startActivity(new Intent(this, OpngoMenuActivity.class));
        }
    }

    @Override
    public void onWhereIsMyCarClick() {
        startActivity(new Intent(this, WhereIsMyCarActivity.class));
    }

    @Override
    public void onParkingGuideClick() {
        startActivity(new Intent(this, ParkingGuideActivity.class));
    }

    @Override
    public void onShareClick() {
        ShareUtils.shareIntent(this);
    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onNavigationEventIsAvailable(NavigationEvent navigationEvent) {
        // Navigation reads its options on the way: built from the event's lots, as for the navigation deep link.
        ParkingOptions parkingOptions = new ParkingOptions();
        parkingOptions.addParkingLots(navigationEvent.getParkingLots());
        NavigationActivity.startActivity(this, navigationEvent, parkingOptions);
    }

    @Override
    public void onLoginSuccess(OpngoUser opngoUser) {
        if (!opngoUser.gotVehicle(getIntent().getData().getQueryParameter("vehiclePlate"))) {
            addType = 4;
            addVehicleFromDeepLinking();
        } else if (opngoUser.getCreditCards().size() == 0) {
            addType = 4;
            addCreditCardFromDeepLinking();
        } else {
            getLotFromDeepLinking();
        }
    }

    @Override
    public void onLoginError(String error) {
        addType = 1;
        registerFromDeepLinking();
    }

    @Override
    public void onRegistrationSuccess(OpngoUser opngoUser) {
        addVehicleFromDeepLinking();
    }

    @Override
    public void onRegistrationError(String error) {
        hideLoader();
        ErrorDialog errorDialog = new ErrorDialog(MainActivity.this, null);
        errorDialog.setErrorType(ErrorType.OPNGO);
        errorDialog.show();
    }

    @Override
    public void onAddVehicleSuccess() {
        if (OpngoUser.getInstance().getCreditCards().size() == 0) {
            addCreditCardFromDeepLinking();
        } else {
            getLotFromDeepLinking();
        }
    }

    @Override
    public void onAddVehicleError(String error) {
        hideLoader();
        ErrorDialog errorDialog = new ErrorDialog(this, null);
        errorDialog.setErrorType(ErrorType.OPNGO_VEHICLE);
        errorDialog.show();
    }

    @Override
    public void onGetLotSuccess(ParkingLot parkingLot) {
        if (parkingLot.getOwnerId() != OwnerId.OPNGO) {
            onGetLotError("Not an OPnGO car park");
        } else {
            // %f writes six decimals, so with an English default locale, id "A" at 48.5 and 2.25
            // gives "A48.5000002.250000". A locale that uses a comma as decimal separator changes
            // the string.
            String modelId = String.format(Locale.getDefault(), "%s%f%f", parkingLot.getId(), parkingLot.getLat(), parkingLot.getLon());
            long time = (long) Double.parseDouble(getIntent().getData().getQueryParameter("startTime"));
            // The session start uses precision 10, while the lot request in
            // getLotFromDeepLinkingWithLocation used 13.
            long startTime = timeUtils.timestampToGivenPrecisionTimestamp(time, 10);
            float duration = Float.parseFloat(getIntent().getData().getQueryParameter("duration"));

            ParkingSession parkingSession = new ParkingSession(0);
            parkingSession.setModelId(modelId);
            parkingSession.setStartTime(startTime);
            // The stop time adds duration × 3600 to the start, so a duration of 2.5 adds 9000.
            parkingSession.setStopTime(startTime + (long) (duration * 3600));
            parkingSession.setAssetName(parkingLot.getName());
            // The short address is used when the lot has one; otherwise the lot's location
            // description is used.
            parkingSession.setLocationName(parkingLot.getSparkAddress() != null ? parkingLot.getSparkAddress().getShortAddress() : parkingLot.getLocationDescription());
            Location endParkingLocation = new Location("");
            endParkingLocation.setLatitude(parkingLot.getLat());
            endParkingLocation.setLongitude(parkingLot.getLon());
            parkingSession.setLocation(endParkingLocation);
            parkingSession.setCurrencyChar(parkingLot.getCurrencyChar());
            parkingSession.setOwnerPartnerId(((OpngoProperties) parkingLot.getOwnerProperties()).getPartnerId());
            parkingSession.setAssetOwnerUniqueId(((OpngoProperties) parkingLot.getOwnerProperties()).getAssetOwnerUniqueId());
            parkingSession.setCost(((OpngoProperties) parkingLot.getOwnerProperties()).getParkingPrice());
            // Access modes are appended in a fixed order, one for each flag set: OD, QR, BT, VOUC.
            if (((OpngoProperties) parkingLot.getOwnerProperties()).isHandsOnWheel()) {
                parkingSession.getAccessModes().add("OD");
            }
            if (((OpngoProperties) parkingLot.getOwnerProperties()).isQrCode()) {
                parkingSession.getAccessModes().add("QR");
            }
            if (((OpngoProperties) parkingLot.getOwnerProperties()).isBluetooth()) {
                parkingSession.getAccessModes().add("BT");
            }
            if (((OpngoProperties) parkingLot.getOwnerProperties()).isVoucher()) {
                parkingSession.getAccessModes().add("VOUC");
            }

            // The subject is set only when the stored account has a vehicle matching the link's
            // plate.
            Vehicle vehicle = OpngoUser.getInstance().getVehicle(getIntent().getData().getQueryParameter("vehiclePlate"));
            if (vehicle != null) {
                parkingSession.setSubject(vehicle.getNumber());
            }

            Place place = parkingLot.getSparkAddress();
            hideLoader();
            Intent intent = new Intent(this, ReservationDetailsActivity.class);
            // The reservation screen receives the session together with the lot's address; the
            // loader is hidden just before it opens.
            intent.putExtra("OpngoAddType", 2);
            intent.putExtra("SelectedAddress", place);
            intent.putExtra("Reservation", parkingSession);
            startActivity(intent);
        }
    }

    @Override
    public void onGetLotError(String error) {
        hideLoader();
        ErrorDialog errorDialog = new ErrorDialog(MainActivity.this, null);
        errorDialog.setErrorType(ErrorType.SPARK);
        errorDialog.show();
    }

    @Override
    public void onLocationAvailable(int requestCode, Location bestLocation) {
        // Code 700 also starts the city lookup. Code 701 continues the deep-link lot fetch and is
        // not passed to the fragments. Every other code goes to the fragments only.
        switch (requestCode) {
            case 700: {
                onDeviceLocationIsAvailable(requestCode, bestLocation);
                mainInteractor.getCity(bestLocation.getLatitude(), bestLocation.getLongitude(), MainActivity.this);
                break;
            }
            case 701: {
                getLotFromDeepLinkingWithLocation(bestLocation);
                break;
            }
            default: {
                onDeviceLocationIsAvailable(requestCode, bestLocation);
                break;
            }
        }
    }

    @Override
    public void onLocationUnavailable(int requestCode) {
        // A failed 701 lookup ends the deep-link flow with the generic error. Other failures are
        // passed on to the fragments.
        switch (requestCode) {
            case 701: {
                hideLoader();
                ErrorDialog errorDialog = new ErrorDialog(MainActivity.this, null);
                errorDialog.setErrorType(ErrorType.SPARK);
                errorDialog.show();
                break;
            }
            default: {
                onDeviceLocationIsUnavailable(requestCode);
                break;
            }
        }
    }

    @Override
    public void onGetCitySuccess(City city) {
        // The city is passed on to every registered tab fragment.
        MainActivity.this.onDeviceCityIsAvailable(city);
    }

    @Override
    public void onGetCityError(String error) {

    }

}
