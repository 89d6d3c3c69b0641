/*
 * Shows the details card for one car park: name, address, owner icon, cost, walking time, and
 * depending on the flow also live capacity, an arrive-at or leave-at time and booking or
 * access-type sections for OPNGO car parks. The Context init inflates the layout and hides every
 * optional section, so later calls only ever reveal parts. The caller sets the flow with init(int)
 * and then calls setCarPark, which stores the model and duration. updateSparklyRoute and
 * handleOpngoProperties read that stored state, and may also run later when a route arrives. Taps
 * on the booking row and the access-type rows are routed through onClick to the listener or to an
 * AccessTypeDialog.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.network.models.lot.OpngoProperties;
import com.spark.network.models.lot.OwnerId;
import com.spark.network.models.lot.ParkingLot;

import java.util.ArrayList;
import java.util.Calendar;

import spark.app.dialog.AccessTypeDialog;
import spark.app.parking.R;
import spark.app.pojos.local.LocalGraphicResource;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.pojos.local.routing.SparkRoute;
import spark.app.utils.Formatters;
import spark.app.utils.ImageUtils;
import spark.app.utils.ParkingStringsGenerator;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class CarParkDetailsView extends RelativeLayout implements View.OnClickListener {

	private static final int HOUR_MILLIS = 3600000;

	/**
	 * Callback that the host supplies through setDetailsListener; it receives the parking ID of
	 * the current model when the booking row is tapped.
	 */
	public interface CarParkDetailsViewListener {

		void onBookingClicked(final String carParkId);
	}

	private CarParkDetailsViewListener detailsListener;

	private TextView tvName;
	private TextView tvAddress;
	private TextView tvArrival;
	private TextView tvWalk;
	private TextView tvCost;
	private ProgressBar pbArrival;

	private View llOpngoExplain;
	private View llAccessTypes;
	private View tvLearn;

	private View llBookingContainer;

	private TextView tvCapacityStatus;
	private TextView tvSpaces;
	private ImageView ivSpaces;

	private View llBooking;
	private View llTypeGate;
	private View llTypeQR;
	private View llTypeBT;
	private View llTypeTicket;

	private View llCapacity;
	private View llWalkingDist;

	private ImageView ivIcon;

	private Formatters.BaseFormatter clockShortFormatter;
	private CarParkParkingOption model;
	private ParkingDuration parkingDuration;
	private boolean fromRecommendation;
	/**
	 * Flow set by init(int): 1 arrive, 2 leave, 3 parked. It keeps its default of 0 until
	 * init(int) runs, and 0 matches no case, so only the walk, name, address and icon parts are
	 * filled.
	 */
	private int flowType;

	private ParkingStringsGenerator parkingStringsGenerator;
	private ImageUtils imageUtils;

	public CarParkDetailsView(final Context context) {
		super(context);
		init(context);
	}

	public CarParkDetailsView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CarParkDetailsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(final Context context) {
		clockShortFormatter = new Formatters.ClockShort();
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_car_park_details, this, true);

		imageUtils = new ImageUtils(context);
		parkingStringsGenerator = new ParkingStringsGenerator(context);

		tvName = findViewById(R.id.carpark_details_tv_name);
		tvAddress = findViewById(R.id.carpark_details_tv_address);
		tvArrival = findViewById(R.id.carpark_details_tv_arrival);
		tvWalk = findViewById(R.id.carpark_details_tv_walk);
		tvCost = findViewById(R.id.carpark_details_tv_cost);
		tvCapacityStatus = findViewById(R.id.carpark_details_tv_capacity_status);
		tvSpaces = findViewById(R.id.carpark_details_tv_spaces);
		ivIcon = findViewById(R.id.carpark_details_iv);
		ivSpaces = findViewById(R.id.carpark_details_iv_spaces);
		pbArrival = findViewById(R.id.carpark_details_pb_arrival);

		llBookingContainer = findViewById(R.id.carpark_details_ll_booking_container);
		llOpngoExplain = findViewById(R.id.carpark_details_ll_opngo_explain);
		llAccessTypes = findViewById(R.id.carpark_details_ll_access_types);
		tvLearn = findViewById(R.id.carpark_details_tv_learn);

		llBooking = findViewById(R.id.carpark_details_ll_booking);
		llTypeGate = findViewById(R.id.carpark_details_ll_access_gate);
		llTypeBT = findViewById(R.id.carpark_details_ll_access_bluetooth);
		llTypeQR = findViewById(R.id.carpark_details_ll_access_qr);
		llTypeTicket = findViewById(R.id.carpark_details_ll_access_ticket);
		llCapacity = findViewById(R.id.carpark_details_ll_capacity);
		llWalkingDist = findViewById(R.id.carpark_details_ll_walk);


		// One listener serves all six clickable views; onClick tells them apart by view id.
		llTypeQR.setOnClickListener(this);
		llTypeBT.setOnClickListener(this);
		llTypeGate.setOnClickListener(this);
		llTypeTicket.setOnClickListener(this);
		llBooking.setOnClickListener(this);
		tvLearn.setOnClickListener(this);

		// Every optional section starts hidden, and nothing in this class hides them again, so a
		// reused view keeps whatever sections a previous call revealed.
		llBookingContainer.setVisibility(GONE);
		llOpngoExplain.setVisibility(GONE);
		tvLearn.setVisibility(GONE);
		llAccessTypes.setVisibility(GONE);
		llTypeGate.setVisibility(GONE);
		llTypeQR.setVisibility(GONE);
		llTypeBT.setVisibility(GONE);
		llTypeTicket.setVisibility(GONE);
		llCapacity.setVisibility(GONE);

	}

	/**
	 * Must run before setCarPark, because both the switch there and updateSparklyRoute branch on
	 * flowType.
	 */
	public void init(final int flowType) {
		this.flowType = flowType;
	}

	public void setCarPark(final CarParkParkingOption input, final ParkingDuration inputDuration, final boolean fromRecommendation) {
		Timber.e("setCarPark: %s", flowType);

		// A null input leaves the view and the stored model untouched.
		if (input == null) return;

		this.parkingDuration = inputDuration;
		this.model = input;
		this.fromRecommendation = fromRecommendation;

		// The arrive case deliberately falls into the leave case: only arrive shows capacity,
		// while both share the cost and route handling.
		switch (flowType) {
		case 1: // arrive
			if (input.getParking().getAvailability() != null) {
				llCapacity.setVisibility(VISIBLE);
				boolean hideSpaces = false;
				// The check ignores case, and any availability other than "vacant" is shown as
				// full. For example, "Vacant" with 0 free spaces shows vacant but hides the space
				// count, and "Vacant" with 12 shows the available-spaces text filled with 12.
				if ("vacant".equals(input.getParking().getAvailability().toLowerCase())) {
					tvCapacityStatus.setText(tvCapacityStatus.getContext().getString(R.string.vacant));
					tvCapacityStatus.setEnabled(true);
					hideSpaces = input.getParking().getFreeSpaces() <= 0;
				}
				else {
					tvCapacityStatus.setText(tvCapacityStatus.getContext().getString(R.string.full));
					tvCapacityStatus.setEnabled(false);
					hideSpaces = true;
				}

				if (hideSpaces) {
					ivSpaces.setVisibility(GONE);
					tvSpaces.setVisibility(GONE);
				}
				else {
					tvSpaces.setText(tvSpaces.getContext().getString(R.string.parking_info__available_spaces, input.getParking().getFreeSpaces()));
				}
			}
			// fall through
		case 2: // leave
			final String costText = parkingStringsGenerator.getCarParkCostWithFullTime(input.getParking(), inputDuration);
			tvCost.setText(costText);

			// Without a route the progress bar stays visible until a later updateSparklyRoute call
			// supplies one and hides it.
			if (input.getRoute() != null) updateSparklyRoute(input.getRoute());
			else pbArrival.setVisibility(VISIBLE);

			break;
		// The parked flow drops the arrival line and its dot. OPNGO lots get the discounted
		// spannable cost and go straight to handleOpngoProperties, with no one-hour check.
		case 3: // parked
			pbArrival.setVisibility(GONE);
			tvArrival.setVisibility(GONE);
			findViewById(R.id.carpark_details_v_dot).setVisibility(GONE);
			final ParkingLot car_park = input.getParking();
			if (car_park.getOwnerId() != OwnerId.OPNGO) {
				final String costTextEnd = parkingStringsGenerator.getCarParkCostWithFullTime(car_park, inputDuration);
				tvCost.setText(costTextEnd);
			}
			else {
				final SpannableStringBuilder costTextEnd = parkingStringsGenerator.getCarParkCostWithDiscount(car_park, inputDuration);
				tvCost.setText(costTextEnd, TextView.BufferType.SPANNABLE);
				handleOpngoProperties((OpngoProperties) car_park.getOwnerProperties());
			}
			break;
		}

		// A negative value hides the walking row. Otherwise the minutes are truncated and floored
		// at 1: 0.4 gives "1", 7.9 gives "7".
		final double walkDoubleRaw = input.getParking().getLotToDestEtaMinutes();
		if (walkDoubleRaw >= 0) {
			final int walkInt = (int) walkDoubleRaw;
			final String walkText = (walkInt <= 1 ? "1" : String.valueOf(walkInt));
			this.llWalkingDist.setVisibility(VISIBLE);
			tvWalk.setText(walkText);
		}
		else {
			this.llWalkingDist.setVisibility(GONE);
		}

		// The display name and short address are preferred when present; otherwise the lot's own
		// name and location description are shown.
		if (input.getParking().getSparkAddress() != null) {
			tvName.setText(input.getParking().getSparkAddress().getDisplayName());
			tvAddress.setText(input.getParking().getSparkAddress().getShortAddress());
		}
		else {
			tvName.setText(input.getParking().getName());
			tvAddress.setText(input.getParking().getLocationDescription());
		}

		ivIcon.setImageResource(imageUtils.getLocalGraphicResourceDrawable(
				input.getParking().getOwner(), LocalGraphicResource.OWNER_ICON));
	}

	/**
	 * Needs setCarPark to have run first, because it reads model and parkingDuration. An empty
	 * direct route returns before the progress bar is hidden, so loading stays visible.
	 */
	public void updateSparklyRoute(final SparkRoute route) {
		if (route == null) return;
		if (route.getDirectRoute().isEmpty()) return;
		// Seconds become milliseconds, so 900 s gives 900000 ms.
		final int routeDurationMillis = route.getDirectDurationInSeconds() * 1000;

		pbArrival.setVisibility(GONE);

		String arrivalText = "";
		if (flowType == 1) { //arrive at
			final Calendar now = Calendar.getInstance();
			// Arrival is now plus the drive, so leaving at 10:00 with a 15-minute route shows
			// 10:15.
			final long arrivalTimestampRaw = now.getTimeInMillis() + routeDurationMillis;
			final String arrivalTime = clockShortFormatter.format(arrivalTimestampRaw);

			//set arrival
			arrivalText = getContext().getString(R.string.parking_info_screen__parking_lot_cell_arrival) + " " + arrivalTime;
		}
		else if (flowType == 2) { //leave at
			final long leaveTimestampRaw = parkingDuration.getStartTime();
			// Leave-at counts back from the parking start, so a 14:00 start with a 20-minute route
			// shows 13:40.
			final String leaveTime = clockShortFormatter.format(leaveTimestampRaw - routeDurationMillis);
			arrivalText = getContext().getString(R.string.parking_info_screen__parking_lot_cell_leave_at) + " " + leaveTime;
		}
		tvArrival.setText(arrivalText);
		Timber.e("updateSparklyRoute: Parking: %s", model.getParking());
		// Booking is offered only when start plus drive lies more than an hour ahead. At 10:00
		// with a 10:30 start and a 45-minute route, 11:15 is after 11:00, so it qualifies; a
		// 10-minute route gives 10:40 and does not.
		if (System.currentTimeMillis() + HOUR_MILLIS < (parkingDuration.getStartTime() + routeDurationMillis)) {
			Timber.e("updateSparklyRoute: more than hour");
			//show booking only for OPnGO car parks that support it
			if (model.getParking().getOwnerId() == OwnerId.OPNGO) {
				final OpngoProperties carParkProperties = (OpngoProperties) model.getParking().getOwnerProperties();
				handleOpngoProperties(carParkProperties);
			}
		}
	}

	/**
	 * Does nothing unless the properties exist and allow booking. Arrive and leave flows reveal
	 * the booking row with a 300 ms scaleY animation and a 1 dp shadow background; the parked flow
	 * reveals the explanation and the supported access types.
	 */
	private void handleOpngoProperties(OpngoProperties carParkProperties) {
		Timber.e("handleOpngoProperties");
		if (carParkProperties == null) return;
		if (!carParkProperties.isBooking()) return;
		Timber.e("handleOpngoProperties: %s", carParkProperties);
		boolean gotAccessTypes = false;
		Timber.e("handleOpngoProperties FlowType: %s", flowType);
		switch (flowType) {
		case 1:
		case 2:
			llBookingContainer.setVisibility(VISIBLE);
			llBookingContainer.animate()
					.scaleY(1)
					.setDuration(300)
					.start();
			llBooking.setBackground(new ShadowFactory(getContext())
											.setDpPadding(1)
											.create(llBooking));
			break;
		case 3:
			llOpngoExplain.setVisibility(VISIBLE);
			llOpngoExplain.animate()
					.scaleY(1)
					.setDuration(300)
					.start();

			if (carParkProperties.isHandsOnWheel()) {
				llTypeGate.setVisibility(VISIBLE);
				gotAccessTypes = true;
			}
			if (carParkProperties.isQrCode()) {
				// A separator is shown only before a type that follows an earlier visible one, so
				// the first visible row never has a leading separator.
				if (gotAccessTypes) {
					findViewById(R.id.carpark_details_ll_access_qr_separator).setVisibility(VISIBLE);
				}
				llTypeQR.setVisibility(VISIBLE);
				gotAccessTypes = true;
			}
			if (carParkProperties.isBluetooth()) {
				if (gotAccessTypes) {
					findViewById(R.id.carpark_details_ll_access_bluetooth_separator).setVisibility(VISIBLE);
				}
				llTypeBT.setVisibility(VISIBLE);
				gotAccessTypes = true;
			}
			if (carParkProperties.isVoucher()) {
				if (gotAccessTypes) {
					findViewById(R.id.carpark_details_ll_access_ticket_separator).setVisibility(VISIBLE);
				}
				llTypeTicket.setVisibility(VISIBLE);
				gotAccessTypes = true;
			}

			if (gotAccessTypes) {
				Timber.e("handleOpngoProperties: gotAccessTypes");
				// Cards opened from a recommendation get only the learn link, while others show
				// the whole access-type block.
				if (fromRecommendation) {
					tvLearn.setVisibility(VISIBLE);
				}
				else {
					llAccessTypes.setVisibility(VISIBLE);
					llAccessTypes.animate()
							.scaleY(1)
							.setDuration(300)
							.start();
				}
			}
			break;
		}

	}

	// access types: 1 gate, 2 QR code, 3 bluetooth, 5 ticket; the requested type goes first
	private void showAccessTypeDialog(final int requestedType) {
		final ArrayList<Integer> types = new ArrayList<>();
		if (model == null) return;
		final ParkingLot carPark = model.getParking();
		// Only OPNGO car parks open the dialog; for any other owner the tap does nothing.
		if (carPark != null && carPark.getOwnerId() == OwnerId.OPNGO) {
			final OpngoProperties carParkProperties = (OpngoProperties) carPark.getOwnerProperties();
			if (carParkProperties.isHandsOnWheel()) {
				types.add(1);
			}
			if (carParkProperties.isQrCode()) {
				if (requestedType == 2) {
					types.add(0, 2);
				}
				else {
					types.add(2);
				}
			}
			if (carParkProperties.isBluetooth()) {
				if (requestedType == 3) {
					types.add(0, 3);
				}
				else {
					types.add(3);
				}
			}
			if (carParkProperties.isVoucher()) {
				if (requestedType == 5) {
					types.add(0, 5);
				}
				else {
					types.add(5);
				}
			}

			final AccessTypeDialog accessTypeDialog = new AccessTypeDialog(getContext(), types);
			accessTypeDialog.setFirstType(requestedType);
			accessTypeDialog.show();
		}
	}

	@Override
	public void onClick(final View v) {
		// The learn link and the ticket row both open the dialog with type 5 first.
		switch (v.getId()) {
		case R.id.carpark_details_ll_booking:
			Timber.e("onClick: booking");
			if (detailsListener != null) detailsListener.onBookingClicked(model.getParkingID());
			break;
		case R.id.carpark_details_tv_learn:
			this.showAccessTypeDialog(5);
			break;
		case R.id.carpark_details_ll_access_gate:
			this.showAccessTypeDialog(1);
			break;
		case R.id.carpark_details_ll_access_qr:
			this.showAccessTypeDialog(2);
			break;
		case R.id.carpark_details_ll_access_bluetooth:
			this.showAccessTypeDialog(3);
			break;
		case R.id.carpark_details_ll_access_ticket:
			this.showAccessTypeDialog(5);
			break;
		}

	}

	public CarParkDetailsViewListener getDetailsListener() {
		return detailsListener;
	}

	public void setDetailsListener(final CarParkDetailsViewListener detailsListener) {
		this.detailsListener = detailsListener;
	}

}
