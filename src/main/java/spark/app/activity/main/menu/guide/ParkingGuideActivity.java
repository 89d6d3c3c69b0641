/*
 * Shows the parking guide web page centred on the user's position. onCreate sets the layout,
 * builds the view wrapper with this activity as its listener, and asks LocationServicesManager for
 * the last known location. When that location arrives with the startup request code, the tourist
 * web URL from resources gets the coordinates appended as query parameters and is loaded in the
 * web view. Both top bar buttons simply close the screen through onBackPressed.
 */
package spark.app.activity.main.menu.guide;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.misc.location.LocationServicesManager;
import spark.app.parking.R;

public class ParkingGuideActivity extends BaseActivity implements ParkingGuideView.ParkingGuideViewListener,
        LocationServicesManager.LocationAvailableListener {

    /**
     * Tags this activity's location request so onLocationAvailable ignores answers to any other
     * request code.
     */
    private static final int REQUEST_LOCATION_STARTUP = 701;

    private ParkingGuideView parkingGuideView;
    private LocationServicesManager locationServicesManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parking_guide);

        // Must come after setContentView, because ParkingGuideViewImpl binds its views from the
        // activity's content rather than from the layout it inflates itself.
        parkingGuideView = new ParkingGuideViewImpl(LayoutInflater.from(this), null, this);
        parkingGuideView.setListener(this);

        if (locationServicesManager == null) {
            locationServicesManager = new LocationServicesManager(this);
        }

        locationServicesManager.getLastKnownLocation(REQUEST_LOCATION_STARTUP, this);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.PARKING_GUIDE;
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        onBackPressed();
    }

    @Override
    public void onLocationAvailable(final int requestCode, final Location location) {
        if (requestCode == REQUEST_LOCATION_STARTUP) {
            loadParkingGuide(location);
        }
    }

    private void loadParkingGuide(final Location location) {
        String touristSiteUrl = getString(R.string.tourist_web_url);

        if (!touristSiteUrl.isEmpty()) {
            // For example a base URL gets "?lat=52.37&lon=4.89" appended; the coordinates are
            // concatenated as plain doubles.
            touristSiteUrl = touristSiteUrl + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();

            parkingGuideView.loadWebView(touristSiteUrl);
        }
    }

}
