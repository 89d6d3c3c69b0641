package com.spark.network.modules

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.spark.network.adapters.GeometryTypeAdapter
import com.spark.network.adapters.LimitedOpngoPaymentSourceTypeAdapter
import com.spark.network.adapters.LocationTypeAdapter
import com.spark.network.adapters.LongTypeAdapter
import com.spark.network.interceptors.CommonHeadersInterceptor
import com.spark.network.models.geometry.Geometry
import com.spark.network.models.lot.ArriveProperties
import com.spark.network.models.lot.OpngoProperties
import com.spark.network.models.lot.OwnerId
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.OpngoPaymentSource
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import org.joda.time.DateTime
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Holds the shared Gson and the Retrofit client of the current API host. The default host is a
 * setting: the system property "spark.host", or http://127.0.0.1:8080/ when it is not set.
 * updateHost moves the client to a city's endpoint; stores made afterwards use the new host.
 */
object NetModule {
    const val HOST_PROPERTY = "spark.host"
    private const val DEFAULT_HOST = "http://127.0.0.1:8080/"

    // Only @Expose fields are read and written, and a parking session's car park name and location
    // (a booking's answer carries them); payment sources and ParkingLot's owner fields are read by
    // the factories below.
    private val gson: Gson = GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes) = f.getAnnotation(Expose::class.java) == null
                        && !(f.declaringClass == ParkingSession::class.java && f.name in listOf("assetName", "locationName", "location"))
                override fun shouldSkipClass(clazz: Class<*>) = false
            })
            .registerTypeAdapter(Location::class.java, LocationTypeAdapter())
            .registerTypeAdapter(Geometry::class.java, GeometryTypeAdapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
            .registerTypeAdapter(DateTime::class.java, JsonDeserializer { json, _, _ -> DateTime(json.asString) })
            .registerTypeAdapterFactory(PaymentSourceAdapterFactory())
            .registerTypeAdapterFactory(ParkingLotOwnerAdapterFactory())
            .create()

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(CommonHeadersInterceptor())
            .build()

    private var retrofit: Retrofit = buildRetrofit(defaultHost())

    @JvmStatic
    fun getGsonInstance(): Gson {
        return gson
    }

    @JvmStatic
    @Synchronized
    fun getSparkRetrofitInstance(): Retrofit {
        return retrofit
    }

    /**
     * host is a base URL such as a city's mobile endpoint. An empty host (a city without an
     * endpoint) goes back to the default host.
     */
    @JvmStatic
    @Synchronized
    fun updateHost(host: String) {
        retrofit = buildRetrofit(if (host.isBlank()) defaultHost() else host)
    }

    private fun defaultHost(): String {
        return System.getProperty(HOST_PROPERTY) ?: DEFAULT_HOST
    }

    // Retrofit needs a base URL ending in "/" to resolve the relative API paths.
    private fun buildRetrofit(host: String): Retrofit {
        return Retrofit.Builder()
                .baseUrl(if (host.endsWith("/")) host else "$host/")
                .client(okHttpClient)
                // Callbacks on the main thread, as Retrofit does on a device
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Payment sources come in two forms: the full one ("paymentSourceID", "isAutoEnabled", ...)
     * read field by field, and the limited one ("id", "system", "auto", "source", "method") read
     * by LimitedOpngoPaymentSourceTypeAdapter.
     */
    private class PaymentSourceAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != OpngoPaymentSource::class.java) {
                return null
            }
            val delegate = gson.getDelegateAdapter(this, type)
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            val limited = LimitedOpngoPaymentSourceTypeAdapter()
            val context = object : JsonDeserializationContext {
                override fun <R> deserialize(json: JsonElement, typeOfT: Type): R = gson.fromJson(json, typeOfT)
            }
            return object : TypeAdapter<T>() {
                override fun write(writer: JsonWriter, value: T) {
                    delegate.write(writer, value)
                }

                @Suppress("UNCHECKED_CAST")
                override fun read(reader: JsonReader): T {
                    val json = elementAdapter.read(reader)
                    return if (json.isJsonObject && json.asJsonObject.has("id")) {
                        limited.deserialize(json, type.type, context) as T
                    } else {
                        delegate.fromJsonTree(json)
                    }
                }
            }
        }
    }

    /**
     * Reads ParkingLot's "OwnerId" ("opngo" or "arrive", in any case) and its "OwnerProperties", parsed as
     * OpngoProperties or ArriveProperties by that owner. Other owners leave both null.
     */
    private class ParkingLotOwnerAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            if (type.rawType != ParkingLot::class.java) {
                return null
            }
            val delegate = gson.getDelegateAdapter(this, type)
            val elementAdapter = gson.getAdapter(JsonElement::class.java)
            return object : TypeAdapter<T>() {
                override fun write(writer: JsonWriter, value: T) {
                    delegate.write(writer, value)
                }

                override fun read(reader: JsonReader): T {
                    val json = elementAdapter.read(reader)
                    val lot = delegate.fromJsonTree(json)
                    if (lot is ParkingLot && json.isJsonObject) {
                        val owner = json.asJsonObject["OwnerId"]?.takeIf { it.isJsonPrimitive }?.asString
                        val properties = json.asJsonObject["OwnerProperties"]
                        lot.ownerId = OwnerId.values().firstOrNull { it.value().equals(owner, ignoreCase = true) }
                        lot.ownerProperties = when (lot.ownerId) {
                            OwnerId.OPNGO -> gson.fromJson(properties, OpngoProperties::class.java)
                            OwnerId.ARRIVE -> gson.fromJson(properties, ArriveProperties::class.java)
                            null -> null
                        }
                    }
                    return lot
                }
            }
        }
    }
}
