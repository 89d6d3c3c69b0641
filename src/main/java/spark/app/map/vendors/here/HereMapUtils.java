/*
 * Converts between Android Location lists and HERE GeoCoordinate lists, copying only latitude and
 * longitude. Each direction returns a new list and never null, and a null or empty input gives an
 * empty list.
 */
package spark.app.map.vendors.here;

import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class HereMapUtils {



    public static ArrayList<GeoCoordinate> convertLocationArrayToGeoCoordinateArray(List<Location> locations) {
        ArrayList<GeoCoordinate> arrayList = new ArrayList<>();

        if (locations != null && locations.size() > 0) {
            for (Location location : locations) {
                arrayList.add(new GeoCoordinate(location.getLatitude(), location.getLongitude()));
            }
        }
        return arrayList;
    }

    public static ArrayList<Location> convertGeoCoordinateArrayToLocationArray(List<GeoCoordinate> geoCoordinates) {
        ArrayList<Location> arrayList = new ArrayList<>();
        if (geoCoordinates != null && geoCoordinates.size() > 0) {
            for (GeoCoordinate geoCoordinate : geoCoordinates) {
                // Only the coordinates are set; altitude, speed, time and accuracy keep the
                // defaults of a new Location.
                Location location = new Location("");
                location.setLatitude(geoCoordinate.getLatitude());
                location.setLongitude(geoCoordinate.getLongitude());

                arrayList.add(location);
            }
        }
        return arrayList;
    }
}
