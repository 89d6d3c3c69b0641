/*
 * Builds an OpngoPaymentSource from a JSON object, copying the id plus seven fixed fields into the
 * model's differently named properties. No other fields are read.
 */
package com.spark.network.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.spark.network.models.opngo.data.OpngoPaymentSource
import java.lang.reflect.Type

/***
 * Deserializes only a limited subset of the Opngo payment source fields.
 */
class LimitedOpngoPaymentSourceTypeAdapter :
    JsonDeserializer<OpngoPaymentSource> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): OpngoPaymentSource? {
        // Non-objects and objects without an id yield null, so the id required by the constructor
        // is present before any field is read.
        if (!json.isJsonObject || json.asJsonObject["id"] == null) {
            return null
        }
        val obj: JsonObject = json.asJsonObject
        // The id goes to the constructor and the other fields are set afterwards. auto and
        // priority are read as integers, e.g. "auto": 1 sets isAutoEnabled to 1.
        return OpngoPaymentSource(paymentSourceID = obj["id"].asInt).apply {
            facilitator = obj["facilitator"].asString
            paymentSystemID = obj["system"].asString
            status = obj["status"].asString
            isAutoEnabled = obj["auto"].asInt
            priority = obj["priority"].asInt
            description = obj["source"].asString
            paymentMethodName = obj["method"].asString
        }
    }
}
