package com.spark.network.models.opngo

/**
 * One way into an OPnGO car park (1 hands on wheel, 2 QR code, 3 bluetooth, 5 voucher or e-ticket)
 * with the images and texts that explain it.
 */
data class OpngoAccessType(val type: Int) {
    var mainRes: Int = 0
    var titleRes: Int = 0
    var title: String? = null
    var text: String? = null
}
