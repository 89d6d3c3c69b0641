/*
 * A horizontal, paged strip of car parks, kept in step with numbered pins drawn on a map behind
 * it. Sorting trims the adapter's list to at most LIST_LIMIT entries and stores it in curCarParks.
 * Each page change, re-sort or restore rebuilds the pins from that list, marking the page at
 * lastItemPosition as selected, then asks the listener to fit the map to the car parks and the
 * selected address inside the screen area above the strip. setCarParks creates the adapter on its
 * first call, and later calls only refresh it. Saved state keeps the list, sort, flow type and
 * position so a restore can rebuild the same view.
 */
package spark.app.activity.find.results.info.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.Place;
import com.spark.network.models.lot.ParkingLot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import spark.app.analytics.Lytics;
import spark.app.parking.CarParkSorter;
import spark.app.parking.R;
import spark.app.pojos.local.BoundingBox;
import spark.app.pojos.local.ParkingDuration;
import spark.app.pojos.local.annotations.SparkAnnotation;
import spark.app.pojos.local.routing.CarParkParkingOption;
import spark.app.view.parking_info.RecyclerViewPager;
import spark.app.views.SpacesItemDecoration;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class CarParkMapView extends RelativeLayout implements CarParkView, RecyclerViewPager.OnPageChangedListener {

    /**
     * Receives pins, map centre and zoom requests. updateCarParksOnMap and zoomOnCarParks call it
     * without a null check, so it must be set before pages change or a sort runs.
     */
    private CarParkMapViewListener listener;
    private CarParkAdapter carParkAdapter;
    private Lytics lytics;

    @BindView(R.id.carpark_map_rv)
    RecyclerViewPager rvCarParks;
    @BindView(R.id.carpark_map_iv_carpark)
    ImageView ivCarPark;
    @BindView(R.id.carpark_map_tv_go)
    TextView tvGo;
    @BindView(R.id.carpark_map_ll_go)
    ViewGroup goContainer;

    /**
     * Index of the selected page, shared by the pin builder and the delayed scroll in
     * sortCarParks; -1 until a page is chosen, and both readers treat it as 0.
     */
    private int lastItemPosition;

    private CarParkAdapter.CarParkListener carParkListener;
    private ParkingDuration parkingDuration;
    private int flowType;

    /**
     * Upper bound on how many car parks getLimitedList keeps, for both the strip and the pins.
     */
    public static int LIST_LIMIT = 8;

    /**
     * The sorted, trimmed list the pins are built from; it starts empty and only sortCarParks
     * replaces it.
     */
    private List<CarParkParkingOption> curCarParks;

    /**
     * Map area covering the car parks and the selected address; it survives across updates in
     * which the address is missing or invalid.
     */
    private BoundingBox boundingBox;
    private Place selectedAddress;

    public CarParkMapView(Context context) {
        super(context);
        init(context);
    }

    public CarParkMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarParkMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        lytics = new Lytics(context);

        LayoutInflater.from(getContext()).inflate(R.layout.component_carpark_map, this, true);
        ButterKnife.bind(this);

        tvGo.setBackground(new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setResBackColor(R.color.color_back_6)
                .setCornerRadius((int)getContext().getResources().getDimension(R.dimen.spark_radius))
                .setLayersSize(7)
                .setDpPadding(1)
                .create(tvGo));

        // In the layout editor only the inflated layout and backgrounds are set up; the pager gets
        // no layout manager, decoration or page listener.
        if (isInEditMode())
            return;

        Timber.e("init");

        lastItemPosition = -1;

        rvCarParks.setHasFixedSize(true);
        rvCarParks.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvCarParks.setLayoutManager(layoutManager);

        curCarParks = new ArrayList<>();

        // Screen density, so the spacing below is one dp and six dp, truncated to whole pixels
        // (density 2.75 gives 2 and 16).
        float factor = Resources.getSystem().getDisplayMetrics().density;

        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(
                (int) factor, 0, 0, (int) (factor * 6)
        );
        rvCarParks.addItemDecoration(itemDecoration);

        rvCarParks.addOnPageChangedListener(this);

        goContainer.setBackground(new ShadowFactory(context)
                .setResShadowColor(R.color.color_back_6)
                .setDpPaddingUp(1)
                .setLayersSize(6)
                .create(goContainer));

    }

    @OnClick(R.id.carpark_map_last_item)
    public void onLastItemClick() {
        // Steps back one page; on the first page (position 0) nothing happens.
        int position = rvCarParks.getCurrentPosition();
        if (position <= 0)
            return;
        rvCarParks.smoothScrollToPosition(--position);
    }

    @OnClick(R.id.carpark_map_next_item)
    public void onNextItemClick() {
        int position = rvCarParks.getCurrentPosition();
        // Steps forward one page, stopping at the last index: with 5 items, position 4 returns
        // without scrolling.
        if (position >= rvCarParks.getAdapter().getItemCount() - 1)
            return;
        rvCarParks.smoothScrollToPosition(++position);
    }

    @OnClick(R.id.carpark_map_ll_go)
    public void onGoClick() {
        int position = rvCarParks.getCurrentPosition();

        // Opens the car park on the current page; with no item there, the click is dropped.
        CarParkParkingOption model = carParkAdapter.getItemByPosition(position);

        if (model == null)
            return;

        carParkListener.onCarParkPressed(model.getParkingID(), 2);
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {

        // Remembers the new page so the rebuilt pins mark it as selected, then refits the map.
        lastItemPosition = newPosition;

        updateCarParksOnMap(selectedAddress, curCarParks);
        zoomOnCarParks();
    }

    /* Api Methods */
    @Override
    public void updateCarPark(CarParkParkingOption model) {
        carParkAdapter.updateCarPark(model);
    }

    @Override
    public void sortCarParks(int status) {
        // Does nothing until setCarParks has created the adapter.
        if (carParkAdapter == null)
            return;

        // Sorts a copy of the adapter's items, so the adapter's own list is not reordered in place
        // before swap replaces it.
        curCarParks = getLimitedList(new ArrayList<>(carParkAdapter.getItems()), status);

        carParkAdapter.setSortType(status);
        carParkAdapter.swap(curCarParks);

        // The scroll, listener callback, pin rebuild and zoom run 200 ms later on the thread that
        // called sortCarParks; a restore sets lastItemPosition first, so this scroll returns to
        // the saved page.
        new Handler().postDelayed(() -> {
            int item = lastItemPosition <= 0 ? 0 : lastItemPosition;

            rvCarParks.smoothScrollToPosition(item);

            if (listener != null)
                listener.onSortCarParks();

            updateCarParksOnMap(selectedAddress, curCarParks);
            zoomOnCarParks();
        }, 200);
    }

    @Override
    public void includeDiscount(boolean isDiscount) {
        carParkAdapter.setDiscountIncluded(isDiscount);
        // Rebinds every row so each one redraws with the new discount setting.
        carParkAdapter.notifyItemRangeChanged(0, carParkAdapter.getItemCount());
    }

    // Builds one numbered map pin per car park and the bounding box around them
    public void updateCarParksOnMap(Place place, List<CarParkParkingOption> curCarParks) {
        List<Location> locations = new ArrayList<>();
        List<SparkAnnotation> annotations = new ArrayList<>();

        // Clamps the initial -1 so the first car park's pin is selected until a page change says
        // otherwise.
        if (lastItemPosition < 0)
            lastItemPosition = 0;

        for (int i = 0; i < curCarParks.size(); ++i) {
            CarParkParkingOption model = curCarParks.get(i);

            locations.add(new Location(model.getParking().getLocation()));

            SparkAnnotation annotation = buildSPAnnotation(model.getParkingID(), model.getParking(),
                    i == lastItemPosition, String.valueOf(i + 1));

            annotations.add(annotation);
        }

        // The box is rebuilt only with a valid address; it is grown to cover all car park
        // locations and then the address itself.
        if (place != null && place.isLocationValid()) {
            boundingBox = BoundingBox.newInstance();

            boundingBox.updateBoundingBoxByListCoordinate(locations);
            boundingBox.updateLocation(place.getLocation());

        }

        listener.onUpdateCarParksOnMap(annotations);
    }

    /* Helper Methods */
    public SparkAnnotation buildSPAnnotation(String modelId, ParkingLot model,
                                             boolean isSelect, String tag) {

        SparkAnnotation annotation = new SparkAnnotation(modelId);
        annotation.setTag(tag);
        annotation.setLocation(model.getLocation());
        // The selected pin gets the higher z-index, 15 against 10, and a different icon.
        annotation.setzIndex(isSelect ? 15 : 10);
        annotation.setSelected(isSelect);
        annotation.setBitmapIcon(BitmapFactory.decodeResource(getContext().getResources(),
                isSelect ? R.drawable.carpark_map_slider : R.drawable.carpark_map_slider_no_selecr));

        return annotation;
    }

    public void setSelectedModel(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            Timber.e("setSelectedModel: EMPTY modelId");
            return;
        }

        // Looks the id up in curCarParks, so an id cut off by LIST_LIMIT is reported as not found.
        for (int i = 0; i < curCarParks.size(); ++i)
            if (modelId.equals(curCarParks.get(i).getParkingID())) {

                // Tapping the pin of the page already shown neither scrolls nor logs an event.
                if (i == rvCarParks.getCurrentPosition())
                    return;

                if (i < rvCarParks.getAdapter().getItemCount()) {
                    rvCarParks.smoothScrollToPosition(i);

                    lytics.logEvent("RESULTS_CAR_PARK_MARKER_CLICKED", "SORT_INDEX", Integer.valueOf(i));
                }

                return;
            }

        Timber.e("setSelectedModel: " + modelId + " not found");
    }

    public void zoomOnCarParks() {
        // Skips work while the view is detached; on API levels before KitKat the attachment check
        // is not available and is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow())
            return;

        // Width 0 means the pager has not been laid out yet, so its screen position would be
        // meaningless.
        if (rvCarParks.getWidth() <= 0){
            Timber.e("zoomOnCarParks: Width < 0");
            return;
        }

        int[] location = new int[2];
        this.getLocationOnScreen(location);

        int[] cpLocaton = new int[2];
        rvCarParks.getLocationOnScreen(cpLocaton);

        Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.carpark_map_slider);

        // Screen area between this view's top and the pager, inset so a pin fits: with a 40×60 px
        // slider icon, left is 20, top is the view's y plus 60, right is the width minus 20,
        // bottom is the pager's y minus 30.
        Rect boundBox = new Rect(bm.getWidth() / 2, location[1] + bm.getHeight(),
                getMeasuredWidth() - bm.getWidth() / 2, cpLocaton[1] - bm.getHeight() / 2);

        // The centre is taken before the padding is applied; the inset is symmetric, so the centre
        // stays the same.
        listener.changeCenterTransparentMap(new PointF(boundBox.centerX(), boundBox.centerY()));

        float factor = Resources.getSystem().getDisplayMetrics().density;

        // A further 3 dp inset on each side (6 px at density 2) for the area the map is fitted
        // into.
        int padding = (int) (3 * factor);
        boundBox.left += padding;
        boundBox.top += padding;
        boundBox.right -= padding;
        boundBox.bottom -= padding;

        // Passes a copy of the stored box, or null when no valid address has produced one yet.
        BoundingBox bb = boundingBox != null ? new BoundingBox(boundingBox.getTopLeftLatitude(), boundingBox.getTopLeftLongitude(),
                boundingBox.getBottomRightLatitude(), boundingBox.getBottomRightLongitude()) : null;

        listener.focusMapOnBoundingBox(bb, boundBox);
    }

    /* Helper Methods */
    private ArrayList<CarParkParkingOption> getLimitedList(List<CarParkParkingOption> curCarParks,
                                                           int sortType) {

        // sorting list
        Comparator comparator = CarParkSorter.getComparator(sortType);
        // An unknown sort type yields no comparator and keeps the current order.
        if (comparator != null)
            Collections.sort(curCarParks, comparator);

        // Keeps the first LIST_LIMIT entries after sorting: 12 car parks become the best 8, and 5
        // stay 5.
        if (curCarParks.size() > LIST_LIMIT)
            return new ArrayList<>(curCarParks.subList(0, LIST_LIMIT));

        return new ArrayList<>(curCarParks);
    }

    /* Set Methods */
    public void setSelectedAddress(Place selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setCarParks(int flowType, List<CarParkParkingOption> carParks, Location location) {
        if (isInEditMode())
            return;

        // flowType, parkingDuration and carParkListener reach the adapter only at creation; later
        // calls just update the device location and the list.
        if (carParkAdapter == null) {
            this.flowType = flowType;
            carParkAdapter = new CarParkAdapter(getContext(), 1, flowType, carParks,
                    parkingDuration, location, carParkListener);
            rvCarParks.setAdapter(carParkAdapter);

        } else {
            carParkAdapter.updateDeviceLocation(location);
            carParkAdapter.swap(carParks);
        }
    }

    public void setParkingDuration(ParkingDuration parkingDuration) {
        this.parkingDuration = parkingDuration;

        // Can be set before or after the adapter exists: setCarParks passes the stored value when
        // it creates the adapter, and this method passes it to an adapter that is already there.
        if (carParkAdapter != null)
            carParkAdapter.setParkingDuration(parkingDuration);
    }

    public void setCarParkListener(CarParkAdapter.CarParkListener carParkListener) {
        this.carParkListener = carParkListener;

        if (carParkAdapter != null)
            carParkAdapter.setCarParkListener(carParkListener);
    }

    public void setLastItemPosition(int lastItemPosition) {
        this.lastItemPosition = lastItemPosition;
    }

    /* Saved Instance Methods */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);

        savedState.currentPosition = rvCarParks.getCurrentPosition();
        savedState.flowType = flowType;
        // Needs the adapter, which setCarParks creates; before that there is nothing to keep.
        if (carParkAdapter != null) {
            savedState.sortType = carParkAdapter.getSortType();
            savedState.carParks = carParkAdapter.getItems();
            savedState.deviceLocation = carParkAdapter.getDeviceLocation();
        }

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Set before sortCarParks so its delayed scroll and the rebuilt pins return to the saved
        // page.
        lastItemPosition = savedState.currentPosition;
        // With no saved list, the view stays empty until setCarParks is called again.
        if (savedState.carParks != null && !savedState.carParks.isEmpty()) {
            setCarParks(savedState.flowType, savedState.carParks, savedState.deviceLocation);
            sortCarParks(savedState.sortType);
        }
    }


    public void setCarParkMapViewListener(CarParkMapViewListener listener) {
        this.listener = listener;
    }

    public interface CarParkMapViewListener {

        void onUpdateCarParksOnMap(List<SparkAnnotation> annotations);

        void changeCenterTransparentMap(PointF center);

        void onSortCarParks();

        void focusMapOnBoundingBox(BoundingBox boundingBox, Rect boundBox);
    }

    /* Saved Instance State */
    static class SavedState extends BaseSavedState {

        /**
         * Lets the framework rebuild SavedState from the parcel that writeToParcel produced.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private int currentPosition;
        private int sortType;
        private int flowType;
        private List<CarParkParkingOption> carParks;
        private Location deviceLocation;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // Fields are read in the same order writeToParcel writes them (position, sort, flow,
            // list, location); changing one side alone breaks the restore.
            currentPosition = in.readInt();
            sortType = in.readInt();
            flowType = in.readInt();

            carParks = new ArrayList<>();

            in.readList(carParks, CarParkParkingOption.class.getClassLoader());

            deviceLocation = (Location) in.readValue(Location.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(currentPosition);
            out.writeInt(sortType);
            out.writeInt(flowType);

            out.writeList(carParks);

            out.writeValue(deviceLocation);
        }
    }

}
