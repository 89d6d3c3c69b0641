/*
 * Declares the updating, sorting and discount operations a car park view offers.
 */
package spark.app.activity.find.results.info.views;

import spark.app.pojos.local.routing.CarParkParkingOption;

public interface CarParkView {

    void updateCarPark(CarParkParkingOption model);

    void sortCarParks(int status);

    void includeDiscount(boolean isDiscount);

}
