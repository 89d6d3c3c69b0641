/*
 * Checks how the stores read the API's envelope and choose their host, against a local HttpServer
 * that answers every path with a fixed status and body and queues each request URI. setUp starts
 * one Server and points NetModule at it. Each test sets the status or body before calling a store,
 * then await runs the main looper until the Recorder gets an outcome. start keeps every Server in
 * servers so that tearDown stops all of them, including extra ones a test starts.
 */
package com.spark.network

import android.app.Application
import android.os.Looper
import com.spark.network.models.city.City
import com.spark.network.models.error.SparkError
import com.spark.network.models.lot.ArriveProperties
import com.spark.network.models.lot.OpngoProperties
import com.spark.network.models.lot.OwnerId
import com.spark.network.models.lot.ParkingLot
import com.spark.network.models.opngo.data.OpngoPaymentSourcesList
import com.spark.network.models.responses.ListResponse
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.modules.NetModule
import com.spark.network.modules.StoresModule
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

/**
 * The stores called as the app calls them, against a local HTTP server answering in the API's
 * envelope.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoresTest {

    /**
     * Status and body are read at each request, so a test may change them after the server has
     * started.
     */
    private class Server(var status: Int = 200, var body: String = "{}") {
        val requests = LinkedBlockingQueue<String>()
        val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                requests.add(exchange.requestURI.toString())
                val bytes = body.toByteArray()
                // The content length is the UTF-8 byte count rather than the string length, so a
                // non-ASCII body is sent whole.
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        /**
         * The real port is read from the bound address, since port 0 only asked for a free one.
         */
        val url = "http://127.0.0.1:${http.address.port}/"
    }

    /**
     * Unlike ServerStoresTest's Recorder, here the last callback wins.
     */
    private class Recorder<T> : SparkCallback<T> {
        @Volatile var outcome: Any? = null
        override fun onSuccess(result: T) { outcome = result }
        override fun onError(error: SparkError) { outcome = error }
        override fun onFailure(message: String?) { outcome = "failure: $message" }
    }

    private lateinit var server: Server
    private val servers = ArrayList<Server>()

    @Before
    fun setUp() {
        server = start()
        NetModule.updateHost(server.url)
    }

    @After
    fun tearDown() {
        // A stop delay of 0 closes each server at once.
        servers.forEach { it.http.stop(0) }
        System.clearProperty(NetModule.HOST_PROPERTY)
    }

    @Test
    fun lotsEnvelopeIsParsedWithOwnerProperties() {
        // The first lot spells lat/lon in lower case and the second Lat/Lon. The later lat check
        // on the second lot shows the capitalized form is read too.
        server.body = """{"status":"ok","code":200,"data_format":"list","data_length":2,"data":[
            {"Id":"lot-1","Name":"Opera","lat":48.87,"lon":2.33,"OwnerId":"opngo",
             "OwnerProperties":{"asset_id":42,"bookingPrice":12.5,"qr_code":true}},
            {"Id":"lot-2","Name":"Bastille","Lat":48.85,"Lon":2.37,"OwnerId":"arrive",
             "OwnerProperties":{"location_id":"L9","seller_id":7}}]}"""
        val callback = Recorder<ListResponse<ParkingLot>>()

        StoresModule.provideSparkStore().getLots(callback, 48.85, 2.35, 48.86, 2.36,
                System.currentTimeMillis(), 2.0, false, JSONArray(), "user", "session")

        @Suppress("UNCHECKED_CAST")
        val lots = (await(callback) as ListResponse<ParkingLot>).data
        // poll does not block. This works because the request was queued before the response that
        // await waited for was sent.
        assertTrue(server.requests.poll().startsWith("/Dynamic/Search/ParkingLot/?"))
        assertEquals(listOf("Opera", "Bastille"), lots.map { it.name })
        assertEquals(48.85, lots[1].lat, 0.0)
        assertEquals(OwnerId.OPNGO, lots[0].ownerId)
        val opngo = lots[0].ownerProperties as OpngoProperties
        assertEquals(42, opngo.assetId)
        assertEquals(12.5, opngo.bookingPrice, 0.0)
        assertEquals(OwnerId.ARRIVE, lots[1].ownerId)
        assertEquals("L9", (lots[1].ownerProperties as ArriveProperties).locationId)
        // The Arrive entry gives no bookingPrice, and -1.0 is what is expected in that case.
        assertEquals(-1.0, lots[1].ownerProperties!!.bookingPrice, 0.0)
    }

    @Test
    fun errorEnvelopeReachesErrorCallbackAsSparkError() {
        // A 400 status with an error envelope must reach onError, with the envelope's data mapped
        // into SparkError, rather than reach onFailure.
        server.status = 400
        server.body = """{"status":"error","code":400,"data_format":"object","data_length":1,
            "data":{"id":"E42","description":"No city here",
                    "human":{"markup":"No service in this area","friendly":true}}}"""
        val callback = Recorder<ListResponse<City>>()

        StoresModule.provideSparkCityStore().getCity(callback, 48.85, 2.35, "user", "session")

        val error = await(callback) as SparkError
        assertEquals("E42", error.id)
        assertEquals("No service in this area", error.human!!.markup)
        assertTrue(error.human!!.isFriendly)
    }

    @Test
    fun paymentSourcesAreReadInFullAndLimitedForm() {
        // The two entries use different field names: paymentSourceID/isAutoEnabled/description in
        // the first, and id/auto/source plus others in the second. Both must map to the same type.
        server.body = """{"status":"ok","code":200,"data_format":"object","data_length":1,
            "data":{"language":"en","paymentSourcesList":[
                {"paymentSourceID":7,"isAutoEnabled":1,"description":"Visa XXXX1234"},
                {"id":9,"facilitator":"F","system":"S","status":"active","auto":0,"priority":2,
                 "source":"American Express XXXX0005","method":"card"}]}}"""
        val callback = Recorder<ObjectResponse<OpngoPaymentSourcesList>>()

        // The request asks for the order 9, 7, but the canned body lists 7 first, and the parsed
        // list follows the body.
        StoresModule.provideOpngoAccountStore().reorderPaymentSources(callback, "a@b.c", "pw", listOf(9, 7))

        @Suppress("UNCHECKED_CAST")
        val cards = (await(callback) as ObjectResponse<OpngoPaymentSourcesList>).data.paymentSources!!
        assertTrue(server.requests.poll().startsWith("/Commerce/Single/AccountFundOrder/?"))
        assertEquals(listOf(7, 9), cards.map { it.paymentSourceID })
        assertEquals(1, cards[0].isAutoEnabled)
        // Only the second entry, the one whose source names American Express, is expected to be
        // AMEX.
        assertEquals(listOf(false, true), cards.map { it.isAMEX() })
    }

    @Test
    fun updateHostMovesLaterStoresAndEmptyHostGoesBackToDefault() {
        val city = start()
        // The property is set to the setUp server, so that a fall back to the default host can be
        // seen there.
        System.setProperty(NetModule.HOST_PROPERTY, server.url)

        NetModule.updateHost(city.url)
        StoresModule.provideSparkCityStore().getCity(Recorder(), 48.85, 2.35, "user", "session")
        // take blocks until the city server receives the request, so the store's callback need not
        // finish.
        assertTrue(city.requests.take().startsWith("/Dynamic/Single/City/?"))

        // MainInteractorImpl passes "" for a city without an endpoint
        NetModule.updateHost("")
        StoresModule.provideSparkCityStore().getCity(Recorder(), 48.85, 2.35, "user", "session")
        assertTrue(server.requests.take().startsWith("/Dynamic/Single/City/?"))
        // This is checked after the take above, so the second call reached only the default
        // server.
        assertTrue(city.requests.isEmpty())
    }

    private fun start(): Server {
        // Each Server is registered so that tearDown stops it.
        return Server().also { servers.add(it) }
    }

    private fun await(callback: Recorder<*>): Any {
        // Waits up to five seconds, running the main looper's tasks between 10 ms sleeps so that
        // callbacks posted to it are delivered.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            callback.outcome?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }
}
