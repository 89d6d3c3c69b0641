package spark.app.misc.location;

/**
 * Host of a screen that needs the city of the device's location.
 */
public interface CityConsumer {
    void onCityRequired();
}
