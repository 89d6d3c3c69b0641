/*
 * Parcelable base type whose subclasses must supply a booking price.
 */
package com.spark.network.models.lot

import android.os.Parcelable

abstract class  OwnerProperties : Parcelable {
    abstract val bookingPrice: Double
}
