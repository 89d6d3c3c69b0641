/*
 * A source-only IntDef that limits annotated ints to VISITOR (1) or RESIDENT (2).
 */
package com.spark.network.models.opngo

import androidx.annotation.IntDef

@IntDef(value = [OnStreetType.VISITOR, OnStreetType.RESIDENT])
@Retention(AnnotationRetention.SOURCE)
annotation class OnStreetType {
    companion object {
        const val VISITOR = 1
        const val RESIDENT = 2
    }
}
