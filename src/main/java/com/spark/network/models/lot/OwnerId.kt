/*
 * Maps each owner constant to a fixed lowercase string returned by value().
 */
package com.spark.network.models.lot

enum class OwnerId constructor(private val value: String?) {
    OPNGO("opngo"),
    ARRIVE("arrive");

    fun value(): String? {
        return value
    }
}
