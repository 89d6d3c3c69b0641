/*
 * Builds the display texts for parking lots: parking durations as days, hours and minutes, prices
 * with their currency char, discounted booking prices with the old price greyed and struck
 * through, availability labels and short distances. Every price method first chooses a cost, then
 * formats it: a positive cost is formatted with the currency, zero gives the free wording, and a
 * negative cost gives an empty result. For lots whose owner is OPNGO, the cost comes from
 * OpngoProperties when it has a usable price, and a missing OpngoProperties is reported to
 * Crashlytics. The discount and explanation methods call each other and getSparkCost, and all
 * wording comes from the injected Context's resources.
 */
package spark.app.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.spark.network.models.lot.OpngoProperties
import com.spark.network.models.lot.OwnerId
import com.spark.network.models.lot.ParkingLot
import spark.app.exceptions.InconsistentDataException
import spark.app.parking.R
import spark.app.pojos.local.ParkingDuration
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

/**
 * Util class for parking lot strings generation - such as price info・ number of available places and
 * approximate/nearest parking places・
 */

class ParkingStringsGenerator(private val context: Context) {


    //region strings with time in it

    fun getParkingDurationString(parkingDuration: ParkingDuration): String {
        // Uses only the duration's start and end times, so the wording always matches the real
        // span of time.
        return getParkingDurationString(parkingDuration.startTime, parkingDuration.endTime)
    }


    /**
     * This method generates a string with a duration between [startTime] and [stopTime].
     * @return A string with days, hours and minutes, each followed by its unit wording
     * ("days" or "day", "hours" or "hour", "minutes" or "minute"), depending on whether
     * the amount is more than 1 or just 1. Empty parts are left out and the last part is
     * joined with "and".
     */
    fun getParkingDurationString(startTime: Long, stopTime: Long): String {
        // The subtractions remove what days and hours already count, provided the helper returns
        // the total difference in each unit. Example: 26 hours 30 minutes gives days 1, hours 26 -
        // 24 = 2, minutes 1590 - 120 - 1440 = 30.
        val days = TimeUtils.getDiffBetweenTimes(startTime, stopTime, Calendar.DAY_OF_YEAR)
        val hours = TimeUtils.getDiffBetweenTimes(startTime, stopTime, Calendar.HOUR_OF_DAY) - days * 24
        val minutes = TimeUtils.getDiffBetweenTimes(startTime, stopTime, Calendar.MINUTE) - hours * 60 - days * 24 * 60

        var daysString = ""
        if (days > 0) {
            daysString += days.toString() + " " + if (days > 1) context.getString(R.string.days) else context.getString(R.string.day)
        }

        var hoursString = ""
        if (hours > 0) {
            hoursString = hours.toString() + " " + if (hours > 1) context.getString(R.string.hours) else context.getString(R.string.hour)
        }

        var minutesString = ""
        if (minutes > 0) {
            minutesString = minutes.toString() + " " + if (minutes > 1) context.getString(R.string.minutes) else context.getString(R.string.minute)
        }
        // This branch is for minutes shown after days or hours. Example: "1 day", "2 hours", "30
        // minutes" becomes "1 day," "2 hours" and the 'and' wording joined straight onto "30
        // minutes", with no separator added here.
        return if (!TextUtils.isEmpty(minutesString) && (!TextUtils.isEmpty(daysString) || !TextUtils.isEmpty(hoursString))) {
            // In this branch days or hours is always present, so the 'and' wording is always put
            // in front of the minutes.
            minutesString =
                if (TextUtils.isEmpty(daysString) && TextUtils.isEmpty(hoursString)) minutesString else context.getString(R.string.and) + minutesString
            if (!TextUtils.isEmpty(daysString) && !TextUtils.isEmpty(hoursString)) {
                daysString += ","
            }
            activityStrings(daysString, hoursString, minutesString)
        } else {
            // This branch covers no minutes, or minutes alone. 'And' goes before the hours only
            // when days and hours are both present, so "2 days" with "3 hours" reads as days,
            // 'and', hours.
            hoursString = if (TextUtils.isEmpty(daysString) || TextUtils.isEmpty(hoursString)) hoursString else context.getString(R.string.and) + hoursString
            activityStrings(daysString, hoursString, minutesString)
        }

    }

