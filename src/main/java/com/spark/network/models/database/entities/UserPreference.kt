/*
 * Pairs a preference key with a nullable string value. The companion lists the known key strings,
 * and the Key annotation is kept only in source, not in compiled classes.
 */
package com.spark.network.models.database.entities

import kotlin.annotation.AnnotationRetention

data class UserPreference(
    var key: String,
    var value: String?
) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Key

    companion object {
        const val EMAIL = "user_mail"
        const val NAME = "user_name"
        const val CITY_ID = "select_city_from_list"
        const val CITY_ZONE = "select_parking_zone_from_list"
        const val CITY_SUB_ZONE = "city_sub_zone"
        const val HOST = "host"
        const val RECOMMENDATION_PRIORITY = "select_parking_lot_preferred_from_list"
        const val NAVIGATION_VOICE_GUIDE = "application_sound"
    }
}
