/*
 * Holds the title, caption and text LiveData shown by the restrictions layout, and fetches the
 * parking policy. getParkingPolicy first loads the user's badge ids, then sends them with the
 * parking id and the destination coordinates in a policy request, and unwraps the response data.
 * The plain setters write the value directly, while the Async setters post it for later delivery
 * on the main thread.
 */
package spark.app.activity.navigation.parking.restrictions

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.spark.network.models.street.ParkingPolicy
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkNavigationStore
import io.reactivex.Single
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository

class ParkingRestrictionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both dependencies are obtained once, when the view model is constructed.
     */
    private val sparkNavigationStore: SparkNavigationStore = StoresModule.provideSparkNavigationStore()
    private val badgeRepository: BadgeRepository = DatabaseModule.getBadgeRepository(application)

    val title: MutableLiveData<String> = MutableLiveData()
    val caption: MutableLiveData<String> = MutableLiveData()
    val text: MutableLiveData<String> = MutableLiveData()

    /**
     * setValue must run on the main thread and updates observers immediately.
     */
    fun setTitle(title: String) {
        this.title.value = title
    }

    /**
     * postValue may be called from any thread; if several posts arrive before delivery, only the
     * last one is delivered.
     */
    fun setTitleAsync(title: String) {
        this.title.postValue(title)
    }

    fun setCaption(caption: String) {
        this.caption.value = caption
    }

    fun setCaptionAsync(caption: String) {
        this.caption.postValue(caption)
    }

    fun setText(text: String) {
        this.text.value = text
    }

    fun setTextAsync(text: String) {
        this.text.postValue(text)
    }

    /**
     * An error from either the badge lookup or the policy request ends this Single with that
     * error, which reaches the fragment's error consumer.
     */
    fun getParkingPolicy(parkingLeftRightId: Long, destination: Location): Single<ParkingPolicy> {
        return badgeRepository.getAllUserBadgeIdsSingle().flatMap { badgeIds ->
            sparkNavigationStore.getParkingPolicyRequest("Dynamic", parkingLeftRightId,
                    destination.latitude, destination.longitude, badgeIds)
        }.map { it.data }
    }
}
