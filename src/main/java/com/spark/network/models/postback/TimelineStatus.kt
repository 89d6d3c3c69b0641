/*
 * Source-only annotation whose companion holds the status strings for timelines, giving callers
 * named constants; the annotation itself is not kept at runtime.
 */
package com.spark.network.models.postback

@Retention(AnnotationRetention.SOURCE)
annotation class TimelineStatus {
    companion object {
        const val POSTED = "posted"
        const val LISTED = "listed"
        const val FOCUSED = "focused"
        const val ENTERED = "entered"
        const val BOOKED = "booked"
        const val PARKED = "parked"
        const val ARRIVED = "arrived"
        const val PAID = "paid"
        const val NAVIGATED = "navigated"
        const val WALKED = "walked"
        const val CANCELED = "canceled"
        const val BOUNCED = "bounced"
        const val FAILED = "failed"
    }
}
