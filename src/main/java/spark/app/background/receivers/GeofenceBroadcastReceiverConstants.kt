/*
 * Extra keys under which the geofence receiver reads the target coordinates.
 */
package spark.app.background.receivers

object GeofenceBroadcastReceiverConstants {
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
}
