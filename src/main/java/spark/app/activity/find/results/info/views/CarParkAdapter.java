/*
 * Fills a RecyclerView with car-park rows, each showing a name, address, owner icon, capacity,
 * walking time, an arrival or leave time and a price. Every row uses one layout and one holder
 * type. listType decides whether rows get a fixed width for the map strip, flowType selects which
 * arrival and price text is built, and sortType picks text colours. When a row has no route yet,
 * bind asks RoutesGenerator for one, once per parking ID, and updateCarPark later patches the row
 * with a route or removes it. Clicks are reported through CarParkListener with the parking ID kept
 * in the row's tag.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.spark.network.models.lot.OwnerId;
import com.spark.network.models.lot.ParkingLot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import spark.app.misc.PostbackManager;
import spark.app.misc.SparkSingletonModule;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.ParkingOptions;
import spark.app.pojos.local.routing.SparkRoute;
import spark.app.routing.RoutesGenerator;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.utils.ParkingStringsGenerator;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class CarParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {

  /**
   * Values shared by listType and sortType. getItemViewType returns TYPE_OPNGO for every position.
   */
  public static final int TYPE_LIST = 1;
  public static final int TYPE_MAP = 2;
  public static final int TYPE_OPNGO = 3;

  private final String arrivalStr;
  private final String leaveStr;
  /**
   * The adapter's own copy of the items. getItems hands out this same list, so changes made
   * through it alter what is shown without any notify call.
   */
  private ArrayList<CarParkParkingOption> carParks;
  private Context context;
  private Location deviceLocation;
  private Formatters.BaseFormatter clockShortFormatter = new Formatters.ClockShort();
  private RoutesGenerator routesGenerator;
  private PostbackManager postbackManager;
  private ParkingDuration parkingDuration;
  private int flowType;
  private int listType;
  /**
   * Only picks text colours and the walking icon in bind. It does not reorder carParks.
   */
  private int sortType = TYPE_OPNGO;
  private CarParkListener carParkListener;
  /**
   * Parking IDs whose route has already been requested, so a row rebound while its route is
   * pending does not start another request. Entries are only ever added.
   */
  private ArrayList<String> fastestRequested;
  /**
   * Fixed row width used in map mode, computed once in the constructor.
   */
  private int width;
  private ParkingStringsGenerator parkingStringsGenerator;
  private ImageUtils imageUtils;
  private boolean discountIncluded = false;
  private ShadowFactory itemShadowFactory;

  public CarParkAdapter(Context context, int listType, int flowType, List<CarParkParkingOption> carParks,
      ParkingDuration parkingDuration, Location deviceLocation, CarParkListener carParkListener) {
    this.context = context;
    this.postbackManager = SparkSingletonModule.providePostbackManager(context.getApplicationContext());
    this.routesGenerator = new RoutesGenerator(context);
    this.imageUtils = new ImageUtils(context);
    this.parkingStringsGenerator = new ParkingStringsGenerator(context);
    this.listType = listType;
    this.flowType = flowType;
    // A missing duration is replaced so that the flowType 2 and discount paths in bind can read
    // its start time.
    this.parkingDuration =
        parkingDuration == null ? new ParkingDuration() : parkingDuration;
    this.deviceLocation = deviceLocation;
    this.carParks = new ArrayList<>(carParks);
    fastestRequested = new ArrayList<>(carParks.size());
    this.carParkListener = carParkListener;

    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    final float scale = Resources.getSystem().getDisplayMetrics().density;
    // Screen width minus 50 dp, in pixels. For example, a 1080 px display at density 3 gives 1080
    // - 50*3 = 930 px.
    this.width = (int) (size.x - ((50) * scale));

    arrivalStr =
        context.getString(R.string.parking_info_screen__parking_lot_cell_arrival);
    leaveStr =
        context.getString(R.string.parking_info_screen__parking_lot_cell_leave_at);

    itemShadowFactory = new ShadowFactory(context)
        .setResShadowColor(R.color.color_back_6)
        .setLayersSize(4)
        .setDpPadding(1);

  }

  @Override
  public void onClick(View v) {
    // The tag is the parking ID set near the end of bind. A row without an ID, or an adapter with
    // no listener, ignores the click.
    String carParkId = (String) v.getTag();
    if (!TextUtils.isEmpty(carParkId) && carParkListener != null) {
      carParkListener.onCarParkPressed(carParkId, listType);
    }
  }

  public List<CarParkParkingOption> getItems() {
    return carParks;
  }

  public void updateDeviceLocation(Location deviceLocation) {
    this.deviceLocation = deviceLocation;
  }

  public Location getDeviceLocation() {
    return deviceLocation;
  }

  /**
   * Replaces the contents in place, keeping the same list instance that getItems returned, and
   * redraws every row.
   */
  public void swap(List<CarParkParkingOption> carParks) {
    this.carParks.clear();
    this.carParks.addAll(carParks);
    notifyDataSetChanged();
  }

  public void updateCarPark(CarParkParkingOption carParkParkingOption) {
    // Posted to a Handler on the calling thread's looper, so the loop runs later on that thread
    // rather than inside the caller. The calling thread must have a looper.
    new Handler().post(() -> {
      for (int i = 0; i < carParks.size(); i++) {
        CarParkParkingOption item = carParks.get(i);
        // Items are matched by parking ID. A null route removes the first match and stops.
        // Otherwise the route is copied onto every matching item, and each one is redrawn.
        if (item.getParkingID().equals(carParkParkingOption.getParkingID())) {
          if (carParkParkingOption.getRoute() == null) {
            carParks.remove(i);
            notifyItemRemoved(i);
            return;
          } else {
            carParks.get(i).setSparklyRoute(carParkParkingOption.getRoute());
            notifyItemChanged(i);
          }
        }
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    // at this moment we use only type 3 (TYPE_OPNGO)
    return TYPE_OPNGO;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = R.layout.item_carpark_list_opngo;
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    // Map cards take the precomputed width instead of the layout's own width.
    if (listType == TYPE_MAP) {
      RecyclerView.LayoutParams lp =
          (RecyclerView.LayoutParams) itemView.getLayoutParams();
      lp.width = width;
      itemView.setLayoutParams(lp);
    }
    return new VHListOpngoCarPark(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Every holder is a VHListOpngoCarPark, because onCreateViewHolder builds no other type.
    CarParkParkingOption carPark = carParks.get(position);
    if (holder instanceof VHListOpngoCarPark) {
      ((VHListOpngoCarPark) holder).bind(carPark);
    }
  }

  @Override
  public int getItemCount() {
    return carParks.size();
  }

  public CarParkParkingOption getItemByPosition(int position) {
    // Returns null instead of throwing for an index outside 0..size-1.
    if (carParks == null || position >= carParks.size() || position < 0) {
      return null;
    } else {
      return carParks.get(position);
    }
  }

  public void setSortType(int sortType) {
    this.sortType = sortType;
  }

  public void setDiscountIncluded(boolean discountIncluded) {
    this.discountIncluded = discountIncluded;
  }

  public int getSortType() {
    return sortType;
  }

  public void setCarParkListener(CarParkListener carParkListener) {
    this.carParkListener = carParkListener;
  }

  /**
   * Stored as given, without the constructor's null replacement. bind reads its start time in
   * flowType 2 and when a discount is included.
   */
  public void setParkingDuration(ParkingDuration parkingDuration) {
    this.parkingDuration = parkingDuration;
  }

  private void bindModel(ParkingLot parking, ImageView ivIcon, TextView tvAddress,
      TextView tvName) {
    // Empty strings are set explicitly so that a recycled row never keeps the previous lot's name
    // or address.
    if (parking.getSparkAddress() != null) {
      tvName.setText(parking.getSparkAddress().getDisplayName());
      tvAddress.setText(parking.getSparkAddress().getShortAddress());
    } else {
      tvName.setText("");
      tvAddress.setText("");
    }

    ivIcon.setImageResource(
        imageUtils.getLocalGraphicResourceDrawable(parking.getOwner(), LocalGraphicResource.OWNER_ICON));
  }

  public class VHListOpngoCarPark extends RecyclerView.ViewHolder {

    @BindView(R.id.item_carpark_list_opngo_tv_address)
    TextView tvAddress;
    @BindView(R.id.item_carpark_list_opngo_tv_name)
    TextView tvName;
    @BindView(R.id.item_carpark_list_opngo_tv_arrival)
    TextView tvArrival;
    @BindView(R.id.item_carpark_list_opngo_tv_cost)
    TextView tvCost;
    @BindView(R.id.item_carpark_list_opngo_tv_time)
    TextView tvTime;
    @BindView(R.id.item_carpark_list_tv_capacity_status)
    TextView tvCapacityStatus;
    @BindView(R.id.item_carpark_list_tv_spaces)
    TextView tvSpaces;
    @BindView(R.id.item_carpark_list_opngo_iv)
    AppCompatImageView ivIcon;
    @BindView(R.id.item_carpark_list_opngo_iv_walk)
    AppCompatImageView ivWalk;
    @BindView(R.id.item_carpark_list_opngo_iv_opngo)
    AppCompatImageView ivOpngo;
    @BindView(R.id.item_carpark_list_iv_spaces)
    AppCompatImageView ivSpaces;

    @BindView(R.id.item_carpark_list_ll_capacity)
    View llCapacity;
    @BindView(R.id.item_carpark_list_opngo_ll_walk)
    View llWalkETA;

    @BindView(R.id.item_carpark_list_opngo_pb_arrival)
    ProgressBar pbArrival;

    public VHListOpngoCarPark(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Map cards are narrower (see width), so the name is kept to one line.
      if (listType == TYPE_MAP) {
        tvName.setMaxLines(1);
      }
      // All rows share the adapter as their click listener, and onClick tells them apart by the
      // view tag.
      itemView.setOnClickListener(CarParkAdapter.this);
    }

    public void bind(CarParkParkingOption carParkModel) {
      // Each call appends a "listed" timeline entry, so a row that is rebound after scrolling is
      // recorded again.
      postbackManager.append(carParkModel.getTimeline("listed"));

      // Colours and the walk icon are set for each known sort type because holders are recycled.
      // Any other value leaves whatever the previous row set.
      switch (sortType) {
        case TYPE_MAP:
          tvCost.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_11));
          tvTime.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_5));
          ivWalk.setImageResource(R.drawable.walking_blue_carpark);
          break;
        case TYPE_OPNGO:
          tvCost.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_11));
          tvTime.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_11));
          ivWalk.setImageResource(R.drawable.walking_gray_carpark);
          break;
        case TYPE_LIST:
        case 4:
        case 5:
          tvCost.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_5));
          tvTime.setTextColor(
              ContextCompat.getColor(tvCost.getContext(), R.color.color_text_11));
          ivWalk.setImageResource(R.drawable.walking_gray_carpark);
          break;
        default:
          break;
      }

      SparkRoute fastestRoute = carParkModel.getRoute();
      ParkingLot parking = carParkModel.getParking();

      // Capacity is shown only in flowType 1, and only when the lot reports availability.
      // Otherwise the block is INVISIBLE, which keeps its space in the layout.
      if (flowType == 1 && carParkModel.getParking().getAvailability() != null) {
        llCapacity.setVisibility(View.VISIBLE);

        boolean isEmpty;
        // The comparison ignores case, so "Vacant" and "VACANT" both match. A vacant lot with zero
        // or fewer free spaces hides the count. Any other availability text is shown as full and
        // also hides the count.
        if ("vacant".equals(carParkModel.getParking().getAvailability().toLowerCase())) {
          tvCapacityStatus.setText(tvCapacityStatus.getContext().getString(R.string.vacant));
          tvCapacityStatus.setEnabled(true);
          isEmpty = carParkModel.getParking().getFreeSpaces() <= 0;
        } else {
          tvCapacityStatus.setEnabled(false);
          tvCapacityStatus.setText(tvCapacityStatus.getContext().getString(R.string.full));
          isEmpty = true;
        }
        ivSpaces.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        tvSpaces.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The count text is set even when hidden, so it is current if the row later becomes
        // visible.
        tvSpaces.setText(
            tvSpaces.getContext().getString(R.string.parking_info__available_spaces,
                carParkModel.getParking().getFreeSpaces()));
      } else {
        llCapacity.setVisibility(View.INVISIBLE);
      }

      double lotToDest = carParkModel.getParking().getLotToDestEtaMinutes();
      // A negative ETA hides the walking block. Otherwise minutes are truncated, with a minimum of
      // 1: 0.4 shows 1 and 7.9 shows 7.
      if (lotToDest >= 0) {
        int walkMinutes = (int) lotToDest;
        walkMinutes = walkMinutes < 1 ? 1 : walkMinutes;
        llWalkETA.setVisibility(View.VISIBLE);
        tvTime.setText(String.valueOf(walkMinutes));
      } else {
        llWalkETA.setVisibility(View.GONE);
      }

      // The OPNGO badge appears only for lots whose owner is OPNGO.
      ivOpngo.setVisibility(parking.getOwnerId() == OwnerId.OPNGO ? View.VISIBLE : View.GONE);

      bindModel(carParkModel.getParking(), ivIcon, tvAddress, tvName);

      // onClick reads this tag to report which lot was pressed.
      itemView.setTag(carParkModel.getParkingID());
      // flowType 3 shows no arrival line and always uses the discounted OPNGO price, with no route
      // lookup.
      if (flowType == 3) {
        pbArrival.setVisibility(View.GONE);
        tvArrival.setVisibility(View.GONE);

        SpannableStringBuilder costSpannable = parkingStringsGenerator.getOpngoCostWithDiscount(parking);
        tvCost.setText(costSpannable, TextView.BufferType.SPANNABLE);
      } else {
        String arrivalTime = "";
        // A missing or empty direct route starts a single request per parking ID, passing the full
        // current list as options. The spinner stays visible until a later bind finds the route.
        if (fastestRoute == null || fastestRoute.getDirectRoute().isEmpty()) {
          if (!fastestRequested.contains(carParkModel.getParkingID())) {
            fastestRequested.add(carParkModel.getParkingID());
            routesGenerator.getCarParkRoute(context,
                new ParkingOptions(null, carParks), carParkModel,
                deviceLocation);
          }

          pbArrival.setVisibility(View.VISIBLE);
        } else {
          // Logs the drive time in whole minutes, from its length in seconds.
          Timber.d("bind: time: %d", fastestRoute.getDirectDurationInSeconds() / 60);
          // flowType 1 shows arrival = now + drive time, so 15:00 plus 1200 s shows 15:20.
          // flowType 2 shows leave-by = planned start - drive time, so a start of 18:00 with 1800
          // s gives 17:30. Other flow types leave arrivalTime empty.
          if (flowType == 1) {
            arrivalTime = arrivalStr + " " +
                clockShortFormatter.format(
                    Calendar.getInstance().getTimeInMillis() + fastestRoute
                        .getDirectDurationInSeconds() * 1000) + " • ";
          } else if (flowType == 2) {
            Timber.d("bind: start: %s", clockShortFormatter.format(parkingDuration.getStartTime()));
            arrivalTime = leaveStr + " " +
                clockShortFormatter.format(parkingDuration.getStartTime()
                    - fastestRoute.getDirectDurationInSeconds() * 1000) + " • ";
          }
          pbArrival.setVisibility(View.GONE);
        }
        tvArrival.setText(arrivalTime);

        if (discountIncluded) {
          // flowType 1 measures from the present moment. Other flows measure from the planned
          // start.
          long referenceTime =
              flowType == 1 ? System.currentTimeMillis() : parkingDuration.getStartTime();
          // 61 minutes in milliseconds: 61 * 60 * 1000.
          long oneHourOneMinuteMillis = 3660000L; //for one hour and one minute
          long currentTime = System.currentTimeMillis() + oneHourOneMinuteMillis;
          long carToLotEta =
              (long) (carParkModel.getParking().getCarToLotEtaMinutes() * 60.0 * 1000.0);
          // The discounted price applies when now + 61 min is earlier than referenceTime + drive
          // ETA. In flowType 1 this means an ETA over 61 min: a 70 min ETA gives 4,200,000 ms >
          // 3,660,000 ms. Only OPNGO lots get the explained discount text. Other owners get the
          // standard cost.
          if (currentTime < referenceTime + carToLotEta) {
            if (parking.getOwnerId() == OwnerId.OPNGO) {
              SpannableStringBuilder costSpannable =
                  parkingStringsGenerator.getOpngoCostWithDiscountWithExplain(parking);
              Timber.e("bind:: costSpannable: %s", costSpannable.toString());
              tvCost.setText(costSpannable, TextView.BufferType.SPANNABLE);
            } else {
              String sparkCost = parkingStringsGenerator.getSparkCost(parking);
              tvCost.setText(sparkCost);
            }
          } else {
            String sparkCost = parkingStringsGenerator.getSparkCost(parking);
            tvCost.setText(sparkCost);
          }
        } else {
          String sparkCost = parkingStringsGenerator.getSparkCost(parking);
          tvCost.setText(sparkCost);
        }
      }

      // A new shadow background is built on every bind.
      itemView.setBackground(itemShadowFactory.create(itemView));
    }
  }

  /**
   * Receives row clicks as the parking ID plus the adapter's listType, so one listener can tell
   * list clicks from map clicks.
   */
  public interface CarParkListener {

    void onCarParkPressed(String carParkId, int listType);
  }
}