    /**
     * Empty parts still get a separator, so 30 minutes alone gives two leading spaces, and a zero
     * duration gives two spaces only.
     */
    private fun activityStrings(str1: String, str2: String, str3: String): String {
        return TextUtils.join(" ", listOf(str1, str2, str3))
    }


    /**
     * formats into - * {cost}{currency} / {duration} *, or the free parking wording when the cost is zero
     */
    fun getCarParkCostWithFullTime(park: ParkingLot, parkingDuration: ParkingDuration): String {

        // Starts from the lot's own cost for the duration. For OPNGO lots it is replaced by the
        // OPNGO parking price only when that price is non-null and not negative, since the -1.0
        // fallback makes a null price fail the check.
        var costUnparsedValue = park.parkingCostGivenDuration

        if (park.ownerId == OwnerId.OPNGO) {
            if (park.ownerProperties is OpngoProperties) {
                val parkingPrice = (park.ownerProperties as OpngoProperties).parkingPrice
                if ((parkingPrice ?: -1.0) >= 0) {
                    costUnparsedValue = parkingPrice!!
                }
            } else {
                // The OPNGO owner without its properties is only recorded, not thrown, so the
                // lot's own cost is still shown.
                FirebaseCrashlytics.getInstance().recordException(
                    InconsistentDataException(
                        "OwnerId = \"opngo\" while OpngoProperties is missing: $park"
                    )
                )
            }
        }

        // A negative cost, for example a missing price reported as below zero, gives an empty
        // string rather than a price.
        return when {
            costUnparsedValue > 0 -> {
                val cost = NumberUtils.formatNumber(costUnparsedValue) + park.currencyChar + " / "
                cost + getParkingDurationString(parkingDuration)
            }
            costUnparsedValue == 0.0 -> {
                context.getString(R.string.parking_info_screen__parking_lot_cell_for_free)
            }
            else -> ""
        }


    }

