package com.spark.network.utils

import android.os.Parcelable

/**
 * The CREATOR of a @Parcelize class T. The parcelize plugin adds that field to the class file only,
 * so Kotlin source cannot name it as T.CREATOR.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
