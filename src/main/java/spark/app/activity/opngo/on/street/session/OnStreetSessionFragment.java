/*
 * Shows an active on-street parking session and lets the user extend or stop it. The session
 * arrives as a parcelable argument. onCreate resolves the host listener and the matching vehicle,
 * and the view lifecycle methods fill OnStreetSessionViewImpl and run its countdown. To extend,
 * onExtendPressed fetches and caches the asset, shows options and a price quote, then goes through
 * onConfigurationSelected, ConfirmOnStreetDialog, onStreetSessionAccepted and
 * extendParkingSession. To stop, onStopPressed calls stopParkingSession and then shows
 * StreetPaymentConfirmedDialog. Network callbacks check for a null view because they can arrive
 * after onDestroyView.
 */
package spark.app.activity.opngo.on.street.session;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.PriceQuote;
import com.spark.network.models.opngo.Vehicle;
import com.spark.network.models.opngo.data.OpngoAsset;

import hu.akarnokd.rxjava2.consumers.SingleConsumers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.joda.time.DateTime;

import spark.app.activity.opngo.on.street.OnStreetAnalyticsSender;
import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.dialog.ConfirmOnStreetDialog;
import spark.app.dialog.StreetPaymentConfirmedDialog;
import spark.app.parking.R;
import spark.app.utils.Formatters;
import spark.app.utils.TimeUtils;
import spark.app.views.errors.ErrorDialog;

