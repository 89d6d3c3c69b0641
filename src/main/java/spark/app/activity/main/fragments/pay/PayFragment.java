/*
 * Hosts an on-street parking payment flow in a child fragment container, starting on a
 * confirm-location screen and adding payment, session-list and session screens to its child back
 * stack. Child screens call back into this fragment. Location and city requests go up to the host
 * activity's PayFragmentListener. Device location, city and login results come back down to the
 * confirm-location child, found by its tag. Screens that need an account are shown only at
 * registration stage 5; otherwise a registration activity starts for result. After navigation the
 * activity is told the confirm-location map rectangle, or null.
 */
package spark.app.activity.main.fragments.pay;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.spark.network.models.Place;
import com.spark.network.models.city.City;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.data.OpngoAsset;

import spark.app.activity.main.BaseMainFragment;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.resume.OpngoContinueRegistrationActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.activity.opngo.account.unsigned.OpngoUnsignedActivity;
import spark.app.activity.opngo.on.street.confirm.ConfirmLocationFragment;
import spark.app.activity.opngo.on.street.payment.OnStreetPaymentFragment;
import spark.app.activity.opngo.on.street.session.OnStreetSessionFragment;
import spark.app.activity.opngo.on.street.sessions.MyActiveSessionsFragment;
import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.misc.location.CityConsumer;
import spark.app.misc.location.LocationConsumer;
import spark.app.misc.location.PromptLocationConsumer;
import spark.app.parking.R;

public class PayFragment extends BaseMainFragment implements FragmentManager.OnBackStackChangedListener, ConfirmLocationFragment.ConfirmLocationListener, OnStreetPaymentFragment.OnStreetPaymentListener, MyActiveSessionsFragment.ActiveSessionsListener, OnStreetSessionFragment.OnStreetSessionListener {

    /**
     * Request codes for the four activities started for result; onActivityResult acts only on the
     * two registration codes.
     */
    private static final int OPNGO_CONTINUE_REGISTRATION_REQUEST_CODE = 930;
    private static final int OPNGO_UNSIGNED_REQUEST_CODE = 931;
    private static final int ADD_CARD_REQUEST_CODE = 932;
    private static final int ADD_VEHICLE_REQUEST_CODE = 933;

    /**
     * The host activity must implement this, as onAttach checks. It receives location and city
     * requests and the map rectangle that swipes must not start from.
     */
    public interface PayFragmentListener extends LocationConsumer, PromptLocationConsumer, CityConsumer {
        void onShowActiveOnStreetClick();
        void onUnswipeableRectangleChanged(Rectangle rectangle);
    }

    private static final String EXTRA_IS_SELECTED = "is_selected";

    private PayFragmentListener listener;

    /**
     * Read from the arguments in onViewCreated and passed into every OnStreetPaymentFragment
     * created here.
     */
    private boolean isSelected;

    public PayFragment() {
        // Passes the child container id and the tags of the four child screens this fragment swaps
        // in.
        super(R.id.fragment_manager_content, new ScreenTag[]{
                ScreenTag.ON_STREET_PAYMENT_FRAGMENT,
                ScreenTag.ON_STREET_MY_SESSIONS_FRAGMENT,
                ScreenTag.ON_STREET_PAYMENT_SESSION_FRAGMENT,
                ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT,
        });
    }

    /**
     * Stores isSelected in the arguments bundle, which Android keeps when it re-creates the
     * fragment, rather than in a constructor field.
     */
    public static PayFragment newInstance(boolean isSelected) {
        PayFragment fragment = new PayFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SELECTED, isSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            isSelected = arguments.getBoolean(EXTRA_IS_SELECTED);
        }

        // Removing before adding leaves a single registration when the view is re-created, so
        // onBackStackChanged is not called twice per change.
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        getChildFragmentManager().addOnBackStackChangedListener(this);

