/*
 * Lists car parks vertically in a RecyclerView through a CarParkAdapter and serves as the list
 * form of CarParkView. setCarParks creates the adapter on its first call and only swaps data
 * afterwards. The listener and the parking duration can be set before or after that, because each
 * setter stores the value and forwards it once an adapter exists. sortCarParks reorders a copy of
 * the adapter's items and swaps it in. SavedState carries the sort type, flow, items and device
 * location across recreation, and restoring replays setCarParks followed by sortCarParks.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.spark.network.models.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import spark.app.parking.CarParkSorter;
import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.views.SpacesItemDecoration;

import timber.log.Timber;

public class CarParkListView extends RelativeLayout implements CarParkView {

	private RecyclerView rvCarParks;
	private CarParkAdapter carParkAdapter;
	private CarParkAdapter.CarParkListener carParkListener;
	private int sorterType;
	private int flowType;
	private ParkingDuration parkingDuration;
	private Place selectedAddress;

	public CarParkListView(final Context context) {
		super(context);
		init();
	}

	public CarParkListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarParkListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		Timber.e("init");
		LayoutInflater.from(getContext()).inflate(R.layout.component_carpark_list, this, true);

		rvCarParks = findViewById(R.id.carpark_list_rv);

		// The layout editor skips RecyclerView setup, and setCarParks also returns early there.
		if (!isInEditMode()) {
			rvCarParks.setHasFixedSize(false);
			final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
			rvCarParks.setLayoutManager(linearLayoutManager);
			rvCarParks.setItemAnimator(new DefaultItemAnimator());
			// 2 dp converted with the system density, e.g. density 3.0 gives 6 px. It is passed
			// for the first three sides, with 0 for the last.
			final int offset = (int) (2 * Resources.getSystem().getDisplayMetrics().density);
			rvCarParks.addItemDecoration(new SpacesItemDecoration(offset, offset, offset, 0));
		}
	}

	public void setCarParkListener(final CarParkAdapter.CarParkListener carParkListener) {
		this.carParkListener = carParkListener;

		if (carParkAdapter != null) carParkAdapter.setCarParkListener(this.carParkListener);
	}

	public void setSelectedAddress(final Place selectedAddress) {
		this.selectedAddress = selectedAddress;
	}

	public void setCarParks(final int flowType, final List<CarParkParkingOption> carParks, final Location deviceLocation) {
		if (isInEditMode()) return;

		// flowType and parkingDuration reach the adapter only when it is created here. Later calls
		// ignore the flowType argument and just refresh the location and the items.
		if (carParkAdapter == null) {
			this.flowType = flowType;
			this.carParkAdapter = new CarParkAdapter(getContext(), 1, flowType, carParks, parkingDuration, deviceLocation, carParkListener);
			rvCarParks.setAdapter(this.carParkAdapter);
		}
		else {
			this.carParkAdapter.updateDeviceLocation(deviceLocation);
			this.carParkAdapter.swap(carParks);
		}
	}

	public void setParkingDuration(final ParkingDuration parkingDuration) {
		this.parkingDuration = parkingDuration;

		if (carParkAdapter != null) this.carParkAdapter.setParkingDuration(this.parkingDuration);
	}

	/**
	 * Relies on setCarParks having created the adapter first, and includeDiscount below does the
	 * same.
	 */
	@Override
	public void updateCarPark(final CarParkParkingOption item) {
		this.carParkAdapter.updateCarPark(item);
	}

	@Override public void sortCarParks(final int type) {
		if (carParkAdapter == null) return;

		// Sorting a copy leaves the adapter's list untouched until swap. A null comparator keeps
		// the current order, but the type is still recorded.
		final ArrayList<CarParkParkingOption> carParks = new ArrayList<>(carParkAdapter.getItems());

		final Comparator<CarParkParkingOption> sorter = CarParkSorter.getComparator(type);
		if (sorter != null) Collections.sort(carParks, sorter);

		carParkAdapter.setSortType(type);
		carParkAdapter.swap(carParks);

		// The list scrolls to the top only when the sort type actually changes, so re-sorting with
		// the current type keeps the scroll position.
		if (sorterType != type) rvCarParks.smoothScrollToPosition(0);
		sorterType = type;
	}

	@Override
	public void includeDiscount(final boolean b) {
		carParkAdapter.setDiscountIncluded(b);
		carParkAdapter.notifyDataSetChanged();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState carParkListSavedState = new SavedState(superState);
		carParkListSavedState.sorterType = sorterType;
		carParkListSavedState.flowType = flowType;
		// Items and location are saved only once an adapter exists; otherwise carParks stays null
		// and restoring skips the rebuild.
		if (carParkAdapter != null) {
			carParkListSavedState.carParks = carParkAdapter.getItems();
			carParkListSavedState.deviceLocation = carParkAdapter.getDeviceLocation();
		}
		return carParkListSavedState;
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		final SavedState carParkListSavedState = (SavedState) state;
		super.onRestoreInstanceState(carParkListSavedState.getSuperState());

		// sorterType is assigned before sortCarParks runs, so the replayed sort sees an unchanged
		// type and does not scroll to the top.
		sorterType = carParkListSavedState.sorterType;
		if (carParkListSavedState.carParks != null && !carParkListSavedState.carParks.isEmpty()) {
			setCarParks(carParkListSavedState.flowType, carParkListSavedState.carParks, carParkListSavedState.deviceLocation);
			sortCarParks(carParkListSavedState.sorterType);
		}
	}

	static class SavedState extends BaseSavedState {

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override public SavedState createFromParcel(final Parcel in) {
				return new SavedState(in);
			}

			@Override public SavedState[] newArray(final int size) {
				return new SavedState[size];
			}
		};
		private int sorterType;
		private List<CarParkParkingOption> carParks;
		private Location deviceLocation;
		private int flowType;

		SavedState(final Parcelable superState) {
			super(superState);
		}

		/**
		 * Fields must be read in exactly the order writeToParcel writes them: sort type, flow,
		 * list, then location.
		 */
		private SavedState(final Parcel in) {
			super(in);
			this.sorterType = in.readInt();
			this.flowType = in.readInt();
			this.carParks = new ArrayList<>();
			in.readList(this.carParks, CarParkParkingOption.class.getClassLoader());
			this.deviceLocation = ((Location) in.readValue(Location.class.getClassLoader()));
		}

		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.sorterType);
			out.writeInt(this.flowType);
			out.writeList(this.carParks);
			out.writeValue(deviceLocation);
		}
	}
}
