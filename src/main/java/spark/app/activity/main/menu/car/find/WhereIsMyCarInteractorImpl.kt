/*
 * Looks up a street address for each stored parking location through a reverse-geocoding store,
 * then reports only success or failure to the caller. The user's badge ids come first, through a
 * callback from the badge repository. Inside that callback each location is sent to the geocoding
 * store with the user id and session id. Each result is written into the location's fullAddress,
 * so callers read the addresses from the list they passed in.
 */
package spark.app.activity.main.menu.car.find

import android.app.Application
import com.spark.network.models.Place
import com.spark.network.models.database.entities.ParkingLocation
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.StoresModule
import com.spark.network.stores.SparkGeocodingStore
import hu.akarnokd.rxjava2.consumers.SingleConsumers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.misc.SharedManager

class WhereIsMyCarInteractorImpl(application: Application) : WhereIsMyCarInteractor {

    private val sparkGeocodingStore: SparkGeocodingStore
    private val badgeRepository: BadgeRepository

    init {
        badgeRepository = DatabaseModule.getBadgeRepository(application)
        sparkGeocodingStore = StoresModule.provideSparkGeocodingStore()
    }

    /**
     * The success callback receives nothing, so callers must reread the same ParkingLocation
     * objects, which are changed in place. An empty list still reaches success, because toList
     * emits an empty list. If any lookup fails, the whole chain ends in error with that
     * throwable's message and success is not called. Locations already resolved before the failure
     * keep their new addresses.
     */
    override fun getParkingLocationAddresses(parkingLocations: List<ParkingLocation>?,
                                             success: () -> Unit,
                                             error: (String?) -> Unit) {
        // This container is local to the call and is handed to subscribeAutoDispose together with
        // the subscription below.
        val compositeDisposable = CompositeDisposable()
        val userId = SharedManager.getInstance().userId
        val sessionId = SparkApplication.getSessionId().toString()
        // Geocoding starts only after the badge ids are available, because every request carries
        // them.
        badgeRepository.getAllUserBadgeIds(object : BadgeRepository.GetAllUserBadgeIdsListener {
            override fun onAllUserBadgeIdsAvailable(userBadges: JSONArray) {
                // Pair each parking location with its reverse-geocoded address
                SingleConsumers.subscribeAutoDispose(
                        Observable.fromIterable(parkingLocations)
                                .flatMap { parkingLocation ->
                                    Observable.zip(Observable.just(parkingLocation),
                                            sparkGeocodingStore.getReverseGeocodingRequest(
                                                    parkingLocation!!.getLatitude(),
                                                    parkingLocation.getLongitude(),
                                                    userBadges, userId, sessionId),
                                            BiFunction<ParkingLocation?, ObjectResponse<Place>, ParkingLocation> { loc, reverseGeocodingResponse ->
                                                loc!!.fullAddress = reverseGeocodingResponse.data
                                                // The location object itself is returned, so the
                                                // list that toList collects holds the same instances
                                                // the caller passed in.
                                                loc
                                            }
                                    )
                                }
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()),
                        compositeDisposable,
                        Consumer<List<ParkingLocation>> { success() },
                        Consumer<Throwable> { throwable -> error(throwable.message) })
            }
        })
    }
}
