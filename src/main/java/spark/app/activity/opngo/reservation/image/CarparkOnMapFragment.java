/*
 * Shows a car park's street view image and points a map at the car park, using arguments packed by
 * newInstance. onCreate reads those arguments into fields and a Location. onViewCreated then binds
 * the back and image views, measures the display width, loads the image and passes the coordinate
 * to the map configuration, in that order, because the later steps rely on the width and the bound
 * views. The image is fetched as a square bitmap and shown only once it has loaded.
 */
package spark.app.activity.opngo.reservation.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import spark.app.base.BaseFragment;
import spark.app.base.ScreenTag;
import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class CarparkOnMapFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Bundle keys shared by newInstance and onCreate. If the two sides disagree on a key, onCreate
	 * silently reads default values.
	 */
	private static final String PARAM_MODEL_ID = "carpark_model_id";
	private static final String PARAM_OWNER = "carpark_owner";
	private static final String PARAM_STREET_VIEW = "carpark_strret_view_url";
	private static final String PARAM_LAT = "carpark_lat";
	private static final String PARAM_LON = "carpark_lon";

	private String carParkModelId;
	private String carParkOwner;
	private String carParkStreetViewUrl;
	private Location coordinate;
	private boolean carParkResourcesDrawn;
	private int width;

	private ImageView ivBack;
	private ImageView ivCarPark;
	private Bitmap lastCarParkImage;

	/**
	 * Coordinates travel as float, so they keep only float precision. A latitude near 48 is
	 * resolved only in steps of about 0.0000038 degrees before it reaches the Location.
	 */
	public static CarparkOnMapFragment newInstance(String carParkModelId, float carParkLat, float carParkLon,
												   String carParkOwner, String streetViewUrl) {
		CarparkOnMapFragment carparkOnMapFragment = new CarparkOnMapFragment();
		Bundle args = new Bundle();
		args.putString(PARAM_MODEL_ID, carParkModelId);
		args.putString(PARAM_OWNER, carParkOwner);
		args.putString(PARAM_STREET_VIEW, streetViewUrl);
		args.putFloat(PARAM_LAT, carParkLat);
		args.putFloat(PARAM_LON, carParkLon);
		carparkOnMapFragment.setArguments(args);
		return carparkOnMapFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// The Location is created even when there are no arguments, so later code never meets a
		// null coordinate. Without arguments it stays at 0,0 and the three strings stay null.
		coordinate = new Location("");
		if (arguments != null) {
			// Bundle.getString with a default also returns "" when the key is mapped to null. A
			// null street view URL therefore becomes "", and updateCarParkImage skips the load.
			carParkModelId = arguments.getString(PARAM_MODEL_ID, "");
			carParkOwner = arguments.getString(PARAM_OWNER, "");
			carParkStreetViewUrl = arguments.getString(PARAM_STREET_VIEW, "");
			// getFloat returns 0 for a missing key, which would put the map centre at latitude or
			// longitude 0.
			final float lat = arguments.getFloat(PARAM_LAT);
			final float lon = arguments.getFloat(PARAM_LON);
			coordinate.setLatitude(lat);
			coordinate.setLongitude(lon);
		}
		Timber.e("onCreate: coordinate: %s", coordinate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_carpark_on_map, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Timber.e("onViewCreated");
		ivBack = view.findViewById(R.id.carpark_on_map_iv_back);
		ivBack.setOnClickListener(this);
		ivCarPark = view.findViewById(R.id.carpark_on_map_iv_carpark);
		ivCarPark.setOnClickListener(this);

		carParkResourcesDrawn = false;
		carParkResourcesDrawn = true;

		// The display width in pixels is read before the update calls. updateCarParkImage needs it
		// both as its guard and as the bitmap size.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		Timber.e("OnDrawListener: %d", width);
		updateCarParkImage();
		updateCarParkOnMap();
		updateZoomOnCarPark();
	}

	private void updateCarParkOnMap() {
		Timber.e("updateCarParkOnMap: Owner: %s", carParkOwner);
	}

	private void updateZoomOnCarPark() {
		getMapConfiguration().setMapCenter(coordinate);
		// getLocationOnScreen fills the array with x then y. The rect spans the full width, from
		// the top of the screen down to the top of the image view.
		int[] location = new int[2];
		ivCarPark.getLocationOnScreen(location);
		final Rect rect = new Rect(0, 0, width, location[1]);
		Timber.e("updateZoomOnCarPark: rect1: %s", rect.toShortString());
	}

	private void updateCarParkImage() {
		Timber.e("updateCarParkImage: W: %d", width);
		// Example: with width 1080 and a non-empty URL, a 1080 × 1080 bitmap is requested. With an
		// empty URL the image view is left untouched.
		if (width < 1 || TextUtils.isEmpty(carParkStreetViewUrl)) {
			return;
		}

		// Hidden until the street view image has loaded
		ivCarPark.setVisibility(View.INVISIBLE);
		Glide.with(ivCarPark.getContext())
			 .asBitmap()
			 .load(carParkStreetViewUrl)
			 .listener(new RequestListener<Bitmap>() {
				 @Override
				 public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
					 Timber.e(e);
					 // A null context means the fragment detached before the load finished, so the
					 // view is left alone. The cached bitmap is still cleared.
					 if (getContext() != null) {
						 ivCarPark.setVisibility(View.INVISIBLE);
					 }
					 lastCarParkImage = null;
					 return false;
				 }

				 @Override
				 public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
					 Timber.e("updateCarParkImage: listener.onResourceReady");
					 if (getContext() != null) {
						 ivCarPark.setVisibility(View.VISIBLE);
						 // A shadow background is built from the current context and applied
						 // before the bitmap is set.
						 ivCarPark.setBackground(new ShadowFactory(getContext())
							 .setResShadowColor(R.color.color_back_6)
							 .setLayersSize(6)
							 .setDpPadding(1.f)
							 .create(ivCarPark));
						 ivCarPark.setImageBitmap(resource);
					 }
					 return false;
				 }
			 })
			 .into(new SimpleTarget<Bitmap>(width, width) {
				 @Override
				 public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
					 Timber.e("updateCarParkImage: into.onResourceReady");
					 lastCarParkImage = resource;
				 }
			 });
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.carpark_on_map_iv_back:
				// Back taps are routed through the activity's own back handling rather than
				// popping the fragment directly.
				getActivity().onBackPressed();
				break;
			case R.id.carpark_on_map_iv_carpark:
				Timber.e("onClick: carpark");
				break;
		}
	}

	@Override
	public ScreenTag getScreenTag() {
		return ScreenTag.CAR_PARKING_ON_MAP;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
