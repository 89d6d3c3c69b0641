/*
 * Intent extra keys that senders use to pass coordinates to ExternalNavigationActivity.
 */
package spark.app.activity.navigation.redirect

object ExternalNavigationActivityConstants {
    const val EXTRA_LATITUDE = "latitude"
    const val EXTRA_LONGITUDE = "longitude"
}
