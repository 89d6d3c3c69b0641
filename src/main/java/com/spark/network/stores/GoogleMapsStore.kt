package com.spark.network.stores

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.spark.network.NetCallback
import com.spark.network.apis.GoogleMapsApiInterface
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Wraps the street view image service. Every request sends the key given here.
 */
class GoogleMapsStore(retrofit: Retrofit, private val key: String) {

    private val googleMapsApiInterface = retrofit.create(GoogleMapsApiInterface::class.java)

    /**
     * Errors carry the HTTP status message, or a note that the body was not an image.
     */
    fun getStreetViewImage(callback: NetCallback<Bitmap, String>, width: Int, height: Int,
                           latitude: Double, longitude: Double, heading: Float, fieldOfView: Float) {
        // Size as width x height, e.g. "600x600"; location as "latitude,longitude".
        val size = "${width}x$height"
        val location = "$latitude,$longitude"
        googleMapsApiInterface.getStreetViewImage(key, size, location, heading, fieldOfView)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            val bitmap = body.use { BitmapFactory.decodeStream(it.byteStream()) }
                            if (bitmap != null) {
                                callback.onSuccess(bitmap)
                            } else {
                                callback.onError("Street view answer is not an image")
                            }
                        } else {
                            callback.onError(response.message())
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        callback.onFailure(t.message)
                    }
                })
    }
}