public class OnStreetSessionFragment extends BaseFragment
    implements OnStreetSessionView.OnStreetSessionViewListener, StreetPaymentConfirmedDialog.ConfirmedListener,
    OnStreetSessionInteractor.ExtendParkingSessionSuccessListener,
    OnStreetSessionInteractor.StopParkingSessionSuccessListener,
    ConfirmOnStreetDialog.OnStreetDialogConfirmedListener {

  /**
   * Bundle key under which newInstance stores the session and onCreate reads it back.
   */
  private static final String PARAM_PARKING_SESSION = "parking_session";
  private OnStreetSessionView onStreetSessionView;
  private OnStreetSessionListener listener;
  private ParkingSession parkingSession;
  /**
   * Formats milliseconds, so session times, which are in seconds, are multiplied by 1000 before
   * formatting.
   */
  private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
  private OnStreetSessionInteractor onStreetSessionInteractor;
  /**
   * Written by each getPriceQuote success. onStreetSessionAccepted takes the extension end from
   * its stop time.
   */
  private PriceQuote recentPriceQuote;
  /**
   * The user's vehicle whose number equals the session subject. It stays null when none matches,
   * and the vehicle name is then never set.
   */
  private Vehicle vehicle;
  /**
   * Fetched on the first extend press and reused for later presses, including after the view is
   * destroyed.
   */
  private OpngoAsset asset;
  private OnStreetAnalyticsSender onStreetAnalyticsSender;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  public interface OnStreetSessionListener {
    void onStreetSessionBackButtonClick();

    void onStreetSessionCanceledOkClick();
  }

  /**
   * Passes the session through arguments, which Android restores when the fragment is recreated.
   */
  public static OnStreetSessionFragment newInstance(ParkingSession parkingSession) {
    OnStreetSessionFragment fragment = new OnStreetSessionFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(PARAM_PARKING_SESSION, parkingSession);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A parent fragment takes priority over the activity. If neither implements the interface,
    // creation fails with ClassCastException.
    if (getParentFragment() instanceof OnStreetSessionListener) {
      listener = (OnStreetSessionListener) getParentFragment();
    } else if (getActivity() instanceof OnStreetSessionListener) {
      listener = (OnStreetSessionListener) getActivity();
    } else {
      throw new ClassCastException(
          getParentFragment() + " must implement OnStreetSessionListener");
    }
    if (getArguments() != null) {
      parkingSession = getArguments().getParcelable(PARAM_PARKING_SESSION);
      // The source is synchronous, so on a match vehicle is assigned during this subscribe call,
      // before onViewCreated reads it. firstOrError keeps only the first matching vehicle.
      Observable<Vehicle> observable =
          Observable.fromIterable(OpngoUser.getInstance().getVehicles())
                    .filter(v -> v.getNumber().equals(parkingSession.getSubject()));
      SingleConsumers.subscribeAutoDispose(observable.firstOrError(), compositeDisposable,
                                           v -> this.vehicle = v);
    }
    onStreetAnalyticsSender = new OnStreetAnalyticsSender(getActivity().getApplication());
    onStreetSessionInteractor = new OnStreetSessionInteractorImpl();
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = layoutInflater.inflate(R.layout.fragment_onstreet_session, container, false);
    onStreetSessionView = new OnStreetSessionViewImpl(v);
    onStreetSessionView.setListener(this);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Example: an available stop time of 1800 seconds becomes 1800000 ms for the formatter and the
    // timer.
    onStreetSessionView.setEndTime(
        clockShortFormatter.format(parkingSession.getAvailableStopTime() * 1000L));
    onStreetSessionView.setInfo(parkingSession.getInfo());
    if (vehicle != null) {
      // Shows "name number" with a space, or only the number when the name is empty. For example,
      // name "Car" and number "AB1" give "Car AB1".
      onStreetSessionView.setVehicleName((TextUtils.isEmpty(vehicle.getName()) ? "" : vehicle.getName() + " ")
                                         + vehicle.getNumber());
    }
    // Extension is offered only when the server flag equals 1 and an asset owner id exists, since
    // onExtendPressed sends that id to getOpngoAsset. The change is not animated.
    onStreetSessionView.setCanExtend(
        parkingSession.getCanExtend() == 1 && parkingSession.getAssetOwnerUniqueId() != null,
        false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The countdown restarts on every resume and stops in onPause, so it does not run while the
    // fragment is hidden.
    onStreetSessionView.setTimerTime(parkingSession.getAvailableStopTime() * 1000L);
  }

  @Override
  public void onPause() {
    onStreetSessionView.stopTimer();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulling the view is what the null checks in the network callbacks rely on to ignore late
    // responses.
    onStreetSessionView.unbind();
    onStreetSessionView = null;
  }

  @Override
  public void onConfigurationSelected(DateTime dateTime, boolean isExtend) {
    if (isExtend) {
      onExtendConfirmed();
    } else {
      getPriceQuote(parkingSession.getStartTime(), dateTime.getMillis());
    }
  }

  /**
   * Opens ConfirmOnStreetDialog for the current session. Accepting it comes back through
   * onStreetSessionAccepted.
   */
  private void onExtendConfirmed() {
    onStreetSessionView.setLoaderVisibility(View.VISIBLE);
    if (onStreetSessionView != null) {
      onStreetSessionView.setLoaderVisibility(View.GONE);
      ConfirmOnStreetDialog confirmOnStreetDialog = new ConfirmOnStreetDialog(getContext());
      confirmOnStreetDialog.setConfirmedListener(this);
      confirmOnStreetDialog.setParkingSession(parkingSession);
      confirmOnStreetDialog.show();
    }
  }

  @Override
  public void onActionButtonClick() {
  }

  @Override
  public void onStreetSessionAccepted() {
    onStreetSessionView.setLoaderVisibility(View.VISIBLE);

    onStreetSessionInteractor.extendParkingSession(parkingSession.getSessionId(),
        TimeUtils.getDiffBetweenTimes(parkingSession.getAnticipatedStopTime(),
            recentPriceQuote.getStopTime(), 12),
        OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), this,
        error -> showResponseError(error));
  }

  @Override
  public void onEndPaymentConfirmed() {
    listener.onStreetSessionCanceledOkClick();
  }

  @Override
  public void onBackClick() {
    // Open extension options are closed first, but back is still forwarded to the host in both
    // cases.
    if (onStreetSessionView.areExtendOptionsShown()) {
      onStreetSessionView.hideExtendConf();
    }
    listener.onStreetSessionBackButtonClick();
  }

  @Override
  public ScreenTag getScreenTag() {
    return ScreenTag.ON_STREET_PAYMENT_SESSION_FRAGMENT;
  }

  @Override
  public void onStopPressed() {
    // The loader stays visible until onStopParkingSuccess or showResponseError hides it.
    onStreetSessionView.setLoaderVisibility(View.VISIBLE);

    onStreetSessionInteractor.stopParkingSession(parkingSession.getSessionId(),
        OpngoUser.getInstance().getContactEmail(), OpngoUser.getInstance().getPassword(), this,
        error -> showResponseError(error));
  }

  @Override
  public void onExtendPressed() {
    // Resident zones end with "_RES" and use type 2, others type 1
    int assetType;
    if (parkingSession.getZoneId().endsWith("_RES")) {
      assetType = 2;
    } else {
      assetType = 1;
    }
    // The first press fetches the asset and shows the day and hour options. Later presses reuse
    // the cached asset and only request a new quote, without showing the options again.
    if (asset == null) {
      onStreetSessionView.setLoaderVisibility(View.VISIBLE);
      onStreetSessionInteractor.getOpngoAsset(parkingSession.getAssetOwnerUniqueId(),
          parkingSession.getOwnerPartnerId(), OpngoUser.getInstance().getContactEmail(),
          OpngoUser.getInstance().getPassword(), asset -> {
            this.asset = asset;
            // The asset is cached before this check, so a response that arrives after the view is
            // gone still saves a fetch later.
            if (onStreetSessionView == null) {
              return;
            }
            List<DateTime> hours =
                asset.getOnStreetHours(assetType, parkingSession.getAvailableStopTime());
            List<DateTime> days =
                asset.getOnStreetDays(assetType, parkingSession.getAvailableStopTime());
            onStreetSessionView.showExtensionOptions(days, hours);
            // The first quote uses the earliest hour option, which requires the hours list to be
            // non-empty. The loader shown above is hidden by that quote's callback.
            getPriceQuote(parkingSession.getStartTime(), hours.get(0).getMillis());
          }, error -> showResponseError(error));
    } else {
      getPriceQuote(parkingSession.getStartTime(),
          asset.getOnStreetHours(assetType, parkingSession.getAvailableStopTime())
               .get(0)
               .getMillis());
    }
  }

  /**
   * Requests a quote for the session's asset, zone and subject. The result is stored even when the
   * view is gone, and is shown as cost text only while the view exists.
   */
  private void getPriceQuote(long startTime, long anticipatedStopTime) {
    onStreetSessionView.setLoaderVisibility(View.VISIBLE);

    onStreetSessionInteractor.getPriceQuote(parkingSession.getAssetId(), parkingSession.getZoneId(),
        startTime, anticipatedStopTime,
        parkingSession.getSubject(), OpngoUser.getInstance().getContactEmail(),
        OpngoUser.getInstance().getPassword(), priceQuote -> {
          recentPriceQuote = priceQuote;
          if (onStreetSessionView != null) {
            onStreetSessionView.setLoaderVisibility(View.GONE);
            onStreetSessionView.setCostPerHourText(priceQuote);
          }
        }, error -> showResponseError(error));
  }

  /**
   * Receives the session returned by the stop call. The dialog's confirmation leads to
   * onEndPaymentConfirmed.
   */
  private void showEndPayment(ParkingSession parkingSession) {
    StreetPaymentConfirmedDialog dialog =
        new StreetPaymentConfirmedDialog(getContext());
    dialog.setListener(this);
    dialog.setParkingSession(parkingSession);
    dialog.show();
  }

  @Override
  public void onExtendParkingSuccess(ParkingSession parkingSession) {
    if (onStreetSessionView == null) {
      return;
    }
    onStreetSessionView.setLoaderVisibility(View.GONE);
    this.parkingSession = parkingSession;
    onStreetAnalyticsSender.sendStopExtendParkingAnalytics("ON_STREET_PAYMENT_EXTEND", parkingSession);
    onStreetSessionView.hideExtendConf();

    onStreetSessionView.setEndTime(clockShortFormatter.format(parkingSession.getAvailableStopTime() * 1000L));
    onStreetSessionView.setInfo(parkingSession.getInfo());
    if (vehicle != null) {
      onStreetSessionView.setVehicleName((TextUtils.isEmpty(vehicle.getName()) ? "" : vehicle.getName() + " ")
                                         + vehicle.getNumber());
    }
    onStreetSessionView.setCanExtend(
        parkingSession.getCanExtend() == 1 && parkingSession.getAssetOwnerUniqueId() != null,
        false);
    onStreetSessionView.setTimerTime(parkingSession.getAvailableStopTime() * 1000L);
  }

  @Override
  public void onStopParkingSuccess(ParkingSession parkingSession) {
    if (onStreetSessionView == null) {
      return;
    }
    onStreetSessionView.setLoaderVisibility(View.GONE);
    this.parkingSession = parkingSession;
    onStreetAnalyticsSender.sendStopExtendParkingAnalytics("ON_STREET_PAYMENT_STOP", parkingSession);
    onStreetSessionView.stopTimer();
    showEndPayment(parkingSession);
  }

  /**
   * Shared error path for all four interactor calls. It does nothing once the view is destroyed.
   */
  private void showResponseError(SparkError sparkError) {
    if (onStreetSessionView == null) {
      return;
    }
    onStreetSessionView.setLoaderVisibility(View.GONE);

    ErrorDialog errorDialog = new ErrorDialog(getContext(), null);
    errorDialog.fromSparkError(sparkError);
    errorDialog.show();
  }
}
