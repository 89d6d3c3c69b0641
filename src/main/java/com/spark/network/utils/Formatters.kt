/*
 * Date formatters built on SimpleDateFormat with the default locale, where each nested subclass
 * fixes one pattern and BaseFormatter adds overloads for a Joda DateTime or an epoch number.
 */
package com.spark.network.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

class Formatters {

    abstract class BaseFormatter(format : String) : SimpleDateFormat(format, Locale.getDefault()){

        fun format(dateTime: DateTime): String = format(dateTime.toDate())

        fun format(timestamp : Long): String = format(Date(fixWrongTimestampLength(timestamp)))

        // Scales the timestamp to 13 digits (milliseconds)
        private fun fixWrongTimestampLength(timestamp: Long): Long {
            // Zero is returned unchanged, since log10 of zero has no finite digit count.
            if (timestamp == 0L) return timestamp
            var fixedTimestamp = timestamp
            // Counts the decimal digits, then scales by ten to 13 digits, e.g. 1500000000 seconds
            // (10 digits) becomes 1500000000000 milliseconds.
            val length = (Math.log10(fixedTimestamp.toDouble()) + 1).toInt()
            (0 until (13 - length)).forEach { fixedTimestamp *= 10 }
            (0 until (length - 13)).forEach { fixedTimestamp /= 10 }
            return fixedTimestamp
        }

    }


    class DateTimeWithTimeZone() : BaseFormatter("yyyy-MM-dd'T'HH:mm:ss'Z'")

    class ClockShort() : BaseFormatter("HH:mm")

}
