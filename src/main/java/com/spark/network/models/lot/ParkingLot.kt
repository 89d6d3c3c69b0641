/*
 * ParkingLot holds one parking lot as Gson reads it from JSON, with each field keyed by its
 * @SerializedName, and moves it between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, and each nullable nested
 * object is preceded by a 1 or 0 presence flag. equals and hashCode look only at id, lat and lon,
 * so two records with the same id and position are equal even when their other fields differ. The
 * companion helpers pick one lot from a list, either by its icon tag or by the lowest total travel
 * time.
 */
package com.spark.network.models.lot

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.Place
import com.spark.network.models.geometry.Geometry
import com.spark.network.models.whisper.ThirdParty
import com.spark.network.modules.NetModule
import java.util.Locale
import com.spark.network.utils.parcelableCreator

data class ParkingLot(
    @Expose @SerializedName("Dist") var dist: Double = 0.0,
    @Expose @SerializedName("Id") var id: String? = null,
    @Expose @SerializedName("Name") var name: String? = null,
    @Expose @SerializedName("LocationDescription") var locationDescription: String? = null,
    @Expose @SerializedName("AreaDescription") var areaDescription: String? = null,
    @Expose @SerializedName("Capacity") var capacity: Int = 0,
    @Expose @SerializedName("Owner") var owner: String? = null,
    @Expose @SerializedName("MaxHeight") var maxHeight: Double = 0.0,
    @Expose @SerializedName("ContactsData") var contactsData: String? = null,
    @Expose @SerializedName("ParkingLotType") var parkingLotType: String? = null,
    @Expose @SerializedName("StreetViewUrl") var streetViewUrl: String? = null,
    @Expose @SerializedName("TimeUpdated") var timeUpdated: String? = null,
    @Expose @SerializedName("ScoutId") var scoutId: Int = 0,
    @Expose @SerializedName("CarWash") var isCarWash: Boolean = false,
    @Expose @SerializedName("Wc") var isWc: Boolean = false,
    @Expose @SerializedName("CarRepair") var isCarRepair: Boolean = false,
    @Expose @SerializedName("UmbrellaRental") var isUmbrellaRental: Boolean = false,
    @Expose @SerializedName("IsBookable") var isBookable: Boolean = false,
    @Expose @SerializedName("MunicipalityId") var municipalityId: String? = null,
    @Expose @SerializedName("OriginalGeom") var originalGeom: String? = null,
    @Expose @SerializedName("Geom") var geom: Geometry? = null,
    @Expose @SerializedName(value = "lon", alternate = ["Lon"]) var lon: Double = 0.0,
    @Expose @SerializedName(value = "lat", alternate = ["Lat"]) var lat: Double = 0.0,
    @Expose @SerializedName("CarToLotEtaMinutes") var carToLotEtaMinutes: Double = 0.0,
    @Expose @SerializedName("CarToLotKm") var carToLotKm: Double = 0.0,
    @Expose @SerializedName("LotToDestEtaMinutes") var lotToDestEtaMinutes: Double = 0.0,
    @Expose @SerializedName("WalkingDistance") var walkingDistance: Double = 0.0,
    @Expose @SerializedName("WalkingDistanceApproximation") var isWalkingDistanceApproximation: Boolean = false,
    @SerializedName("OwnerId") var ownerId: OwnerId? = null,
    @SerializedName("OwnerProperties") var ownerProperties: OwnerProperties? = null,
    @Expose @SerializedName("ParkingToDestination") var parkingToDestination: Double = 0.0,
    @Expose @SerializedName("Availability") var availability: String? = null,
    @Expose @SerializedName("FreeSpaces") var freeSpaces: Int = 0,
    @Expose @SerializedName("CurrencyChar") var currencyChar: String? = null,
    @Expose @SerializedName("SparkAddress") var sparkAddress: Place? = null,
    @Expose @SerializedName("Tags") var tags: List<String>? = null,
    @Expose @SerializedName("ParkingLotScore") var parkingLotScore: Double = 0.0,
    @Expose @SerializedName("ParkingCostGivenDuration") var parkingCostGivenDuration: Double = -1.0,
    @Expose @SerializedName("Brand") var brand: Brand? = null,
    @Expose @SerializedName("ThirdParties") var thirdParties: List<ThirdParty>? = null
) : Parcelable {

    // Each key is the lowercase text that parseIconTag compares against, and NONE is returned for
    // any other string.
    enum class ParkingTags(val key: String) {
        IDEAL("ideal"),
        CHEAPEST("cheapest"),
        CLOSEST("closest"),
        NONE("none")
    }

    // Both coordinates default to 0.0, so a lot counts as located once either one is non-zero; for
    // example, lat 0.0 with lon 12.5 is valid, and 0.0 with 0.0 is not.
    val isLocationValid: Boolean
        get() = lat != 0.0 || lon != 0.0

    /**
     * @return identifier made of the id and the coordinates
     */
    val modelID: String
        get() = String.format(Locale.getDefault(), "%s%f%f", id, lat, lon)

    /**
     * @return Location object with the coordinates
     */
    val location: Location
        get() {
            // A new Location is built on every read, so changing the returned object never changes
            // this lot's lat or lon.
            val loc = Location("")
            loc.latitude = lat
            loc.longitude = lon
            return loc
        }

    // Passes every field by position in constructor order, with lon before lat. Lists and nested
    // objects such as geom, tags and thirdParties are the same references, so changing them
    // through the copy also changes the original.
    fun copy(): ParkingLot {
        return ParkingLot(
            dist, id, name, locationDescription, areaDescription, capacity, owner, maxHeight,
            contactsData, parkingLotType, streetViewUrl, timeUpdated, scoutId, isCarWash, isWc, isCarRepair,
            isUmbrellaRental, isBookable, municipalityId, originalGeom, geom, lon, lat, carToLotEtaMinutes,
            carToLotKm, lotToDestEtaMinutes, walkingDistance, isWalkingDistanceApproximation, ownerId,
            ownerProperties, parkingToDestination, availability, freeSpaces, currencyChar, sparkAddress, tags,
            parkingLotScore, parkingCostGivenDuration, brand, thirdParties
        )
    }

    // Only id, lat and lon are compared, which also decides what removeAll matches in
    // getClosestParkingLotFromArray.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as ParkingLot
        return id == that.id && lat == that.lat && lon == that.lon
    }

    // Mixes the same three fields that equals uses, so equal lots get equal hashes; a null id adds
    // 0 through Kotlin's nullable hashCode.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + lon.hashCode()
        result = 31 * result + lat.hashCode()
        return result
    }

    // The match is exact and case-sensitive, so "Ideal" gives NONE.
    private fun parseIconTag(tag: String): ParkingTags {
        return when {
            tag == ParkingTags.IDEAL.key -> ParkingTags.IDEAL
            tag == ParkingTags.CHEAPEST.key -> ParkingTags.CHEAPEST
            tag == ParkingTags.CLOSEST.key -> ParkingTags.CLOSEST
            else -> ParkingTags.NONE
        }
    }

    // Serializes with the Gson instance from NetModule, so printing or logging a lot shows its
    // JSON form.
    override fun toString(): String {
        return NetModule.getGsonInstance().toJson(this)
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    // Every write here has a matching read in createFromParcel in the same order, so adding or
    // moving a field means changing both. Booleans are written as the ints 1 or 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(dist)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(locationDescription)
        dest.writeString(areaDescription)
        dest.writeInt(capacity)
        dest.writeString(owner)
        dest.writeDouble(maxHeight)
        dest.writeString(contactsData)
        dest.writeString(parkingLotType)
        dest.writeString(streetViewUrl)
        dest.writeString(timeUpdated)
        dest.writeInt(scoutId)
        dest.writeInt(if (isCarWash) 1 else 0)
        dest.writeInt(if (isWc) 1 else 0)
        dest.writeInt(if (isCarRepair) 1 else 0)
        dest.writeInt(if (isUmbrellaRental) 1 else 0)
        dest.writeInt(if (isBookable) 1 else 0)
        dest.writeString(municipalityId)
        dest.writeString(originalGeom)
        // The flag tells the reader whether to call Geometry.CREATOR; without it, a null geom
        // would leave the reader out of step with every field after it.
        if (geom != null) {
            dest.writeInt(1)
            geom?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // lon is written before lat, which matches both the constructor order and the read order.
        dest.writeDouble(lon)
        dest.writeDouble(lat)
        dest.writeDouble(carToLotEtaMinutes)
        dest.writeDouble(carToLotKm)
        dest.writeDouble(lotToDestEtaMinutes)
        dest.writeDouble(walkingDistance)
        dest.writeInt(if (isWalkingDistanceApproximation) 1 else 0)
        // ownerId is stored as its name after a presence flag and rebuilt with OwnerId.valueOf, so
        // the written name must match a name valueOf accepts.
        if (ownerId != null) {
            dest.writeInt(1)
            dest.writeString(ownerId?.name)
        } else {
            dest.writeInt(0)
        }
        // writeParcelable records null itself, so this field needs no separate flag.
        dest.writeParcelable(ownerProperties, flags)
        dest.writeDouble(parkingToDestination)
        dest.writeString(availability)
        dest.writeInt(freeSpaces)
        dest.writeString(currencyChar)
        if (sparkAddress != null) {
            dest.writeInt(1)
            sparkAddress?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // writeStringList also handles null, and createStringArrayList then returns null, so a
        // missing tag list stays null and does not become empty.
        dest.writeStringList(tags)
        dest.writeDouble(parkingLotScore)
        dest.writeDouble(parkingCostGivenDuration)
        if (brand != null) {
            dest.writeInt(1)
            brand?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // The layout is the flag, then the count, then each item. A non-null empty list writes 1
        // and 0 and comes back as an empty list, not as null.
        if (thirdParties != null) {
            dest.writeInt(1)
            dest.writeInt(thirdParties?.size ?: 0)
            thirdParties?.forEach { it.writeToParcel(dest, 0) }

        } else {
            dest.writeInt(0)
        }
    }

    // Reads the fields back in exactly the order writeToParcel wrote them and passes them to the
    // constructor positionally.
    class Creator : Parcelable.Creator<ParkingLot> {
        override fun createFromParcel(source: Parcel): ParkingLot {
            val dist = source.readDouble()
            val id = source.readString()
            val name = source.readString()
            val locationDescription = source.readString()
            val areaDescription = source.readString()
            val capacity = source.readInt()
            val owner = source.readString()
            val maxHeight = source.readDouble()
            val contactsData = source.readString()
            val parkingLotType = source.readString()
            val streetViewUrl = source.readString()
            val timeUpdated = source.readString()
            val scoutId = source.readInt()
            val isCarWash = source.readInt() != 0
            val isWc = source.readInt() != 0
            val isCarRepair = source.readInt() != 0
            val isUmbrellaRental = source.readInt() != 0
            val isBookable = source.readInt() != 0
            val municipalityId = source.readString()
            val originalGeom = source.readString()
            val geom = if (source.readInt() != 0) Geometry.CREATOR.createFromParcel(source) else null
            val lon = source.readDouble()
            val lat = source.readDouble()
            val carToLotEtaMinutes = source.readDouble()
            val carToLotKm = source.readDouble()
            val lotToDestEtaMinutes = source.readDouble()
            val walkingDistance = source.readDouble()
            val isWalkingDistanceApproximation = source.readInt() != 0
            // When the flag is 1, a name string always follows it, which is what the !! relies on.
            val ownerId = if (source.readInt() != 0) OwnerId.valueOf(source.readString()!!) else null
            // ParkingLot's class loader is used to resolve the OwnerProperties class.
            val ownerProperties = source.readParcelable<OwnerProperties>(ParkingLot::class.java.classLoader)
            val parkingToDestination = source.readDouble()
            val availability = source.readString()
            val freeSpaces = source.readInt()
            val currencyChar = source.readString()
            val sparkAddress = if (source.readInt() != 0) parcelableCreator<Place>().createFromParcel(source) else null
            val tags: List<String>? = source.createStringArrayList()
            val parkingLotScore = source.readDouble()
            val parkingCostGivenDuration = source.readDouble()
            val brand = if (source.readInt() != 0) parcelableCreator<Brand>().createFromParcel(source) else null
            val thirdParties: ArrayList<ThirdParty>?
            if (source.readInt() != 0) {
                // Counts down from the written size, reading one ThirdParty each time; a size of 0
                // reads nothing and leaves an empty list.
                var size = source.readInt()
                thirdParties = ArrayList(size)
                while (size != 0) {
                    thirdParties.add(ThirdParty.CREATOR.createFromParcel(source))
                    size--
                }
            } else {
                thirdParties = null
            }
            return ParkingLot(
                dist, id, name, locationDescription, areaDescription, capacity, owner, maxHeight,
                contactsData, parkingLotType, streetViewUrl, timeUpdated, scoutId, isCarWash, isWc, isCarRepair,
                isUmbrellaRental, isBookable, municipalityId, originalGeom, geom, lon, lat, carToLotEtaMinutes,
                carToLotKm, lotToDestEtaMinutes, walkingDistance, isWalkingDistanceApproximation, ownerId,
                ownerProperties, parkingToDestination, availability, freeSpaces, currencyChar, sparkAddress, tags,
                parkingLotScore, parkingCostGivenDuration, brand, thirdParties
            )
        }

        override fun newArray(size: Int): Array<ParkingLot?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingLot> = Creator()

        @JvmStatic
        fun getParkingByTag(parking: List<ParkingLot>?, tag: String): ParkingLot? {
            if (parking.isNullOrEmpty()) {
                return null
            }
            // When no lot matches, the first lot is returned rather than null.
            var iconTagParkingLot = parking[0]
            for (lot in parking) {
                // the icon tag is the second entry of the tags
                if ((lot.tags?.size ?: 0) > 1) {
                    val iconTag = lot.tags!![1]
                    if (iconTag == tag) {
                        iconTagParkingLot = lot
                        break
                    }
                }
            }
            return iconTagParkingLot
        }

        @JvmStatic
        fun getClosestParkingLotFromArray(
            parking: MutableList<ParkingLot>?,
            parkingBlockList: List<ParkingLot>?
        ): ParkingLot? {
            // Removes the blocked lots from the caller's own list, matching them through equals on
            // id, lat and lon; a null block list leaves the list as it is.
            parkingBlockList?.let { parking?.removeAll(it) }
            // Ranks lots by the drive time plus the walk time. For example, 5 + 10 = 15 beats 3 +
            // 14 = 17, a tie keeps the earlier lot, and a null or emptied list gives null.
            return parking?.minByOrNull { it.carToLotEtaMinutes + it.lotToDestEtaMinutes }
        }
    }
}
