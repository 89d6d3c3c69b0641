package spark.app.pojos.local.annotations;

import android.location.Location;

import spark.app.parking.R;

/**
 * The destination's flag, stacked above car park markers.
 */
public class DestinationAnnotation extends SparkAnnotation {

    public DestinationAnnotation(String modelId, Location destination) {
        super(modelId, destination, 20, R.drawable.destination_flag_map);
        setType(AnnotationType.DESTINATION);
    }
}
