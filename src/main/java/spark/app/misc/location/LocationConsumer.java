package spark.app.misc.location;

/**
 * Host of a screen that needs the device's location without asking the user to turn location on.
 * The answer comes back through the host's location listeners with the same request code.
 */
public interface LocationConsumer {
    void onLocationRequired(int requestCode);
}
