/*
 * Turns calls to two network stores, the geocoding store and a local badge repository into plain
 * success and error callbacks. Session listing and asset verification use SparkCallback objects.
 * Error text comes from the human part of a SparkError only when it is marked friendly; otherwise
 * it is a fixed "Unknown error". Nearby polygons arrive through an RxJava stream that runs on the
 * io scheduler and is delivered on the Android main thread. Reverse geocoding first reads the
 * user's badge ids from the repository and only then calls the geocoding store.
 */
package spark.app.activity.opngo.on.street.confirm

import android.app.Application
import android.location.Location

import com.spark.network.ResponseData
import com.spark.network.SparkCallback
import com.spark.network.models.Place
import com.spark.network.models.error.SparkError
import com.spark.network.models.geometry.OnStreetFeature
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.OpngoAsset
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.street.OnStreetData
import com.spark.network.modules.StoresModule
import com.spark.network.stores.BusinessStore
import com.spark.network.stores.OpngoParkingStore
import com.spark.network.stores.SparkGeocodingStore

import hu.akarnokd.rxjava2.consumers.ObservableConsumers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import spark.app.application.SparkApplication
import spark.app.background.database.DatabaseModule
import spark.app.background.database.wrappers.BadgeRepository
import spark.app.misc.SharedManager

/*
* This class is for interaction with the stores and repositories.
*/
class ConfirmLocationInteractorImpl(application: Application) : ConfirmLocationInteractor {

    /**
     * Holds the subscriptions made by getNearbyPolygons; subscribeAutoDispose removes each one
     * from this container once its stream terminates.
     */
    private val compositeDisposable = CompositeDisposable()

    private val opngoParkingStore: OpngoParkingStore = StoresModule.provideOpngoParkingStore()
    private val businessStore: BusinessStore = StoresModule.provideBusinessStore()
    /**
     * Internal rather than private, so other code in the same module can reach this store.
     */
    internal val sparkGeocodingStore: SparkGeocodingStore = StoresModule.provideSparkGeocodingStore()

    /**
     * The Application is needed here only to obtain the database-backed badge repository.
     */
    private val badgeRepository = DatabaseModule.getBadgeRepository(application)

    /**
     * Errors reach the caller only when errorHandler is non-null. A SparkError with a friendly
     * human part yields its markup. Any other SparkError, or a failure with a null message, yields
     * "Unknown error".
     */
    override fun parkingList(email: String, password: String?, success: (List<ParkingSession>) -> Unit, errorHandler: ((String) -> Unit)?) {
        opngoParkingStore.getActiveParkingSessions(
                object : SparkCallback<List<ParkingSession>> {

                    override fun onSuccess(result: List<ParkingSession>) {
                        success(result)
                    }

                    override fun onError(error: SparkError) {

                        val human = error.human
                        if (human?.isFriendly == true) {
                            errorHandler?.invoke(human.markup)
                        } else {
                            errorHandler?.invoke("Unknown error")
                        }
                    }

                    override fun onFailure(message: String?) {
                        errorHandler?.invoke(message ?: "Unknown error")
                    }

                }, email, password)
    }

    /**
     * The store call receives partnerId before assetOwnerUniqueId, the reverse of this method's
     * parameter order. On success only the data inside the ObjectResponse is passed on.
     */
    override fun getOpngoAsset(email: String, password: String?, assetOwnerUniqueId: String, partnerId: String?, success: (OpngoAsset) -> Unit, errorHandler: ((String) -> Unit)?) {

        opngoParkingStore.assetVerify(object : SparkCallback<ObjectResponse<OpngoAsset>> {

            override fun onSuccess(result: ObjectResponse<OpngoAsset>) {
                success(result.data)
            }

            override fun onError(error: SparkError) {
                val human = error.human
                if (human?.isFriendly == true) {
                    errorHandler?.invoke(human.markup)
                } else {
                    errorHandler?.invoke("Unknown error")
                }
            }

            override fun onFailure(message: String?) {
                errorHandler?.invoke(message ?: "Unknown error")
            }

        }, email, password, partnerId, assetOwnerUniqueId)
    }

    /**
     * Unlike the other methods, errorHandler is non-null here, so every error or failure is
     * reported.
     */
    override fun getNearbyPolygons(lat: Double, lon: Double, radius: Float, success: (List<OnStreetFeature>) -> Unit, errorHandler: (String) -> Unit) {
        ObservableConsumers.subscribeAutoDispose(
                businessStore.getNearbyPolygons(lat, lon, radius)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                compositeDisposable, Consumer<ResponseData<ListResponse<OnStreetData>>> {
                    when (it) {
                        is ResponseData.Result -> {
                            val geoJsons = it.result.data
                            // Skip entries without features and drop null features
                            val mapped = geoJsons.mapNotNull { data -> data.geojson?.onStreetFeatures?.filterNotNull() }
                            // Example: entry A holds features [f1, null] and entry B has no
                            // geojson. mapNotNull gives [[f1]], and flatten gives [f1].
                            val onStreetFeatures = mapped.flatten()
                            success(onStreetFeatures)
                        }
                        is ResponseData.Error -> {
                            val human = it.sparkError.human
                            if (human?.isFriendly == true) {
                                errorHandler(human.markup)
                            } else {
                                errorHandler("Unknown error")
                            }

                        }
                        is ResponseData.Failure -> {
                            // A Failure wraps a Throwable whose message may be null, hence the
                            // fallback text.
                            errorHandler(it.throwable.message ?: "Unknown error")
                        }
                    }
                })
    }

    /**
     * Errors are passed on as SparkError objects rather than strings, so the caller decides how to
     * present them.
     */
    override fun getAddressForLocation(location: Location, success: (Place) -> Unit, errorHandler: ((SparkError) -> Unit)?) {

        val spark = SharedManager.getInstance()
        val userId = spark.userId
        val clientId: String = SparkApplication.getSessionId().toString()
        // The geocoding request is sent only from inside the listener, after the badge ids are
        // available. Success and error therefore arrive on whatever thread runs that callback
        // chain.
        badgeRepository.getAllUserBadgeIds(BadgeRepository.GetAllUserBadgeIdsListener { userBadges ->
            sparkGeocodingStore.reverseGeocoding(object : SparkCallback<ObjectResponse<Place>> {

                override fun onSuccess(result: ObjectResponse<Place>) {

                    success(result.data)

                }

                override fun onError(error: SparkError) {

                    errorHandler?.invoke(error)

                }

                override fun onFailure(message: String?) {
                    // Wraps the plain failure message in a new SparkError, so the handler always
                    // receives the same type.
                    errorHandler?.invoke(SparkError(message))
                }

            }, location.latitude, location.longitude, userBadges, userId, clientId)

        })


    }

}
