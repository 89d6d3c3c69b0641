/*
 * Wraps the business API so that a nearby-polygon request never ends in an Rx error: success maps
 * to Result, an HTTP error maps to Error and any other throwable maps to Failure. The same
 * Retrofit instance builds the API proxy and is passed to NetUtils to parse error bodies.
 */
package com.spark.network.stores

import com.spark.network.ResponseData
import com.spark.network.apis.BusinessApiInterface
import com.spark.network.models.error.SparkError
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.street.OnStreetData
import com.spark.network.utils.NetUtils

import io.reactivex.Observable

import retrofit2.HttpException
import retrofit2.Retrofit

class BusinessStore(private val retrofit: Retrofit, private val token: String) {
    private val netUtils = NetUtils()
    private val businessApiInterface = retrofit.create(BusinessApiInterface::class.java)


    /**
     * Get list of nearby polygons.
     * @param lat Latitude.
     * @param lon Longitude.
     * @param radius Search radius.
     */
    fun getNearbyPolygons(
        lat: Double,
        lon: Double,
        radius: Float
    ): Observable<ResponseData<ListResponse<OnStreetData>>> {
        return businessApiInterface.getNearbyPolygons(lat, lon, radius)
            .map<ResponseData<ListResponse<OnStreetData>>> { result -> ResponseData.Result(result) }
            .onErrorReturn { throwable ->
                if (throwable is HttpException && throwable.response() != null) {
                    // Parses the HTTP error body into a SparkError. If that yields nothing, the
                    // HTTP status message is wrapped in a new SparkError instead.
                    val sparkError: SparkError? =
                        netUtils.parseSparkError(
                            retrofit,
                            throwable.response()!!
                        )?.data
                    if (sparkError != null) {
                        return@onErrorReturn ResponseData.Error(sparkError)
                    }
                    return@onErrorReturn ResponseData.Error(SparkError(throwable.message()))
                }
                // Non-HTTP throwables and HTTP exceptions with no response end up here.
                ResponseData.Failure(throwable)
            }
    }


}
