/*
 * Callback invoked when the map finishes initializing.
 */
package spark.app.map.listeners;

public interface SparkMapInitializationSucceededListener {
    void onMapInitSucceeded();
}
