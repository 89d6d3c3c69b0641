/*
 * Shows the user's bookings list and runs the new-booking flow inside a child-fragment container.
 * BookViewImpl forwards clicks here, BookInteractorImpl asks for active parking sessions, and the
 * list itself is read from the OpngoUser singleton and swapped into the adapter. The fragment does
 * not ask the platform for location itself. Clicks ask the host through BookFragmentListener with
 * request code 730 or 731, and the host answers through onDeviceLocationIsAvailable or
 * onDeviceLocationIsUnavailable. That answer opens the new-booking screen or fetches parking
 * options, then goes on to each added location-aware child and to the adapter. The add button
 * stays disabled until a city arrives through onDeviceCityIsAvailable.
 */
package spark.app.activity.main.fragments.book;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.spark.network.models.Place;
import com.spark.network.models.city.City;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;

import java.util.ArrayList;
import java.util.List;

import spark.app.activity.find.reservation.NewReservationFragment;
import spark.app.activity.find.results.ResultsActivity;
import spark.app.activity.main.BaseMainFragment;
import spark.app.activity.main.fragments.find.search.SelectDestinationFragment;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.menu.OpngoMenuActivity;
import spark.app.activity.opngo.reservation.details.ReservationDetailsActivity;
import spark.app.base.BaseActivity;
import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.dialog.MessageDialog;
import spark.app.interfaces.LocationAwareClass;
import spark.app.misc.location.CityConsumer;
import spark.app.misc.location.LocationConsumer;
import spark.app.misc.location.PromptLocationConsumer;
import spark.app.parking.ParkingFetcher;
import spark.app.parking.R;
import spark.app.parking.whisper.handlers.WhisperHandler;
import spark.app.pojos.local.NavigationEvent;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;

import timber.log.Timber;

