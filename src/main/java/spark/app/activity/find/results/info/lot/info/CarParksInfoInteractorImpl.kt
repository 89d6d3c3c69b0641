/*
 * Reads the recommendation-priority preference from the user-preference repository, which
 * DatabaseModule gives for the application, and passes the result, null included, straight to the
 * caller's callback.
 */
package spark.app.activity.find.results.info.lot.info

import android.app.Application

import com.spark.network.models.database.entities.UserPreference

import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.UserPreferenceRepository

class CarParksInfoInteractorImpl(application: Application) : CarParksInfoInteractor {
    private val userPreferenceRepository: UserPreferenceRepository = DatabaseModule.getUserPreferenceRepository(application)

    override fun getRecommendationPriorityPreference(listener: (preference: UserPreference?) -> Unit) {
        // The key is fixed; the caller parses the stored value as an integer.
        userPreferenceRepository.getUserPreference("select_parking_lot_preferred_from_list") { listener(it) }
    }
}
