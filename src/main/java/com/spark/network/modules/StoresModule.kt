package com.spark.network.modules

import com.spark.network.stores.BusinessStore
import com.spark.network.stores.GoogleMapsStore
import com.spark.network.stores.OpngoAccountStore
import com.spark.network.stores.OpngoBookingStore
import com.spark.network.stores.OpngoParkingStore
import com.spark.network.stores.SparkCityStore
import com.spark.network.stores.SparkGeocodingStore
import com.spark.network.stores.SparkNavigationStore
import com.spark.network.stores.SparkStore

/**
 * Each call makes a new store on the Retrofit client of the current host, so a store made after
 * NetModule.updateHost talks to the new host. The API token is the system property "spark.token"
 * and the street view key "spark.maps.key"; both are empty when not set.
 */
object StoresModule {
    const val TOKEN_PROPERTY = "spark.token"
    const val MAPS_KEY_PROPERTY = "spark.maps.key"

    private fun token(): String {
        return System.getProperty(TOKEN_PROPERTY) ?: ""
    }

    @JvmStatic
    fun provideSparkStore(): SparkStore {
        return SparkStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideSparkCityStore(): SparkCityStore {
        return SparkCityStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideSparkGeocodingStore(): SparkGeocodingStore {
        return SparkGeocodingStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideSparkNavigationStore(): SparkNavigationStore {
        return SparkNavigationStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideOpngoAccountStore(): OpngoAccountStore {
        return OpngoAccountStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideOpngoParkingStore(): OpngoParkingStore {
        return OpngoParkingStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideOpngoBookingStore(): OpngoBookingStore {
        return OpngoBookingStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideBusinessStore(): BusinessStore {
        return BusinessStore(NetModule.getSparkRetrofitInstance(), token())
    }

    @JvmStatic
    fun provideGoogleMapsStore(): GoogleMapsStore {
        return GoogleMapsStore(NetModule.getSparkRetrofitInstance(), System.getProperty(MAPS_KEY_PROPERTY) ?: "")
    }
}