public class BookFragment extends BaseMainFragment implements BookView.BookViewListener,
        BookInteractor.OnGetParkingListListener,  ReservationsAdapter.ShowReservationDetailsListener,
        ReservationsAdapter.NavigationEventListener, NewReservationFragment.NewReservationFragmentListener,
        SelectDestinationFragment.SelectDestinationFragmentListener, WhisperHandler.RecommendationsListener {

    /**
     * It is set in onCreateView and nulled in onDestroyView. Asynchronous callbacks check it for
     * null because they can arrive after the view is gone.
     */
    private BookView bookView;         //View that holds the UI holds the loading orb and the list recycler view etc...
    /**
     * It is created in onCreate, not with the view, so one instance outlives view re-creation.
     */
    private BookInteractor bookInteractor;
    private ReservationsAdapter adapter;
    /**
     * It is replaced from OpngoUser on every resume and on a successful fetch; the adapter is
     * built around it in onViewCreated.
     */
    private List<ParkingSession> reservations;

    /**
     * It is assigned in onAttach and cleared in onDetach. Every location, city and navigation
     * request made by this fragment goes through it.
     */
    private BookFragmentListener listener;    //Activity should implement this interface

    /**
     * The value is cached so that a re-created view can apply it in onViewCreated without asking
     * the host again.
     */
    private City city;

    //booking specific variables
    private Place selectedAddress;
    /**
     * It is set together with selectedAddress before location is requested with code 731. Both are
     * read later by fetchParkingSolutions and startResultsActivity, once location arrives.
     */
    private ParkingDuration parkingDuration;

    public static BookFragment newInstance() {
        return new BookFragment();
    }

    /**
     * Gives the base class the child container id and the two child screen tags this fragment
     * hosts; onBackPressed and the error routing look children up by these same tags.
     */
    public BookFragment() {
        super(R.id.fragment_book_container, new ScreenTag[]{ScreenTag.SELECT_DESTINATION_FRAGMENT, ScreenTag.NEW_RESERVATION_FRAGMENT});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a missing host contract show at attach time, so later listener calls
        // can assume a non-null listener while attached.
        if (context instanceof BookFragmentListener) {
            listener = (BookFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement BookFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bookInteractor = new BookInteractorImpl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book, container, false);
        // BookViewImpl binds its widgets in its constructor, so it must be built from the already
        // inflated root.
        this.bookView = new BookViewImpl(rootView, getActivity());
        this.bookView.setListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is kept across view re-creation and only created the first time, so the adapter
        // always gets a non-null list.
        if (this.reservations == null) {
            this.reservations = new ArrayList<>();
        }
        //set adapter:
        this.adapter = new ReservationsAdapter(getActivity(), reservations, this, this);
        this.bookView.setReservationsAdapter(adapter);

        // Without a city the add button is disabled and the host is asked for one. The host's
        // answer arrives in onDeviceCityIsAvailable, which enables the button only if booking is
        // supported there.
        if (city == null) {
            bookView.setNewBookingFABEnabled(false);
            this.listener.onCityRequired();
        } else {
            onDeviceCityIsAvailable(this.city);
        }

        // Only a registered user is fetched for, with credentials from the OpngoUser singleton.
        // The loader shown here is hidden in both interactor callbacks.
        if (OpngoUser.getInstance().isRegistered()) {
            bookView.setLoadingViewVisibility(View.VISIBLE);
            OpngoUser opngoUser = OpngoUser.getInstance();
            this.bookInteractor.getActiveParkingSessions(opngoUser.getContactEmail(), opngoUser.getPassword(), this);
        } else {
            //opngo user not registered
            bookView.animateReservationsPlaceholder(300);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the singleton on each resume picks up bookings changed in other screens. The
        // list fades in over 200 ms and the placeholder over 300 ms.
        reservations = OpngoUser.getInstance().getReservationsJava();
        adapter.swap(reservations);
        if (reservations.size() > 0) {
            bookView.animateReservationsList(200);
        } else {
            bookView.animateReservationsPlaceholder(300);
        }

        // showNewReservationFragment hides the add button, so resuming must not bring it back over
        // the open new-booking screen.
        NewReservationFragment newReservationFragment = (NewReservationFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.NEW_RESERVATION_FRAGMENT.name());
        if (newReservationFragment == null || !newReservationFragment.isVisible()) {
            // only show the FAB when the new reservation fragment is not visible
            bookView.setNewBookingFABVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.bookView.unbind();
        this.bookView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed whenever either child screen is visible, and the destination screen is
        // checked first. The child gets the first chance to handle back; if it declines, the child
        // back stack is popped. Leaving the new-booking screen also restores the button and title
        // that showNewReservationFragment changed.
        SelectDestinationFragment selectDestinationFragment = (SelectDestinationFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.SELECT_DESTINATION_FRAGMENT.name());
        NewReservationFragment newReservationFragment = (NewReservationFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.NEW_RESERVATION_FRAGMENT.name());
        if ((selectDestinationFragment != null && selectDestinationFragment.isVisible()) || (newReservationFragment != null && newReservationFragment.isVisible())) {
            if (selectDestinationFragment != null && selectDestinationFragment.isVisible()) {
                if (!selectDestinationFragment.onBackPressed()) {
                    getChildFragmentManager().popBackStack();
                }
            } else if (newReservationFragment != null && newReservationFragment.isVisible()) {
                if (!newReservationFragment.onBackPressed()) {
                    getChildFragmentManager().popBackStack();
                    bookView.setNewBookingFABVisibility(View.VISIBLE);
                    this.bookView.setTitle(getString(R.string.opngo_services__my_booking));
                }
            }
            return true;
        }
        // Returning false lets the host handle back itself.
        return false;
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.BOOK_FRAGMENT;
    }

    //ReservationsAdapter.ShowReservationDetailsListener:
    @Override
    public void showReservationDetails(ParkingSession parkingSession) {

        Timber.i("showReservationDetails: %s", parkingSession);
        Intent intent = new Intent(getActivity(), ReservationDetailsActivity.class);
        intent.putExtra("OpngoAddType", 3);
        // selectedAddress stays null until a booking flow has stored one.
        intent.putExtra("SelectedAddress", this.selectedAddress);
        intent.putExtra("Reservation", parkingSession);
        startActivity(intent);
    }

    //BookInteractor.OnGetParkingListListener:
    @Override
    public void onGetParkingListSuccess() {
        // On success the list is read from OpngoUser, because BookInteractorImpl does not pass the
        // fetched sessions on. The adapter is swapped only when the list is non-empty; otherwise
        // the placeholder is shown.
        if (this.bookView == null) {
            return; //View is null, view was destroyed
        }
        bookView.setLoadingViewVisibility(View.GONE);
        reservations = OpngoUser.getInstance().getReservationsJava();
        if (reservations.size() > 0) {
            bookView.animateReservationsList(200);
            adapter.swap(reservations);
        } else {
            bookView.animateReservationsPlaceholder(300);
        }
    }

    @Override
    public void onGetParkingListError(String errorMessage) {
        // The error message is not shown; the loader is hidden and the empty placeholder is
        // revealed.
        if (this.bookView == null) {
            return; //View is null, view was destroyed
        }
        bookView.setLoadingViewVisibility(View.GONE);
        bookView.animateReservationsPlaceholder(300);
    }

    @Override
    public void onAddReservationClick() {
        // The new-booking screen is not opened here: location is requested with a prompt under
        // code 730, and the screen opens in onDeviceLocationIsAvailable once location is granted.
        this.listener.onLocationRequiredWithPrompt(730);
    }

    private void showNewReservationFragment() {
        // The hidden button and the changed title are restored by onBackPressed when this screen
        // is left.
        bookView.setNewBookingFABVisibility(View.GONE);
        this.bookView.setTitle(getString(R.string.navigation_item_title__new_booking));
        NewReservationFragment newReservationFragment = NewReservationFragment.newInstance(false);
        addChildFragment(newReservationFragment, true, true);
    }

    //TopBarLayout:
    @Override
    public void onBackButtonClick() {
        // getActivity() is null once detached, so the click is dropped then.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActionButtonClick() {
        // A user who is not registered goes to sign-in. A registered user with no card, no vehicle
        // or an incomplete registration goes to continue registration. Only a fully set-up user
        // reaches the menu.
        OpngoUser opngoUser = OpngoUser.getInstance();
        if (!opngoUser.isRegistered()) {
            Intent merchantSignIn = new Intent(getActivity(), OpngoUnsignedActivity.class);
            startActivity(merchantSignIn);
        } else if (opngoUser.getCreditCards().size() == 0 || opngoUser.getVehicles().size() == 0 || !opngoUser.isCompleteRegister()) {
            Intent addCarAndCard = new Intent(getActivity(), OpngoContinueRegistrationActivity.class);
            startActivity(addCarAndCard);
        } else {
            Intent opngoMenu = new Intent(getActivity(), OpngoMenuActivity.class);
            startActivity(opngoMenu);
        }
    }

    //LocationConsumer:
    @Override
    public void onLocationRequiredWithPrompt(int requestCode) {
        this.listener.onLocationRequiredWithPrompt(requestCode);
    }

    @Override
    public void onNavigationEventIsAvailable(NavigationEvent navigationEvent) {
        this.listener.onNavigationEventIsAvailable(navigationEvent);
    }

    //SelectDestinationFragment.SelectDestinationFragmentListener:
    @Override
    public void onSearchBarClick(ParkingDuration parkingDuration) {
        // The duration is stored and the destination picker is pushed as a child on the back
        // stack. The same literal 3 is also passed as the flow type in fetchParkingSolutions and
        // startResultsActivity.
        this.parkingDuration = parkingDuration;
        SelectDestinationFragment selectDestinationFragment = new SelectDestinationFragment(false,this.parkingDuration, 3);
        addChildFragment(selectDestinationFragment, true, true);
    }

    @Override
    public void onFlowTypeChanged(int flowType) {

    }

    @Override
    public void onStartReservationPressed(Place selectedAddress, ParkingDuration parkingDuration) {
        ((BaseActivity) getActivity()).showLoader();
        this.selectedAddress = selectedAddress;
        this.parkingDuration = parkingDuration;
        // Code 731 makes onDeviceLocationIsAvailable call fetchParkingSolutions with the address
        // and duration stored just above.
        this.listener.onLocationRequiredWithPrompt(731);
    }

    @Override
    public void onGotParkingDetails(Place parkingAddress, ParkingDuration parkingDuration) {

    }

    //LocationConsumer:
    @Override
    public void onLocationRequired(int requestCode) {
        this.listener.onLocationRequired(requestCode);
    }

    //NewReservationFragment.NewReservationFragmentListener:
    @Override
    public void onReservation(Place parkingAddress, ParkingDuration parkingDuration, boolean bookedFromFavorites) {

    }

    //WhisperHandler.RecommendationsListener:
    private void fetchParkingSolutions(Location location) {
        // This is reached only from onDeviceLocationIsAvailable after its isAdded check, so
        // getActivity() is attached here. The fetch is limited to bookable results and reports
        // back to this fragment through onRecommendation or onRecommendationError.
        ParkingFetcher.builder(getActivity().getApplication())
                .address(selectedAddress)
                .parkingDuration(parkingDuration)
                .flowType(3)
                .listener(this)
                .bookingOnly(true)
                .build()
                .fetch(location);
    }

    @Override
    public void onRecommendation(ParkingOptions recommendation) {
        // The result can arrive after detach; nothing is touched then.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideLoader();
        Timber.i("onRecommendation: %s", recommendation.getParkingId());
        startResultsActivity(recommendation);
    }

    @Override
    public void onRecommendationError(SparkError sparkError) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideLoader();
        // The error goes to whichever child screen is visible, the destination picker first. If
        // neither is visible, only the loader is hidden.
        SelectDestinationFragment selectDestinationFragment = (SelectDestinationFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.SELECT_DESTINATION_FRAGMENT.name());
        if (selectDestinationFragment != null && selectDestinationFragment.isVisible()) {
            selectDestinationFragment.onError(2, ErrorType.SPARK, sparkError);
        } else {
            NewReservationFragment newReservationFragment = (NewReservationFragment) getChildFragmentManager().findFragmentByTag(ScreenTag.NEW_RESERVATION_FRAGMENT.name());
            if (newReservationFragment != null && newReservationFragment.isVisible()) {
                // A friendly human message is shown in an error dialog. Anything else, including a
                // null error, gets a full-screen not-supported message whose button calls this
                // fragment's onBackPressed, which closes the new-booking screen.
                boolean isFriendlyError = sparkError != null &&
                                          sparkError.getHuman() != null &&
                                          sparkError.getHuman().isFriendly();
                if (isFriendlyError) {
                    ErrorDialog dialog = new ErrorDialog(getContext(), null);
                    dialog.setErrorType(ErrorType.SPARK);
                    dialog.fromSparkError(sparkError);
                    dialog.show();
                } else {
                    MessageDialog messageDialog = new MessageDialog(getContext());
                    messageDialog.setPositiveButtonListener(() -> onBackPressed())
                            .setFullScreen(true)
                            .setTitleText(getString(R.string.error_screen__error_not_supported_title))
                            .setMsgText(getString(R.string.error_screen__error_not_supported))
                            .setPositiveBackLayers(1)
                            .hideNegativeBtn(true)
                            .setMsgTextColor(R.color.color_text_6)
                            .setPositiveColor(R.color.color_back_16)
                            .setPositiveText(getString(R.string.alert__registration_sign_in_act_btn))
                            .show();
                }
            }
        }
    }

    private void startResultsActivity(ParkingOptions parkingOptions) {
        // After the results screen is launched, one pop is queued for each back stack entry.
        // popBackStack is asynchronous, so the count stays fixed during the loop: with two
        // entries, two pops are queued and the bookings list is shown again.
        ResultsActivity.startActivity(getActivity(), 3, parkingOptions, parkingDuration, selectedAddress);
        //pop all child fragments:
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void onDeviceLocationIsUnavailable(int requestCode) {
        // Results arriving while the fragment is not added are ignored.
        if (!isAdded()) {
            return;
        }
        // Failure for code 731 must hide the loader shown in onStartReservationPressed. Every
        // code, 731 included, is then forwarded to location-aware children and to the adapter.
        if (requestCode == 731) { // booking destination confirmed
            ((BaseActivity) getActivity()).hideLoader();
        }
        for (BaseFragment fragment : getAddedFragments()) {
            if (fragment instanceof LocationAwareClass) {
                ((LocationAwareClass)fragment).onDeviceLocationIsUnavailable(requestCode);
            }
        }
        if (this.adapter != null) {
            this.adapter.onDeviceLocationIsUnavailable(requestCode);
        }
    }

    @Override
    public void onDeviceLocationIsAvailable(int requestCode, Location location) {
        if (!isAdded()) {
            return;
        }
        // Code 730 opens the new-booking screen and 731 fetches parking options. Other codes only
        // reach the forwarding below, which also runs for 730 and 731.
        switch (requestCode) {
            case 730: // add reservation pressed
                this.showNewReservationFragment();
                break;
            case 731: // booking destination confirmed
                fetchParkingSolutions(location);
                break;
        }
        for (BaseFragment fragment : getAddedFragments()) {
            if (fragment instanceof LocationAwareClass) {
                ((LocationAwareClass)fragment).onDeviceLocationIsAvailable(requestCode, location);
            }
        }
        if (this.adapter != null) {
            this.adapter.onDeviceLocationIsAvailable(requestCode, location);
        }
    }

    @Override
    public void onDeviceCityIsAvailable(City city) {
        // The city is cached before the view check, so a city that arrives while the view is
        // destroyed is still applied by onViewCreated. Both the empty-state text and the button's
        // enabled state follow isBookingSupported.
        this.city = city;
        if (this.bookView == null) {
            return; //View is null, view was destroyed
        }
        bookView.setBackgroundText(getString(this.city.isBookingSupported() ? R.string.opngo_services__booking__you_have_no_booking : R.string.on_street_payment__opngo_is_not_supported));
        bookView.setNewBookingFABEnabled(this.city.isBookingSupported());
    }

    /***********************
     *      INNER CLASS:
     ***********************/
    public interface BookFragmentListener extends ReservationsAdapter.NavigationEventListener, LocationConsumer, PromptLocationConsumer, CityConsumer {

    }
}
