/*
 * Holds two int parking-type constants; the annotation itself is discarded after compilation.
 */
package spark.app.routing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ParkingType {
    int TYPE_SPARKLY = 1;
    int TYPE_CAR_PARK = 2;
}
