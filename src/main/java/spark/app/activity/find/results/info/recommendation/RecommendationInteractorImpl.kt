/*
 * Loads a parking lot's street view image through Glide as a Bitmap. The result is delivered by a
 * CustomTarget that calls success with the bitmap or error on a failed load.
 */
package spark.app.activity.find.results.info.recommendation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.spark.network.models.lot.ParkingLot

class RecommendationInteractorImpl(private val glideRequestManager: RequestManager) : RecommendationInteractor {

    override fun getCarParkImage(
            parkingLot: ParkingLot,
            success: (carParkImage: Bitmap) -> Unit,
            error: () -> Unit
    ) {
        // The request is bound to the RequestManager passed in; the fragment builds it with
        // Glide.with on its context.
        glideRequestManager.asBitmap().load(parkingLot.streetViewUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        success.invoke(bitmap)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The default handling runs first, then the caller is notified without any
                        // details of the error.
                        super.onLoadFailed(errorDrawable)
                        error.invoke()
                    }

                    // Left empty because no view holds the bitmap, so there is nothing to reset
                    // when Glide clears the request.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }

}