    /**
     * format: ** / *** * with price before discount striked **
     * * replaceable in ** dynamic from ParkingLot
     * * replaceable in *** dynamic from ParkingReservation
     */
    fun getCarParkCostWithDiscount(park: ParkingLot, parkingDuration: ParkingDuration): SpannableStringBuilder {

        (park.ownerProperties as OpngoProperties).run {
            // The hard cast throws ClassCastException unless the lot carries OpngoProperties, so
            // callers must check the owner first.
            val costShown = SpannableStringBuilder("")

            return if (bookingPrice > 0) {
                costShown.run {
                    append(NumberUtils.formatNumber(bookingPrice))
                    append(park.currencyChar).append(" / ")
                    append(getParkingDurationString(parkingDuration))
                    append("  ")

                    // The elvis binds before the comparison, so a null parking price becomes -1.0
                    // and a positive booking price is never below it. The struck old price is
                    // added only for a real discount, which also means the parking price is
                    // non-null inside this block.
                    if (bookingPrice < parkingPrice ?: -1.0) {

                        val startPosition = costShown.length
                        costShown.append(NumberUtils.formatNumber(parkingPrice ?: -1.0))
                        costShown.append(park.currencyChar)
                        // The start and stop positions cover just the old price and currency.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span.
                        val stopPosition = costShown.length

                        // grey, struck-through price before the discount
                        costShown.setSpan(object : ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.cool_grey)
                        ) {
                            // ForegroundColorSpan alone can't strike text through, so this
                            // subclass sets the flag on the paint after the grey colour is
                            // applied.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isStrikeThruText = true
                            }
                        }, startPosition, stopPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }
                }


                costShown
            } else when (bookingPrice) {
                // A booking price of exactly zero shows the free wording. A negative one falls to
                // the else branch and returns the empty builder.
                0.0 -> {
                    costShown.append(context.getString(R.string.parking_info_screen__parking_lot_cell_for_free))
                }

                else -> costShown
            }
        }

    }

    /**
     * formats into - * {cost}{currency} / {duration} {hours} * for up to 24 hours,
     * or * {cost}{currency} {days} {day(s)} * for longer durations
     */
    fun getCarParkCostWithTime(park: ParkingLot, parkingDuration: ParkingDuration): String {

        // The cost is chosen by the same OPNGO rule as in getCarParkCostWithFullTime.
        var costUnparsedValue = park.parkingCostGivenDuration

        if (park.ownerId == OwnerId.OPNGO) {
            if (park.ownerProperties is OpngoProperties) {
                val parkingPrice = (park.ownerProperties as OpngoProperties).parkingPrice
                if ((parkingPrice ?: -1.0) >= 0) {
                    costUnparsedValue = parkingPrice!!
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(
                    InconsistentDataException(
                        "OwnerId = \"opngo\" while OpngoProperties is missing: $park"
                    )
                )
            }
        }

        return when {

            costUnparsedValue > 0 -> {
                val hoursLabel = "${context.getString(R.string.hours)}"
                val time = parkingDuration.duration
                // The duration is compared against 24, so it is counted in hours. Over 24 it is
                // shown as whole days, rounded down with no slash: 50 gives "2 days" and 30 gives
                // "1 day", dropping the 6 hours. Up to and including 24 it reads "/ 3 hours", and
                // the plural hours label is used even for 1.
                val day = if (time > 24) {
                    val days = (time / 24).toInt()
                    when {
                        (days > 1) -> "${days} ${context.getString(R.string.days)}"
                        else -> "${days} ${context.getString(R.string.day)}"
                    }
                } else "/ " + NumberUtils.formatNumber(time) + " $hoursLabel"
                NumberUtils.formatNumber(costUnparsedValue) + park.currencyChar + " " + day
            }
            costUnparsedValue == 0.0 -> {
                context.getString(R.string.parking_info_screen__parking_lot_cell_for_free)
            }

            else -> ""

        }

    }

    //endregion

    /**
     * Retrieves a simple string from price and car's park currency char.
     */
    fun getSparkCost(park: ParkingLot): String {

        // The cost is chosen by the same OPNGO rule as in the other price methods, but without any
        // duration text.
        var costUnparsedValue = park.parkingCostGivenDuration

        if (park.ownerId == OwnerId.OPNGO) {
            if (park.ownerProperties is OpngoProperties) {
                val parkingPrice = (park.ownerProperties as OpngoProperties).parkingPrice
                if ((parkingPrice ?: -1.0) >= 0) {
                    costUnparsedValue = parkingPrice!!
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(
                        InconsistentDataException("OwnerId = \"opngo\" while OpngoProperties is missing: $park")
                )
            }
        }

        return when {
            costUnparsedValue > 0 -> NumberUtils.formatNumber(costUnparsedValue) + park.currencyChar
            costUnparsedValue == 0.0 -> context.getString(R.string.parking_info_screen__parking_lot_cell_for_free)
            else -> ""
        }
    }

    //region booking prices
    /**
     * - formats into - * {booking price} {parking price striked} * if discount available
     * * or formats into plain spark cost if there is no discount available
     * - adds additional explanation of booking price in a smaller text
     */
    fun getOpngoCostWithDiscountWithExplain(park: ParkingLot): SpannableStringBuilder {

        (park.ownerProperties as? OpngoProperties)?.run {

            // Without a booking, or with a negative booking price, the plain spark cost is shown.
            // A zero booking price still goes to the discount path, which gives the free wording.
            if (!isBooking || bookingPrice < 0) {
                //No discount available
                val costShown = SpannableStringBuilder("")
                costShown.append(getSparkCost(park))
                return costShown
            } else {
                //Discount available
                val spannableString = getOpngoCostWithDiscount(park)

                // Logs the built cost at error level on every call with a discount.
                Timber.e("getOpngoCostWithDiscountWithExplain: spannableCost: %s", spannableString.toString())


                spannableString.run {

                    // The explanation is appended after two spaces. Its start and end bound only
                    // that wording, so the colour and the 0.6 size leave the price untouched.
                    append("  ")
                    val start = this.length

                    append(context.getString(R.string.parking_info_screens__parking_lot_booking_price))
                    val end = this.length

                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text_1))
                            , start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    setSpan(RelativeSizeSpan(0.6f)
                            , start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                }


                return spannableString
            }

        }?: run {
            //No discount available
            val costShown = SpannableStringBuilder("")
            costShown.append(getSparkCost(park))
            return costShown
        }

    }

    /**
     * format ( if discount available): * {booking price} {parking price striked} *
     *
     */
    fun getOpngoCostWithDiscount(park: ParkingLot): SpannableStringBuilder {

        (park.ownerProperties as? OpngoProperties)?.run {

            val costShown = SpannableStringBuilder("")
            // Same as getCarParkCostWithDiscount but without the duration. The old price is struck
            // through only when the booking price is below a non-null parking price.
            if (bookingPrice > 0) {

                costShown.run {
                    append(NumberUtils.formatNumber(bookingPrice))
                    append(park.currencyChar)
                    append("  ")

                    if (bookingPrice < parkingPrice ?: -1.0) {

                        val startPosition = costShown.length
                        costShown.append(NumberUtils.formatNumber(parkingPrice ?: -1.0))
                        costShown.append(park.currencyChar)
                        val stopPosition = costShown.length

                        // grey, struck-through price before the discount
                        costShown.setSpan(object : ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.cool_grey)
                        ) {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isStrikeThruText = true
                            }
                        }, startPosition, stopPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }
                }


                return costShown
            } else when (bookingPrice) {
                0.0 -> {
                    costShown.append(context.getString(R.string.parking_info_screen__parking_lot_cell_for_free))
                    return costShown
                }
                else -> {}
            }

        }?: run {
            //Discount not available.
            val costShown = SpannableStringBuilder("")
            costShown.append(getSparkCost(park))
            return costShown

        }

        return SpannableStringBuilder("")

    }
    //endregion


    /**
     * Formats the price of the parking lot with its currency char, followed by the total price
     * wording, or the free wording when the price is zero.
     */
    @Deprecated("use getCarParkCost(ParkingLot)")
    fun getPriceDisplayedFromParkingLot(park: ParkingLot?): String {
        var price = ""
        var duration = ""
        if (park != null) {
            // toInt truncates, so 4.9 shows as 4 and 0.5 shows as the free wording.
            val cost = park.parkingCostGivenDuration.toInt()
            if (cost == 0) {
                price = context.resources.getString(R.string.parking_lot_list_price_free)
            } else if (cost > 0) {
                duration = context.resources.getString(R.string.booking_detailes__total_price)
                price = String.format(Locale.getDefault(), "%d%s", cost, park.currencyChar)
            }
            // The space is always added when the lot is non-null, so a negative cost gives a
            // single space. A null lot gives an empty string.
            price = "$price $duration"
        }
        return price
    }

    /**
     * Returns a string resource id, not text. The mode is matched against the availability array
     * by position: the first entry maps to full and the second to vacant. An unknown mode returns
     * 0.
     */
    fun getParkingAvailabilityString(mode: String): Int {

        val states = context.resources.getStringArray(R.array.parking_lot_availability)
        val names = arrayOf(R.string.full, R.string.vacant)
        return states.indices.firstOrNull { mode == states[it] }?.let {
            names[it]
        } ?: 0
    }

    /**
     * Provide a distance in a short format like '1.2' (kilometres) or '220' (metres).
     *
     * @param distanceToDest - distance from user to point.
     * @return kilometres with one decimal for distances above 1000, otherwise the distance itself.
     */
    fun getStringForDistance(distanceToDest: Int): String {
        var distanceFormated: String

        // Exactly 1000 is still shown in metres as "1000".
        if (distanceToDest > 1000) {
            distanceFormated = (distanceToDest.toDouble() / 1000.0).toString()

            // Cuts the text one character after the dot instead of rounding, so 1289 becomes
            // "1.289" and then "1.2", and 2000 stays "2.0".
            val dotIndex = distanceFormated.indexOf(".")
            if (dotIndex != -1) {
                distanceFormated = if (dotIndex + 2 <= distanceFormated.length) {
                    distanceFormated.substring(0, dotIndex + 2)
                } else {
                    distanceFormated.substring(0, dotIndex)
                }
            }
        } else {
            // Distances up to 1000, including zero and negative values, are returned unchanged as
            // whole numbers.
            distanceFormated = distanceToDest.toString()
        }
        return distanceFormated
    }
}
