/*
 * Declares how the stored recommendation-priority preference is fetched, through a callback that
 * may receive null.
 */
package spark.app.activity.find.results.info.lot.info

import com.spark.network.models.database.entities.UserPreference

interface CarParksInfoInteractor {
    fun getRecommendationPriorityPreference(listener: (preference: UserPreference?) -> Unit)
}
