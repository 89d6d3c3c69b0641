package com.spark.network

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.spark.network.models.lot.ParkingLot
import timber.log.Timber
import java.io.IOException
import java.net.URL

/**
 * Loads the parking lot's picture (its StreetViewUrl) off the main thread into imageView. The
 * listener is told on the main thread once loading ends, also when there was no picture to show.
 */
class GetImageFromUrl(parkingLot: ParkingLot, imageView: ImageView, listener: OnImageLoadListener) {

    interface OnImageLoadListener {
        fun onImageLoaded()
    }

    init {
        val url = parkingLot.streetViewUrl
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                Timber.e(e)
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                }
                listener.onImageLoaded()
            }
        }.start()
    }
}
