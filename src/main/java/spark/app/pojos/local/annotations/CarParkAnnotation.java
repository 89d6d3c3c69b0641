package spark.app.pojos.local.annotations;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;

import spark.app.parking.R;
import spark.app.pojos.local.routing.CarParkParkingOption;

/**
 * A car park's marker. A selected one is stacked above the others (z-index 15 against 10).
 */
public class CarParkAnnotation extends SparkAnnotation {

    public CarParkAnnotation(String modelId, Location location, int iconRes, boolean selected) {
        super(modelId, location, selected ? 15 : 10, iconRes);
        setSelected(selected);
        setType(AnnotationType.PARKING_LOT);
    }

    /**
     * The option's car park with the slider pin, selected or not. Without a context the pin is
     * given as a drawable instead of a bitmap.
     */
    public CarParkAnnotation(Context context, CarParkParkingOption parkingOption, boolean selected) {
        this(parkingOption.getParkingID(), parkingOption.getParking().getLocation(),
                selected ? R.drawable.carpark_map_slider : R.drawable.carpark_map_slider_no_selecr, selected);
        if (context != null) {
            setBitmapIcon(BitmapFactory.decodeResource(context.getResources(), getIconRes()));
        }
    }
}
