/*
 * Holds a parking account's profile, filled from JSON through Gson annotations and passed between
 * Android components through a hand-written Parcelize parceler. The companion exposes one lazily
 * created shared instance. `set` copies another user into it field by field, and `clear` resets
 * it, so callers keep one object reference while its contents change. Vehicle, card and session
 * lists are created on demand by their getters. The "default" vehicle or card is whatever sits at
 * index 0, so the setDefault methods reorder the list in place. `getRegistrationStage` runs the
 * registration checks in a fixed order to pick the next onboarding step.
 */
package com.spark.network.models.opngo

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.IntDef
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.spark.network.models.opngo.data.OpngoPaymentSource
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import timber.log.Timber

/**
 * The companion implements Parceler, so Parcelize uses its write and create instead of generated
 * code. Because of this, body properties are parceled along with the four constructor ones.
 */
@Parcelize
data class OpngoUser (

        @SerializedName("accountID")
        @Expose
        var accountID: Int = 0,

        @SerializedName("contactEmail")
        @Expose
        var contactEmail: String? = null,

        @SerializedName("authToken")
        @Expose
        var authToken: String? = null,

        var password: String? = null
        ) : Parcelable {

        /**
         * Source-only IntDef that lets lint limit annotated Int values to the six STAGE constants
         * declared in the companion.
         */
        @IntDef(STAGE_SIGN, STAGE_COMPLETE_SIGN, STAGE_VEHICLE, STAGE_CREDIT_CARD, STAGE_FINISH, STAGE_CHECK)
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class Stages

        /**
         * Source of the payment card list: getCreditCards creates an empty UserParking here when
         * this is null, while getDefaultCard does not.
         */
        @SerializedName("parking")
        @Expose
        var parking: UserParking? = null

        @SerializedName("classID")
        @Expose
        var classID: String? = null
        @SerializedName("language")
        @Expose
        var language: String? = null
        @SerializedName("accountType")
        @Expose
        var accountType: String? = null
        @SerializedName("accountStatus")
        @Expose
        var accountStatus: String? = null
        @SerializedName("isAccountAdmin")
        @Expose
        var isAccountAdmin: String? = null
        @SerializedName("bindingDeviceType")
        @Expose
        var bindingDeviceType: String? = null
        @SerializedName("bindingDeviceID")
        @Expose
        var bindingDeviceID: String? = null

        @SerializedName("limitRCList")
        @Expose
        var limitRCList: String? = null
        @SerializedName("limitBDSpec")
        @Expose
        var limitBDSpec: String? = null
        @SerializedName("limitSvcSpec")
        @Expose
        var limitSvcSpec: String? = null
        @SerializedName("fundingType")
        @Expose
        var fundingType: String? = null
        @SerializedName("billingType")
        @Expose
        var billingType: String? = null
        @SerializedName("phonesList")
        @Expose
        var phonesList: List<Phone>? = null

        /**
         * Private so every read goes through getVehicles, which never returns null; setVehicles
         * may still store null, and the next getVehicles call replaces it with an empty list.
         */
        @SerializedName("carsList")
        @Expose
        private var carsList: MutableList<Vehicle>? = null

        @SerializedName("defaultCarNo")
        @Expose
        var isDefaultCarNo: Boolean = false

        @SerializedName("autoStopPeriod")
        @Expose
        var autoStopPeriod: Int = 0

        @SerializedName("availableFunds")
        @Expose
        var availableFunds: Double = 0.0

        @SerializedName("availableFundsText")
        @Expose
        var availableFundsText: String? = null

        @SerializedName("depositFunds")
        @Expose
        var depositFunds: Int = 0

        @SerializedName("depositFundsText")
        @Expose
        var depositFundsText: String? = null

        @SerializedName("creditLimit")
        @Expose
        var creditLimit: Int = 0

        @SerializedName("creditLimitText")
        @Expose
        var creditLimitText: String? = null

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("surname")
        @Expose
        var surname: String? = null

        @SerializedName("contactPhone")
        @Expose
        var contactPhone: String? = null

        @SerializedName("optInMarketing")
        @Expose
        var optInMarketing: Int = 0

        /**
         * Not written by the companion parceler, so a parceled copy comes back with this null;
         * filled by assignment or by addStreetSession.
         */
        var streetSessions: MutableList<ParkingSession>? = null

        /**
         * Like streetSessions, this is not parceled and is created lazily by addReservation or
         * getReservationsJava.
         */
        var reservations: MutableList<ParkingSession>? = null

        /**
         * Latch used by showOpenSessionPopup so the open-session popup is reported once. It is
         * reset only by setOpenSessionPopup or clear, and set does not copy it.
         */
        private var openSessionPopup = false

        /**
         * Copies the other user's values into this object, or resets everything through clear when
         * given null. Lists and the parking object are assigned by reference, so both users then
         * share the same list instances.
         */
        fun set(opngoUser: OpngoUser?) {
                if (opngoUser == null) {
                        clear()
                        return
                }

                this.parking = opngoUser.parking
                this.accountID = opngoUser.accountID
                this.classID = opngoUser.classID
                this.language = opngoUser.language
                this.accountType = opngoUser.accountType
                this.accountStatus = opngoUser.accountStatus
                this.isAccountAdmin = opngoUser.isAccountAdmin
                this.bindingDeviceType = opngoUser.bindingDeviceType
                this.bindingDeviceID = opngoUser.bindingDeviceID
                this.limitRCList = opngoUser.limitRCList
                this.limitBDSpec = opngoUser.limitBDSpec
                this.limitSvcSpec = opngoUser.limitSvcSpec
                this.authToken = opngoUser.authToken
                this.fundingType = opngoUser.fundingType
                this.billingType = opngoUser.billingType
                this.phonesList = opngoUser.phonesList
                // Going through getVehicles means a null source list is first replaced on the
                // source by an empty list, which this object then shares.
                this.carsList = opngoUser.getVehicles()
                this.isDefaultCarNo = opngoUser.isDefaultCarNo
                this.autoStopPeriod = opngoUser.autoStopPeriod
                this.availableFunds = opngoUser.availableFunds
                this.availableFundsText = opngoUser.availableFundsText
                this.depositFunds = opngoUser.depositFunds
                this.depositFundsText = opngoUser.depositFundsText
                this.creditLimit = opngoUser.creditLimit
                this.creditLimitText = opngoUser.creditLimitText
                this.name = opngoUser.name
                this.surname = opngoUser.surname
                this.contactEmail = opngoUser.contactEmail
                this.contactPhone = opngoUser.contactPhone
                this.optInMarketing = opngoUser.optInMarketing
                this.streetSessions = opngoUser.streetSessions
                this.reservations = opngoUser.reservations
                // A null or blank incoming password keeps the current one, so an update that
                // carries no password does not wipe a stored value.
                if (!opngoUser.password.isNullOrBlank()) {
                        this.password = opngoUser.password
                }
        }

        /**
         * Resets every property to its constructor or declaration default, including the popup
         * latch, which set never touches.
         */
        fun clear() {
                this.parking = null
                this.accountID = 0
                this.classID = null
                this.language = null
                this.accountType = null
                this.accountStatus = null
                this.isAccountAdmin = null
                this.bindingDeviceType = null
                this.bindingDeviceID = null
                this.limitRCList = null
                this.limitBDSpec = null
                this.limitSvcSpec = null
                this.authToken = null
                this.fundingType = null
                this.billingType = null
                this.phonesList = null
                this.carsList = null
                this.isDefaultCarNo = false
                this.autoStopPeriod = 0
                this.availableFunds = 0.0
                this.availableFundsText = null
                this.depositFunds = 0
                this.depositFundsText = null
                this.creditLimit = 0
                this.creditLimitText = null
                this.name = null
                this.surname = null
                this.contactEmail = null
                this.contactPhone = null
                this.optInMarketing = 0
                this.streetSessions = null
                this.reservations = null
                this.password = null
                this.openSessionPopup = false
        }

        /**
         * Lazily creates and stores an empty list, so callers can add to the returned list and the
         * change stays on this user.
         */
        fun getVehicles(): MutableList<Vehicle> {
                if (carsList == null) {
                        carsList = ArrayList<Vehicle>()
                }
                return carsList!!
        }

        fun setVehicles(carsList: MutableList<Vehicle>?) {
                this.carsList = carsList
        }

        /**
         * Lazily creates an empty UserParking so the result is never null; note that calling this
         * has the side effect of making parking non-null.
         */
        fun getCreditCards(): List<OpngoPaymentSource> {
                if (parking == null) {
                        parking = UserParking()
                }
                return this.parking!!.getPaymentSourcesList()
        }

        /**
         * Checks run in order and the first failing one wins. For example, a non-empty
         * bindingDeviceID, name, surname and phone with no vehicles returns STAGE_VEHICLE (3). The
         * same user with a vehicle but no cards returns STAGE_CREDIT_CARD (4).
         */
        fun getRegistrationStage(): Int {
                if (!isRegistered()) {
                        return STAGE_SIGN
                }
                if (!isCompleteRegister()) {
                        return STAGE_COMPLETE_SIGN
                }
                if (getVehicles().isEmpty()) {
                        return STAGE_VEHICLE
                }
                return if (getCreditCards().isEmpty()) {
                        STAGE_CREDIT_CARD
                } else STAGE_FINISH

        }

        /**
         * Plate comparison is exact string equality, so case or spacing differences count as a
         * different vehicle.
         */
        fun gotVehicle(licencePlate: String): Boolean {
                return getVehicles().any { it.number == licencePlate }
        }

        fun getVehicle(licensePlate: String): Vehicle? {
                return getVehicles().find {
                        it.number == licensePlate
                }
        }

        /**
         * Searches only non-AMEX cards, so an AMEX card's id returns null just like an unknown id.
         */
        fun getCreditCard(paymentSourceId: Int?): OpngoPaymentSource? {
                if (paymentSourceId == null) {
                        return null
                }
                return getNonAMEXCardsList().find { it.paymentSourceID == paymentSourceId }
        }

        fun getNonAMEXCardsList(): List<OpngoPaymentSource> {
                // Builds a new filtered list each call; changing it does not affect the list held
                // by parking.
                return getCreditCards().asSequence().filterNot { it.isAMEX() }.toMutableList()
        }

        /**
         * The default is the first entry of the full card list, AMEX included, so it can differ
         * from the first non-AMEX card. Returns null when parking is null or has no cards, and
         * unlike getCreditCards it does not create parking.
         */
        fun getDefaultCard(): OpngoPaymentSource? {
                if (parking?.getPaymentSourcesList()?.isNotEmpty() == true) {
                        return parking?.getPaymentSourcesList()!![0]
                }
                return null
        }

        /**
         * Uses -1 to mean that no default card exists.
         */
        fun getDefaultCardId(): Int {
                return getDefaultCard()?.paymentSourceID ?: -1
        }

        /**
         * Moves the matching card to index 0 so getDefaultCard returns it. For example, ids [7, 9,
         * 12] with 12 become [12, 7, 9]. An unknown id, or a card already at index 0, leaves the
         * list unchanged.
         */
        fun setDefaultCard(paymentSourceId: Int) {
                val creditCards = getCreditCards() as MutableList
                val newDefaultCard = creditCards.findLast { it.paymentSourceID == paymentSourceId }

                if (newDefaultCard != null) {
                        val currentPosition = creditCards.indexOf(newDefaultCard)
                        if (currentPosition > 0) {
                                creditCards.remove(newDefaultCard)
                                creditCards.add(0, newDefaultCard)
                        }
                }
        }

        /**
         * The first vehicle in the list counts as the default, so setDefaultVehicle controls it by
         * reordering.
         */
        fun getDefaultVehicle(): Vehicle? {
                return getVehicles().firstOrNull()
        }

        /**
         * Returns an empty string when there is no vehicle, so callers get a non-null value.
         */
        fun getDefaultVehicleNumber(): String {
                return getDefaultVehicle()?.number ?: ""
        }

        /**
         * Same in-place move-to-front as setDefaultCard, keyed by plate. For example, [A, B, C]
         * with C becomes [C, A, B]. An unknown plate, or one already first, changes nothing.
         */
        fun setDefaultVehicle(vehicleNumber: String) {
                val vehicleList = getVehicles()
                val vehicle = vehicleList.find { it.number == vehicleNumber }
                if (vehicle != null) {
                        val currentPosition = vehicleList.indexOf(vehicle)
                        if (currentPosition > 0) {
                                vehicleList.remove(vehicle)
                                vehicleList.add(0, vehicle)
                        }
                }

        }

        /**
         * TextUtils.isEmpty is true for null or zero length, so any non-empty device ID, even
         * whitespace, counts as registered.
         */
        fun isRegistered(): Boolean {
                return !TextUtils.isEmpty(bindingDeviceID)
        }

        /**
         * All three of name, contact phone and surname must contain a non-whitespace character.
         */
        fun isCompleteRegister(): Boolean {
                return !name.isNullOrBlank() && !contactPhone.isNullOrBlank() && !surname.isNullOrBlank()
        }

        /**
         * Stores the created list back on the user, so later addReservation calls append to the
         * same list the caller holds.
         */
        fun getReservationsJava(): List<ParkingSession> {
                if (reservations == null) {
                        reservations = ArrayList()
                }
                return reservations!!
        }

        /**
         * Same lazy creation as getReservationsJava, but for streetSessions.
         */
        fun getStreetSessionsJava(): List<ParkingSession> {
                if (streetSessions == null) {
                        streetSessions = ArrayList()
                }
                return streetSessions!!
        }

        /**
         * Returns true at most once per latch cycle. With the latch off and two street sessions,
         * the first call returns true and sets the latch. Later calls return false until
         * setOpenSessionPopup(false) or clear.
         */
        fun showOpenSessionPopup(): Boolean {
                val showPopup = openSessionPopup.not() && getStreetSessionsCount() > 0
                if (showPopup) {
                        openSessionPopup = true
                }
                return showPopup
        }

        fun setOpenSessionPopup(openSessionPopup: Boolean) {
                this.openSessionPopup = openSessionPopup
        }

        /**
         * orEmpty counts a null list as 0 without creating one.
         */
        fun getStreetSessionsCount(): Int {
                return streetSessions.orEmpty().size
        }

        /**
         * Creates the list on the first add and appends after that; duplicates are not checked.
         */
        fun addStreetSession(streetSession: ParkingSession) {
                if (streetSessions != null) {
                        streetSessions!!.add(streetSession)
                } else {
                        streetSessions = mutableListOf(streetSession)
                }
        }

        /**
         * Same append-or-create behaviour as addStreetSession, for reservations.
         */
        fun addReservation(reservation: ParkingSession) {
                if (reservations != null) {
                        reservations!!.add(reservation)
                } else {
                        reservations = mutableListOf(reservation)
                }
        }

        /**
         * Returns the first match, or null when the list is null or has no match.
         */
        fun getReservationById(reservationId: Int): ParkingSession? {
                return reservations?.firstOrNull { it.sessionId == reservationId }
        }

        /**
         * Like getReservationById, but searches street sessions.
         */
        fun getStreetSessionById(sessionId: Int): ParkingSession? {
                return streetSessions?.firstOrNull { it.sessionId == sessionId }
        }

        // Custom parceling: the body properties are written after the constructor ones, in this order
        companion object : Parceler<OpngoUser> {
                /**
                 * Backing storage for instance; stays null until the first access.
                 */
                private var opngoUser: OpngoUser? = null

                // STAGES
                const val STAGE_SIGN = 1
                /**
                 * These values are returned by getRegistrationStage in check order, from sign-in
                 * through finish.
                 */
                const val STAGE_COMPLETE_SIGN = 2
                const val STAGE_VEHICLE = 3
                const val STAGE_CREDIT_CARD = 4
                const val STAGE_FINISH = 5
                const val STAGE_CHECK = 6

                /**
                 * Created on first access and then returned on every later access. Nothing shown
                 * resets it to null, so its contents change only through set, clear and direct
                 * property writes.
                 */
                val instance: OpngoUser
                        @JvmStatic
                        get() {
                                if (opngoUser == null) {
                                        opngoUser = OpngoUser()
                                        // Logs at error level whenever the shared user is created.
                                        Timber.e("New user")
                                        opngoUser!!.openSessionPopup = false
                                }
                                return opngoUser!!
                        }

                /**
                 * The value order here is the parcel layout and must match create exactly:
                 * constructor properties first, then body properties. Street sessions,
                 * reservations and the popup latch are not written.
                 */
                override fun OpngoUser.write(parcel: Parcel, flags: Int) {
                        parcel.writeValue(accountID)
                        parcel.writeValue(contactEmail)
                        parcel.writeValue(authToken)
                        parcel.writeValue(password)
                        parcel.writeValue(parking)
                        parcel.writeValue(classID)
                        parcel.writeValue(language)
                        parcel.writeValue(accountType)
                        parcel.writeValue(accountStatus)
                        parcel.writeValue(isAccountAdmin)
                        parcel.writeValue(bindingDeviceType)
                        parcel.writeValue(bindingDeviceID)
                        parcel.writeValue(limitRCList)
                        parcel.writeValue(limitBDSpec)
                        parcel.writeValue(limitSvcSpec)
                        parcel.writeValue(fundingType)
                        parcel.writeValue(billingType)
                        parcel.writeList(phonesList)
                        // writeList takes an untyped List, so the typed vehicle list is cast to
                        // it.
                        parcel.writeList(carsList as List<*>?)
                        parcel.writeValue(isDefaultCarNo)
                        parcel.writeValue(autoStopPeriod)
                        parcel.writeValue(availableFunds)
                        parcel.writeValue(availableFundsText)
                        parcel.writeValue(depositFunds)
                        parcel.writeValue(depositFundsText)
                        parcel.writeValue(creditLimit)
                        parcel.writeValue(creditLimitText)
                        parcel.writeValue(name)
                        parcel.writeValue(surname)
                        parcel.writeValue(contactPhone)
                        parcel.writeValue(optInMarketing)
                }

                /**
                 * Reads in the same order that write used. Int, Boolean and Double are cast as
                 * non-null because write always stored a boxed primitive for them.
                 */
                override fun create(parcel: Parcel): OpngoUser {
                        val user = OpngoUser(
                                parcel.readValue(Int::class.java.classLoader) as Int,
                                parcel.readValue(String::class.java.classLoader) as String?,
                                parcel.readValue(String::class.java.classLoader) as String?,
                                parcel.readValue(String::class.java.classLoader) as String?
                        )
                        // Body properties follow the four constructor values, in the same order
                        // write used.
                        user.parking = parcel.readValue(UserParking::class.java.classLoader) as UserParking?
                        user.classID = parcel.readValue(String::class.java.classLoader) as String?
                        user.language = parcel.readValue(String::class.java.classLoader) as String?
                        user.accountType = parcel.readValue(String::class.java.classLoader) as String?
                        user.accountStatus = parcel.readValue(String::class.java.classLoader) as String?
                        user.isAccountAdmin = parcel.readValue(String::class.java.classLoader) as String?
                        user.bindingDeviceType = parcel.readValue(String::class.java.classLoader) as String?
                        user.bindingDeviceID = parcel.readValue(String::class.java.classLoader) as String?
                        user.limitRCList = parcel.readValue(String::class.java.classLoader) as String?
                        user.limitBDSpec = parcel.readValue(String::class.java.classLoader) as String?
                        user.limitSvcSpec = parcel.readValue(String::class.java.classLoader) as String?
                        user.fundingType = parcel.readValue(String::class.java.classLoader) as String?
                        user.billingType = parcel.readValue(String::class.java.classLoader) as String?
                        user.phonesList = ArrayList<Phone>().also { parcel.readList(it as List<*>, Phone::class.java.classLoader) }
                        // Like phonesList, this is read into a fresh ArrayList, so the result is a
                        // list even when write was given null.
                        user.carsList = ArrayList<Vehicle>().also { parcel.readList(it as List<*>, Vehicle::class.java.classLoader) }
                        // Body-declared non-null primitives come next, each matching a boxed
                        // writeValue call.
                        user.isDefaultCarNo = parcel.readValue(Boolean::class.java.classLoader) as Boolean
                        user.autoStopPeriod = parcel.readValue(Int::class.java.classLoader) as Int
                        user.availableFunds = parcel.readValue(Double::class.java.classLoader) as Double
                        user.availableFundsText = parcel.readValue(String::class.java.classLoader) as String?
                        user.depositFunds = parcel.readValue(Int::class.java.classLoader) as Int
                        user.depositFundsText = parcel.readValue(String::class.java.classLoader) as String?
                        user.creditLimit = parcel.readValue(Int::class.java.classLoader) as Int
                        user.creditLimitText = parcel.readValue(String::class.java.classLoader) as String?
                        user.name = parcel.readValue(String::class.java.classLoader) as String?
                        user.surname = parcel.readValue(String::class.java.classLoader) as String?
                        user.contactPhone = parcel.readValue(String::class.java.classLoader) as String?
                        user.optInMarketing = parcel.readValue(Int::class.java.classLoader) as Int
                        // The returned user has null session lists and the popup latch off,
                        // because these were never written.
                        return user
                }

        }

}
