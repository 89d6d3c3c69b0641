/*
 * Supplies a RecyclerView with reservation rows, which come in three kinds: data, loading and
 * error. Any session whose id is 0 is treated as not loaded yet and gets a loading row. Binding
 * that row asks the parking store for the session; on success the entry is replaced, and on
 * failure an error count is raised. When the count reaches the limit, the row turns into a
 * tappable error cell that lowers the count and retries. A tap on Go stores the chosen reservation
 * and asks the listener for the device location. When the location arrives with the matching
 * request code, a NavigationEventGenerator builds the route and the result goes back to the
 * listener.
 */
package spark.app.activity.main.fragments.book;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.SparkCallback;
import com.spark.network.models.error.SparkError;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.ParkingSession;
import com.spark.network.models.opngo.Vehicle;
import com.spark.network.modules.StoresModule;
import com.spark.network.stores.OpngoParkingStore;

import java.util.List;

import spark.app.activity.navigation.NavigationEventGenerator;
import spark.app.base.BaseActivity;
import spark.app.interfaces.LocationAwareClass;
import spark.app.misc.location.PromptLocationConsumer;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.NavigationEvent;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.errors.ErrorType;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class ReservationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements LocationAwareClass, NavigationEventGenerator.NavigationEventGeneratorListener {

  //views
  private static final int TYPE_DATA = 1;
  private static final int TYPE_LOADING = 2;
  private static final int TYPE_ERROR = 3;

  /**
   * The count is compared with a strict less-than, so one failure still shows a loader and the
   * second failure switches the row to the error cell.
   */
  private static final int MAX_ERRORS = 2;

  // request code for the location needed to drive to the car park
  private static final int LOCATION_REQUEST_DRIVE_TO_PARKING = 732;

  private final Formatters.BaseFormatter dateTimeWithMonthNameFormatter = new Formatters.DateTimeWithMonthName();

  private Activity activity;
  private List<ParkingSession> reservations;
  /**
   * Holds failed fetch counts keyed by session id; a missing key means no failure has been
   * recorded yet.
   */
  private ArrayMap<Integer/*session_id*/, Integer/*count_of_errors*/> errorCounter = new ArrayMap<>();
  private OpngoParkingStore opngoParkingStore;
  private ImageUtils imageUtils;

  private int selectedPosition = -1;
  /**
   * The location reply comes back later through onDeviceLocationIsAvailable, so the reservation
   * whose Go button was tapped is stored here until then.
   */
  private ParkingSession selectedReservation;
  private NavigationEventGenerator navigationEventGenerator;
  private ShowReservationDetailsListener onShowReservationDetailsListener;
  private NavigationEventListener navigationEventListener;

  /**
   * The adapter keeps the caller's list object itself rather than a copy of it; swap clears and
   * refills it in place, so the list must be mutable.
   */
  public ReservationsAdapter(Activity activity, List<ParkingSession> reservations,
                             ShowReservationDetailsListener onShowReservationDetailsListener,
                             NavigationEventListener navigationEventListener) {
    this.activity = activity;
    this.reservations = reservations;
    this.onShowReservationDetailsListener = onShowReservationDetailsListener;
    this.navigationEventListener = navigationEventListener;

    opngoParkingStore = StoresModule.provideOpngoParkingStore();
    imageUtils = new ImageUtils(activity);
  }

  @Override
  public int getItemViewType(int position) {
    Timber.e("getItemViewType: " + position);

    ParkingSession parkingSession = reservations.get(position);

    if (parkingSession.getSessionId() != 0) {
      return TYPE_DATA;
    } else {
      Integer errorCount = errorCounter.get(parkingSession.getSessionId());

      if (errorCount == null) {
        return TYPE_LOADING;
      } else {
        if (errorCount < MAX_ERRORS) {
          return TYPE_LOADING;
        } else {
          return TYPE_ERROR;
        }
      }
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (viewType) {
      case TYPE_DATA:
        return new VHReservation(inflater.inflate(R.layout.item_my_reservation, parent, false));
      case TYPE_LOADING:
        return new VHLoader(inflater.inflate(R.layout.cell_loading, parent, false));
      case TYPE_ERROR:
        return new VHError(inflater.inflate(R.layout.cell_error, parent, false));
      // An unknown view type falls back to the reservation layout.
      default:
        return new VHReservation(inflater.inflate(R.layout.item_my_reservation, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VHReservation) {
      VHReservation vhReservation = (VHReservation) holder;
      ParkingSession reservation = reservations.get(position);

      vhReservation.bind(reservation);
    } else if (holder instanceof VHLoader) {
      VHLoader vhLoader = (VHLoader) holder;
      vhLoader.reload();
    } else if (holder instanceof VHError) {
      // nothing to bind
    }
  }

  @Override
  public int getItemCount() {
    return reservations.size();
  }

  /**
   * Passing null empties the list; otherwise the new items replace the old ones.
   */
  public void swap(List<ParkingSession> reservations) {
    this.reservations.clear();

    if (reservations != null) {
      this.reservations.addAll(reservations);
    }

    notifyDataSetChanged();
  }

  /**
   * Uses the reservation saved by onGoClick when its Go button was tapped.
   */
  private void driveToCarPark(Location deviceLocation) {
    ParkingSession reservation = selectedReservation;
    // Nothing happens unless a Go tap has stored a reservation first.
    if (reservation == null) { return; }

    if (activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      // The loader shown here is hidden by whichever generator callback runs next.
      baseActivity.showLoader();
    }

    // The generator is created once, on first use, with this adapter as its listener, and then
    // reused for later taps.
    if (navigationEventGenerator == null) {
      navigationEventGenerator = new NavigationEventGenerator(activity.getApplicationContext(), this);
    }
    navigationEventGenerator.getNavigationEvent(deviceLocation, reservation.getLocation());
  }

  @Override
  public void onNavigationEventGeneratedSuccessfully(NavigationEvent navigationEvent) {
    if (activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.hideLoader();
    }

    navigationEventListener.onNavigationEventIsAvailable(navigationEvent);
  }

  @Override
  public void onNavigationEventGeneratedWithError(CharSequence navigationEvent) {
    // The message text passed in is not shown; the dialog only uses the SPARK error type.
    if (activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.hideLoader();
    }

    ErrorDialog errorDialog = new ErrorDialog(this.activity, null);
    errorDialog.setErrorType(ErrorType.SPARK);
    errorDialog.show();
  }

  @Override
  public void onDeviceLocationIsAvailable(int requestCode, Location deviceLocation) {
    // Only replies to the drive-to-parking request start navigation; other request codes are
    // ignored.
    if (requestCode == LOCATION_REQUEST_DRIVE_TO_PARKING) {
      driveToCarPark(deviceLocation);
    }
  }

  @Override
  public void onDeviceLocationIsUnavailable(int requestCode) {
    // NOP
  }

  private void countError(ParkingSession reservation) {
    // The first failure stores 1 and each later failure adds one, so the second failure stores 2.
    Integer count = errorCounter.get(reservation.getSessionId());
    errorCounter.put(reservation.getSessionId(), count == null ? 1 : count + 1);
  }

  public interface ShowReservationDetailsListener {
    void showReservationDetails(ParkingSession reservation);
  }

  /**
   * Through PromptLocationConsumer this listener also provides onLocationRequiredWithPrompt, which
   * onGoClick uses to ask for the location.
   */
  public interface NavigationEventListener extends PromptLocationConsumer {
    void onNavigationEventIsAvailable(NavigationEvent event);
  }

  public class VHReservation extends RecyclerView.ViewHolder {

    @BindView(R.id.item_reserve_tv_name)
    TextView tvName;
    @BindView(R.id.item_reserve_tv_address)
    TextView tvAddress;
    @BindView(R.id.item_reserve_tv_vehicle)
    TextView tvVehicle;
    @BindView(R.id.item_reserve_tv_duration)
    TextView tvDuration;
    @BindView(R.id.item_reserve_tv_drive_time)
    TextView tvDriveTime;
    @BindView(R.id.item_reserve_iv_icon)
    ImageView ivIcon;
    @BindView(R.id.item_reserve_rl_go)
    RelativeLayout rlGo;

    public VHReservation(View itemView) {
      super(itemView);
      // The fields must be bound before the shadow is built and before bind touches any view.
      ButterKnife.bind(this, itemView);

      itemView.setBackground(
          new ShadowFactory(activity)
              .setResShadowColor(R.color.color_back_6)
              .setLayersSize(4)
              .setDpPadding(1f)
              .create(itemView)
      );
    }

    @OnClick(R.id.item_reserve_rl_card)
    public void onCardClick() {
      // NO_POSITION means the row is no longer tied to an adapter item, for example after a data
      // change; indexing the list with it would fail.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
      onShowReservationDetailsListener.showReservationDetails(reservations.get(getAdapterPosition()));
    }

    @OnClick(R.id.item_reserve_rl_go)
    public void onGoClick() {
      // The position is saved before the check, so after a rejected tap the field stays at
      // NO_POSITION while the stored reservation keeps its earlier value.
      selectedPosition = getAdapterPosition();
      if (selectedPosition == RecyclerView.NO_POSITION) { return; }
      selectedReservation = reservations.get(selectedPosition);

      navigationEventListener.onLocationRequiredWithPrompt(LOCATION_REQUEST_DRIVE_TO_PARKING);
    }

    public void bind(ParkingSession reservation) {

      Timber.d("VHReservation: OK");

      // An empty text is set explicitly so a recycled row does not keep the previous reservation's
      // name.
      if (!TextUtils.isEmpty(reservation.getLocationName())) {
        tvName.setText(reservation.getLocationName());
      } else {
        tvName.setText("");
      }
      tvAddress.setText(reservation.getAddress());

      if (!TextUtils.isEmpty(reservation.getSubject())) {
        // The vehicle is looked up on the signed-in user by the reservation's subject, and its
        // name and number are joined with a space.
        Vehicle vehicle = OpngoUser.getInstance().getVehicle(reservation.getSubject());
        String subject = vehicle.getName()+" "+vehicle.getNumber();
        tvVehicle.setText(subject);
      } else {
        tvVehicle.setText("");
      }

      // The times are treated as seconds and multiplied by 1000 to get the milliseconds the
      // formatter takes; for example, 90 seconds becomes 90000 ms.
      String duration = dateTimeWithMonthNameFormatter.format(reservation.getStartTime() * 1000L)
          + " - "
          + dateTimeWithMonthNameFormatter.format(reservation.getAvailableStopTime() * 1000L);
      tvDuration.setText(duration);
      // The icon resource is chosen from the asset owner id, using the owner-icon variant.
      ivIcon.setImageResource(imageUtils.getLocalGraphicResourceDrawable(reservation.getAssetOwnerUniqueId(), LocalGraphicResource.OWNER_ICON));
    }
  }

  public class VHLoader extends RecyclerView.ViewHolder {

    private LayerDrawable loadingShadow;

    public VHLoader(View itemView) {
      super(itemView);
      loadingShadow = new ShadowFactory(activity)
          .setResShadowColor(R.color.color_back_6)
          .setLayersSize(4)
          .setDpPadding(1f)
          .create(itemView);

      itemView.setBackground(loadingShadow);
    }

    public void reload() {
      // The session object is captured here, so the callback can find its current index later even
      // if the rows have moved meanwhile.
      final ParkingSession reservation = reservations.get(getAdapterPosition());

      opngoParkingStore.getParkingSession(new SparkCallback<ParkingSession>() {
        @Override
        public void onSuccess(ParkingSession parkingSession) {
          // If the session is no longer in the list, for example after a swap, nothing is
          // replaced, but the list is still refreshed.
          int index = reservations.indexOf(reservation);
          if (index >= 0) { reservations.set(index, parkingSession); }
          notifyDataSetChanged();
        }

        @Override
        public void onError(SparkError sparkError) {
          // Errors and failures are handled the same way: the count is raised, and the refresh
          // either retries the fetch or switches the row to the error cell.
          countError(reservation);
          notifyDataSetChanged();
        }

        @Override
        public void onFailure(String s) {
          countError(reservation);
          notifyDataSetChanged();
        }
      }, reservation.getSessionId(), reservation.getOwnerPartnerId(),
          OpngoUser.getInstance().getContactEmail(),
          OpngoUser.getInstance().getPassword()
      );
    }
  }

  /**
   * Shows the cannot-load message, and a tap on the whole cell retries the fetch.
   */
  public class VHError extends RecyclerView.ViewHolder implements View.OnClickListener {

    public VHError(View itemView) {
      super(itemView);

      itemView.setBackground(
          new ShadowFactory(activity)
              .setResShadowColor(R.color.color_back_6)
              .setLayersSize(4)
              .setDpPadding(1f)
              .create(itemView)
      );

      TextView tvErrorTitle = (TextView) itemView.findViewById(R.id.cell_error_tv_error1);
      tvErrorTitle.setText(activity.getString(R.string.my_reservations__error_cant_be_load_title));

      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      int pos = getAdapterPosition();

      // A missing counter is recreated so the retry below can store its count.
      if(errorCounter == null) {
        errorCounter = new ArrayMap<>();
      }

      // Setting the count back to 1 puts it below MAX_ERRORS, so the rebind shows a loader that
      // fetches again; one more failure raises the count to 2 and brings the error cell back.
      errorCounter.put(reservations.get(pos).getSessionId(), 1);
      notifyItemChanged(pos);
    }
  }
}
