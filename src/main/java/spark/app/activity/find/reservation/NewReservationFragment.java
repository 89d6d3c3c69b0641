/*
 * Drives the new-reservation screen. The user picks pre-booking or a monthly plan, sees an
 * optional preselected address, and asks for a car park recommendation. The address and the
 * top-bar flag travel in the arguments bundle and are read in onCreate. onCreateView builds a
 * NewReservationViewImpl and registers this fragment as its listener, and onViewCreated applies
 * the starting state. View events come back here and are forwarded to the
 * NewReservationFragmentListener found in onAttach. The chosen mode is kept in WhisperType and
 * becomes the isPrebooking flag when a reservation is requested.
 */
package spark.app.activity.find.reservation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spark.network.models.Place;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.interfaces.LocationAwareClass;
import spark.app.misc.SharedManager;
import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.views.TopBarLayout;

import timber.log.Timber;

public class NewReservationFragment extends BaseFragment implements NewReservationView.ReservationViewListener, TopBarLayout.TopBarComponentCallback, LocationAwareClass {

    /**
     * Values assigned to WhisperType; only RESERVATION_BOOKING is compared against, so any other
     * value counts as not pre-booking.
     */
    static final String RESERVATION_BOOKING = "booking_only";
    static final String RESERVATION_SUBSCRIPTION = "subscriptions_only";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String PARAM_SELECTED_ADDRESS = "param_got_address";
    private static final String PARAM_WITH_TOP_BAR = "with_top_bar";
    /**
     * Current mode, set only by selectPreBooking and selectMonthlyPlan; null until onViewCreated
     * first runs.
     */
    @WhisperType
    private String WhisperType;
    /**
     * Comes from the arguments and may be null, in which case the recommend button starts
     * disabled.
     */
    private Place selectedAddress;

    private boolean withTopBar = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WhisperType {
    }

    private NewReservationView newReservationView;
    private NewReservationFragmentListener listener;

    public static NewReservationFragment newInstance(boolean withTopBar) {
        // Passes a null address, so the screen opens with an empty search bar and a disabled
        // recommend button.
        return newInstance(null, withTopBar);
    }

    public static NewReservationFragment newInstance(Place address, boolean withTopBar) {

        NewReservationFragment fragment = new NewReservationFragment();
        Bundle args = new Bundle();
        // Values go into the arguments bundle rather than fields, so onCreate can read them back
        // whenever the fragment instance is built.
        args.putParcelable(PARAM_SELECTED_ADDRESS, address);
        args.putBoolean(PARAM_WITH_TOP_BAR, withTopBar);
        fragment.setArguments(args);
        return fragment;
    }

    public NewReservationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument constructor has no arguments, which leaves
        // selectedAddress null and withTopBar false.
        if (getArguments() != null) {
            selectedAddress = getArguments().getParcelable(PARAM_SELECTED_ADDRESS);
            withTopBar = getArguments().getBoolean(PARAM_WITH_TOP_BAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_reservation, container, false);

        // The view must exist before onViewCreated, which pushes state into it straight away.
        newReservationView = new NewReservationViewImpl(view);
        newReservationView.setListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pre-booking is the default each time the view is created, so a recreated view resets the
        // mode to booking.
        selectPreBooking();
        newReservationView.setTopBarVisibility(withTopBar?View.VISIBLE:View.GONE);

        if (selectedAddress != null) {
            // For example, display name "Central Mall" and short address "12 Main St" give
            // "Central Mall, 12 Main St".
            String address = selectedAddress.getDisplayName() + ", " + selectedAddress.getShortAddress();
            newReservationView.setSearchBarText(address);
            newReservationView.setRecommendButtonEnabled(true);
        }else {
            newReservationView.setRecommendButtonEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View calls are valid only between onCreateView and here, because the field is cleared
        // after unbinding.
        newReservationView.unbind();
        newReservationView = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is checked first and the parent fragment second; if neither implements
        // the listener, attaching fails with an exception.
        if (context instanceof NewReservationFragmentListener) {
            listener = (NewReservationFragmentListener) context;
        } else if (getParentFragment() instanceof NewReservationFragmentListener) {
            listener = (NewReservationFragmentListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement NewReservationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callbacks reach a detached host; onSearchBarClick checks for null before
        // forwarding.
        listener = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onDeviceLocationIsAvailable(int method, Location location) {

    }

    @Override
    public void onDeviceLocationIsUnavailable(int errorType) {

    }



    private void selectPreBooking() {
        // Dims the monthly plan to half opacity and disables its radio view; selectMonthlyPlan is
        // the exact mirror.
        newReservationView.setMonthlyPlanAlpha(0.5f);
        newReservationView.setPrebookingAlpha(1f);
        newReservationView.setPrebookingEnabled(true);
        newReservationView.setMonthlyPlanEnabled(false);
        WhisperType = RESERVATION_BOOKING;
    }

    private void selectMonthlyPlan() {
        newReservationView.setMonthlyPlanAlpha(1f);
        newReservationView.setPrebookingAlpha(0.5f);
        newReservationView.setPrebookingEnabled(false);
        newReservationView.setMonthlyPlanEnabled(true);
        WhisperType = RESERVATION_SUBSCRIPTION;
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.NEW_RESERVATION_FRAGMENT;
    }

    @Override
    public void onBackClick() {
        // getActivity returns null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }

    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onSearchBarClick() {
        // A local copy lets the null check and the call use the same reference.
        NewReservationFragmentListener mListener = listener;
        if (mListener!=null) {
            mListener.onSearchBarClick(newReservationView.getParkingDuration());
        }
    }

    @Override
    public void onRecommendCarparkClick() {
        // Reached from the recommend button, which is made non-clickable in onViewCreated when no
        // address was given.
        SharedManager.getInstance().addAddress(selectedAddress);
        ParkingDuration parkingDuration = newReservationView.getParkingDuration();
        Timber.d("onClick: dest: %s", selectedAddress);
        Timber.d("onClick: parkingDuration: %s", parkingDuration.getDuration());
        // isPrebooking is true only while booking mode is selected; the monthly plan gives false.
        listener.onReservation(selectedAddress, parkingDuration, RESERVATION_BOOKING.equals(WhisperType));
    }

    @Override
    public boolean onPrebookingTouch() {
        // Returning false leaves the touch event to the view's own handling; the selection is
        // reapplied on every touch event delivered.
        selectPreBooking();
        return false;
    }

    @Override
    public boolean onMonthlyPlanTouch() {
        selectMonthlyPlan();
        return false;
    }


    /**
     * Implemented by the host activity or the parent fragment, as checked in onAttach.
     */
    public interface NewReservationFragmentListener {

        void onSearchBarClick(ParkingDuration parkingDuration);

        void onReservation(Place place, ParkingDuration parkingDuration,boolean isPrebooking);
    }

}
