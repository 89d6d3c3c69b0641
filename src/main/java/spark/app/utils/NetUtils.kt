/*
 * Fills a URL template's placeholders with the device language and an optional location, and
 * checks for network availability. Lollipop and later return true on any connected network, older
 * platforms read a mobile data flag by reflection, and both paths fall back to the Wi-Fi radio
 * state.
 */
package spark.app.utils

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import java.util.Locale

class NetUtils {
  companion object {
    private const val PARAM_LANGUAGE = "lang"
    private const val PARAM_CAR_LAT = "car_lat"
    private const val PARAM_CAR_LON = "car_lon"
  }

  /**
   * Each literal, case-sensitive {name} token is replaced, e.g. "{lang}" becomes "en"; a null
   * location turns {car_lat} and {car_lon} into empty strings.
   */
  fun fillOnStreetUrlParameters(urlTemplate: String, deviceLocation: Location?):String {
    var result = urlTemplate

    result = result.replace(String.format("{%s}", PARAM_LANGUAGE), Locale.getDefault().language, false)
    result = result.replace(String.format("{%s}", PARAM_CAR_LAT), deviceLocation?.latitude?.toString() ?: "", false)
    result = result.replace(String.format("{%s}", PARAM_CAR_LON), deviceLocation?.longitude?.toString() ?: "", false)

    return result
  }

  fun isNetworkEnabled(context: Context):Boolean {
    var hasInternetConnection = false
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Returns on the first network reporting CONNECTED; otherwise the flag stays false and the
      // Wi-Fi check decides.
      for (network in connectivityManager.allNetworks) {
        val networkInfo = connectivityManager.getNetworkInfo(network)
        if (networkInfo != null && networkInfo.state != null) {
          if (networkInfo.state == NetworkInfo.State.CONNECTED) {
            return true
          }
        }
      }
    }
    else {
      // Older platforms: read the hidden mobile data setting via reflection
      try {
        val connectivityManagerClass = Class.forName(connectivityManager.javaClass.name)
        val m = connectivityManagerClass.getDeclaredMethod("getMobileDataEnabled")
        m.isAccessible = true
        // Any exception here leaves the flag false.
        hasInternetConnection  = m.invoke(connectivityManager) as Boolean
      } catch (e: java.lang.Exception) {
      }
    }
    if (hasInternetConnection) {
      return true
    }

    val wifiManager =
      context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    // Reports whether Wi-Fi is switched on.
    return wifiManager.isWifiEnabled
  }
}
