/*
 * Shows the details of one parking lot in a panel with a title bar, a back icon, a summary cell,
 * an optional go button and a picture. setParkingLotDetails rebuilds the summary cell, shows or
 * hides the go button, shows the progress bar and starts loading the picture. onImageLoaded,
 * called by that loader, hides the bar again. The context passed in must be an Activity, because
 * hiding the bar casts it to one to reach the UI thread.
 */
package spark.app.activity.navigation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.spark.network.GetImageFromUrl;
import com.spark.network.models.lot.ParkingLot;

import spark.app.parking.R;
import spark.app.pojos.local.ParkingDuration;
import spark.app.view.CustomOneParkingLotCell;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class ParkingLotDetailsCustomView extends RelativeLayout implements GetImageFromUrl.OnImageLoadListener {

    /**
     * Set on each setParkingLotDetails call and read when the go button is clicked; while it is
     * null, clicks are ignored.
     */
    private OnGoButtonClickListener onGoButtonClickListner;
    private Context context;
    /**
     * The lot last passed to setParkingLotDetails; it is handed to the image loader and logged.
     */
    private ParkingLot parking;
    /**
     * Assigned only in setParkingLotDetails, so it stays null until the first call.
     */
    private ProgressBar progressBar;
    private AppCompatImageView picOfParkingLot;

    public ParkingLotDetailsCustomView(Context context) {
        super(context);
        init(context);
    }

    public ParkingLotDetailsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParkingLotDetailsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Inflating with attach set to true adds the layout as this
     * view's children, which is what later findViewById calls search.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.parking_lot_details_custom_view_layout, this, true);
        findViewById(R.id.navigation_back_icon).setVisibility(View.VISIBLE);
        ((TopBarLayout) findViewById(R.id.top_bar_component_custom)).setTitle(getResources().getString(R.string.parking_lot_details_title));

        picOfParkingLot = findViewById(R.id.pic_of_parking_lot);

        this.context = context;
    }

    public interface OnGoButtonClickListener {
        void onParkingLotGoButtonClick();
    }

    /**
     * Reads the listener field at click time, so a listener replaced by a later
     * setParkingLotDetails call takes effect without registering a new handler.
     */
    private class OnGoButtonClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (onGoButtonClickListner != null)
                onGoButtonClickListner.onParkingLotGoButtonClick();
        }
    }

    public void setParkingLotDetails(Location myPosition, ParkingLot parkingInfo, ParkingDuration parkingDuration,
                                     boolean isNavigation, OnGoButtonClickListener listener) {
        // Stores the lot, then empties the container so that repeated calls show only the latest
        // cell instead of stacking them.
        parking = parkingInfo;
        ((FrameLayout)findViewById(R.id.containerCustomViewLayout)).removeAllViews();
        // Returning false from these touch listeners leaves each touch unconsumed, so it is passed
        // on rather than handled here.
        findViewById(R.id.containerCustomViewLayout).setOnTouchListener((view, motionEvent) -> false);
        CustomOneParkingLotCell.InnerBuilderForOneCell innerBuilderForOneCell = new CustomOneParkingLotCell.InnerBuilderForOneCell(R.color.black,
                false, false, R.color.white);
        CustomOneParkingLotCell map_lot_cell = new CustomOneParkingLotCell(getContext(), innerBuilderForOneCell, myPosition, parkingInfo, parkingDuration);
        // The cell is made non-clickable and non-focusable so it acts only as a read-only summary
        // inside the panel.
        map_lot_cell.setClickable(false);
        map_lot_cell.setFocusable(false);
        map_lot_cell.setOnTouchListener((view, motionEvent) -> false);
        ((FrameLayout)findViewById(R.id.containerCustomViewLayout)).addView(map_lot_cell);
        progressBar = findViewById(R.id.progress_bar_parking_lot);
        // Clears any picture from an earlier lot so it does not show while the new one loads.
        picOfParkingLot.setImageResource(0);
        // The go button is shown, given a click handler and given a shadowed background only in
        // navigation mode; otherwise it is hidden.
        if (isNavigation) {
            findViewById(R.id.go_to_this_parking_lot_btn_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.go_to_this_parking_lot_btn_layout).setOnClickListener(new OnGoButtonClick());
            final View view = findViewById(R.id.go_to_this_parking_lot_tv_go);

            view.setBackground(new ShadowFactory(getContext())
                    .setResShadowColor(R.color.color_back_6)
                    .setResBackColor(R.color.color_back_6)
                    .setCornerRadius((int)getContext().getResources().getDimension(R.dimen.spark_radius))
                    .setDpPadding(1)
                    .create(view));
        } else {
            findViewById(R.id.go_to_this_parking_lot_btn_layout).setVisibility(View.GONE);
        }
        // The bar must already be assigned above, because showLoadingDialog reads it without a
        // null check.
        showLoadingDialog();
        onGoButtonClickListner = listener;

        Timber.e("setParkingLotDetails: %s", parking);

        // The loader gets this view as its listener and calls onImageLoaded when it finishes,
        // which hides the bar shown above.
        new GetImageFromUrl(parking, picOfParkingLot, this);
    }


    public void setBackButtonListener(View.OnClickListener listener) {
        findViewById(R.id.navigation_back_icon).setOnClickListener(listener);
    }

    @Override
    public void onImageLoaded() {
        dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        // Only a GONE bar is made visible; a bar that is already VISIBLE or INVISIBLE is left
        // unchanged.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate();
        }
    }
    private void dismissLoadingDialog() {
        // Guards against a callback that arrives before any setParkingLotDetails call has assigned
        // the bar. The change is posted to the UI thread so it runs there whichever thread
        // delivers the callback.
        if (progressBar != null) {
            ((Activity) context).runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        }
    }
}
