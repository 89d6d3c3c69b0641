/*
 * Groups service name constants, with DEFAULT set to SERVICE_GUIDE; SOURCE retention drops the
 * annotation after compilation.
 */
package com.spark.network.models.city

@Retention(AnnotationRetention.SOURCE)
annotation class SparkService {
    companion object{
        const val DEFAULT = "SERVICE_GUIDE"
        const val SPARKLY = "SERVICE_SPARKLY"
        const val BOOKING = "SERVICE_BOOKING"
        const val ON_STREET = "SERVICE_ONSTREET"
    }
}
