/*
 * Declares what a destination search screen needs from its data layer: forward and reverse
 * geocoding, city lookup with badges, and saving or reading the user's city and badge choices.
 * Results arrive either through success and error lambdas or as RxJava Observable and Single
 * streams. A geocoding call takes a UUID, and the same UUID can be passed to
 * cancelGeocodingRequest.
 */
package spark.app.activity.main.fragments.find.search

import android.location.Location
import com.spark.network.models.Place
import com.spark.network.models.city.City
import com.spark.network.models.database.entities.Badge
import com.spark.network.models.error.SparkError
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID
import org.json.JSONArray

interface SelectDestinationInteractor {

    fun geocoding(uuid: UUID?, locationName: CharSequence?, deviceLocation: Location, success: (List<Place>) -> Unit, errorHandler: (error: SparkError) -> Unit)

    fun cancelGeocodingRequest(uuid: UUID?)

    fun reverseGeocodingWithServices(latitude: Double, longitude: Double, success: (Place) -> Unit, error: (SparkError?) -> Unit)

    fun getCityWithBadgesObservable(location: Location): Observable<City>

    fun getCityWithBadgesObservable(latitude: Double, longitude: Double): Observable<City>

    /**
     * errorHandler is nullable, so a caller may choose to ignore failures.
     */
    fun getCityWithBadges(location: Location, success: (City?) -> Unit, errorHandler: ((error: SparkError?) -> Unit)?)

    fun getCityWithBadges(latitude: Double, longitude: Double, success: (City?) -> Unit, errorHandler: ((error: SparkError?) -> Unit)?)

    fun saveUserCity(cityId: String?)

    fun saveUserZoneBadges(badges: List<Badge>)

    fun getUserBadgesArray(listener: (badgesArray: JSONArray) -> Unit)

    fun getUserFirstBadgeSingle(): Single<Int>

    fun getUserFirstBadge(listener: (badgeId: Int) -> Unit)

}
