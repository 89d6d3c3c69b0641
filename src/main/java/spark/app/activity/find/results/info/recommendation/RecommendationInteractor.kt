/*
 * Contract for loading a car park's image and reporting the result through callbacks.
 */
package spark.app.activity.find.results.info.recommendation

import android.graphics.Bitmap

import com.spark.network.models.lot.ParkingLot

interface RecommendationInteractor {

    fun getCarParkImage(
            parkingLot: ParkingLot,
            success: (carParkImage: Bitmap) -> Unit,
            error: () -> Unit
    )

}