        // Each view creation starts the flow over on a new confirm-location screen.
        openConfirmLocationFragment();
    }

    private void openConfirmLocationFragment() {
        replaceChildFragment(new ConfirmLocationFragment(false, 0), false, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing at attach lets later code call listener without a check; listener becomes null
        // again in onDetach.
        if (context instanceof PayFragmentListener) {
            listener = (PayFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PayFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onMapContainerLayoutFinish() {
        // Layout callbacks can arrive when the fragment is not added; the child manager and
        // listener are then skipped.
        if (!isAdded()) {
            return;
        }
        // If the confirm-location child is absent, nothing is sent and the activity keeps its
        // previous rectangle.
        Fragment confirmLocationFragment = getChildFragmentManager().findFragmentByTag(ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name());
        if (confirmLocationFragment != null) {
            Rectangle rect = ((ConfirmLocationFragment) confirmLocationFragment).getMapRectangle();
            listener.onUnswipeableRectangleChanged(rect);
        }
    }

    @Override
    public void onLocationConfirmed(OpngoAsset asset, Place location) {
        // Builds the payment screen for the confirmed asset and place, carrying isSelected, behind
        // the same registration gate as the session list.
        showFragmentThatRequiresRegistration(asset != null ? new OnStreetPaymentFragment(asset, location, isSelected) : null);
    }

    @Override
    public void onShowActiveOnStreetClick() {
        showFragmentThatRequiresRegistration(MyActiveSessionsFragment.newInstance());
    }

    @Override
    public void onLocationRequiredWithPrompt(int reason) {
        listener.onLocationRequiredWithPrompt(reason);
    }

    @Override
    public void onLocationRequired(int reason) {
        listener.onLocationRequired(reason);
    }

    @Override
    public void onCityRequired() {
        listener.onCityRequired();
    }

    /**
     * Replaces the current child with the new session's screen, using slide-from-bottom and fade
     * animations.
     */
    @Override
    public void onPaymentConfirmed(ParkingSession parkingSession) {
        replaceChildFragmentWithCustomAnimations(OnStreetSessionFragment.newInstance(parkingSession), true, R.anim.slide_bottom_fade_in, R.anim.half_fade_out, R.anim.half_fade_in, R.anim.slide_bottom_fade_out);
    }

    @Override
    public void onStreetPaymentBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }

        // After either registration activity returns, whatever the resultCode, an added
        // confirm-location child is told the user logged in.
        if (requestCode == OPNGO_CONTINUE_REGISTRATION_REQUEST_CODE || requestCode == OPNGO_UNSIGNED_REQUEST_CODE) {
            ConfirmLocationFragment confirmLocationFragment = (ConfirmLocationFragment) (getChildFragmentManager().findFragmentByTag(ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name()));
            if (confirmLocationFragment != null && confirmLocationFragment.isAdded()) {
                confirmLocationFragment.onUserLoggedIn();
            }
        }

        // Super still runs, so base handling sees every result, including the card and vehicle
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddCreditCardSelected() {
        Intent intent = new Intent(getActivity(), OpngoAddCardActivity.class);
        intent.putExtra("OpngoAddType", 2);
        intent.putExtra("ShowBookingPromotionDialog", false);
        startActivityForResult(intent, ADD_CARD_REQUEST_CODE);
    }

    @Override
    public void onAddVehicleSelected() {
        Intent intent = new Intent(getActivity(), OpngoAddVehicleActivity.class);
        intent.putExtra("OpngoAddType", 2);
        startActivityForResult(intent, ADD_VEHICLE_REQUEST_CODE);
    }

    @Override
    public void openActiveSession(int index) {
        // The index is looked up as a session id on the shared OpngoUser; an unknown id leaves the
        // screen unchanged.
        OpngoUser user = OpngoUser.getInstance();
        ParkingSession parkingSession = user.getStreetSessionById(index);
        if (parkingSession != null) {
            addChildFragment(OnStreetSessionFragment.newInstance(parkingSession), true, true);
        }
    }

    @Override
    public void onActiveSessionBackButtonClick() {
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void onTabSelected() {
        notifyUnswipeableRectangleChanged();
    }

    @Override
    public boolean onBackPressed() {
        BaseFragment fragment = getDisplayedFragment();
        return (fragment != null && fragment.onBackPressed()) || getChildFragmentManager().popBackStackImmediate();
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.PAY_FRAGMENT;
    }

    @Override
    public void onStreetSessionBackButtonClick() {
        FragmentManager fragmentManager = getChildFragmentManager();

        // popBackStack only queues a pop, so the count stays fixed while looping; with 2 entries,
        // 2 pops are queued.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        // This still sees the stack before the queued pops run, so it reads the name of the
        // original top entry.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (ScreenTag.ON_STREET_PAYMENT_SESSION_FRAGMENT.name().equals(tag)) {
                fragmentManager.popBackStack();
            }
        }

        // Running the queued pops now makes the rectangle below come from the screen left
        // displayed.
        fragmentManager.executePendingTransactions();
        notifyUnswipeableRectangleChanged();
    }

    @Override
    public void onStreetSessionCanceledOkClick() {
        FragmentManager fragmentManager = getChildFragmentManager();

        // Queues one pop fewer than the entry count, e.g. 3 entries give 2 pops, keeping the first
        // entry pushed. These pops are still pending when the rectangle is computed below.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; i++) {
            fragmentManager.popBackStack();
        }

        notifyUnswipeableRectangleChanged();
    }

    @Override
    public void onDeviceLocationIsUnavailable(int reason) {
        if (!isAdded()) {
            return;
        }
        ConfirmLocationFragment confirmLocationFragment = (ConfirmLocationFragment) (getChildFragmentManager().findFragmentByTag(ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name()));
        if (confirmLocationFragment != null && confirmLocationFragment.isAdded()) {
            confirmLocationFragment.onDeviceLocationIsUnavailable(reason);
        }
    }

    @Override
    public void onDeviceLocationIsAvailable(int reason, Location location) {
        if (!isAdded()) {
            return;
        }
        ConfirmLocationFragment confirmLocationFragment = (ConfirmLocationFragment) (getChildFragmentManager().findFragmentByTag(ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name()));
        if (confirmLocationFragment != null && confirmLocationFragment.isAdded()) {
            confirmLocationFragment.onDeviceLocationIsAvailable(reason, location);
        }
    }

    @Override
    public void onDeviceCityIsAvailable(City city) {
        if (!isAdded()) {
            return;
        }
        ConfirmLocationFragment confirmLocationFragment = (ConfirmLocationFragment) (getChildFragmentManager().findFragmentByTag(ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name()));
        if (confirmLocationFragment != null && confirmLocationFragment.isAdded()) {
            confirmLocationFragment.onDeviceCityIsAvailable(city);
        }
    }

    /**
     * Sends the confirm-location map rectangle when that screen is displayed, and null for any
     * other displayed screen or none.
     */
    private void notifyUnswipeableRectangleChanged() {
        BaseFragment fragment = getDisplayedFragment();
        if (fragment != null && ScreenTag.ON_STREET_CONFIRM_LOCATION_FRAGMENT.name().equals(fragment.getTag())) {
            Rectangle rect = ((ConfirmLocationFragment) fragment).getMapRectangle();
            listener.onUnswipeableRectangleChanged(rect);
        } else {
            listener.onUnswipeableRectangleChanged(null);
        }
    }

    private void showFragmentThatRequiresRegistration(BaseFragment fragment) {
        OpngoUser user = OpngoUser.getInstance();
        // Only stage 5 shows the requested screen and tells the activity. Any other stage first
        // goes back one step, then starts a registration activity.
        if (user.getRegistrationStage() == 5) {
            addChildFragment(fragment, true, true);
            listener.onShowActiveOnStreetClick();
        } else {
            // Registered users at another stage go to continue registration; others go to the
            // unsigned screen, each with its own request code.
            if (user.isRegistered()) {
                onBackPressed();
                startActivityForResult(new Intent(getActivity(), OpngoContinueRegistrationActivity.class), OPNGO_CONTINUE_REGISTRATION_REQUEST_CODE);
            } else {
                onBackPressed();
                startActivityForResult(new Intent(getActivity(), OpngoUnsignedActivity.class), OPNGO_UNSIGNED_REQUEST_CODE);
            }
        }
        // Runs on every path, so after this call the activity always holds a null rectangle.
        listener.onUnswipeableRectangleChanged(null);
    }

    @Override
    public void onBackStackChanged() {
        // Calls onResume directly on whichever child is now displayed after each back stack
        // change, since a child revealed by a pop is not resumed again by a lifecycle event.
        Fragment fragment = getDisplayedFragment();
        if (fragment != null) {
            fragment.onResume();
        }
    }
}
