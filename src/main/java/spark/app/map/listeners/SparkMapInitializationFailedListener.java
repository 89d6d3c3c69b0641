/*
 * Callback invoked when the map fails to initialize.
 */
package spark.app.map.listeners;

public interface SparkMapInitializationFailedListener {
    void onMapInitFailed();
}
