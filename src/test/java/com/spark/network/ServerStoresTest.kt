/*
 * Drives the app's stores end to end against StubServer, which setUp starts on a free port for
 * each test and points NetModule's host at, and which tearDown stops. Each store call is handed a
 * Recorder, and await runs the main looper until that Recorder holds an outcome, so callbacks
 * posted to the main thread run inside the test. response then unwraps the data of an
 * ObjectResponse. The tests cover whisper recommendations near and away from the server's data,
 * sign-up followed by sign-in, and on-street parking that the server refuses until
 * StubServer.setPaid(true), then lists and fetches again.
 */
package com.spark.network

import android.app.Application
import android.os.Looper
import com.spark.network.models.error.SparkError
import com.spark.network.models.lot.OpngoProperties
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.data.InactiveOpngoAccount
import com.spark.network.models.opngo.data.OpngoPaymentSource
import com.spark.network.models.responses.ObjectResponse
import com.spark.network.models.whisper.Whisper
import com.spark.network.modules.NetModule
import com.spark.network.modules.StoresModule
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.util.Calendar

/**
 * The stores called as the app's interactors call them, against the stand-in API host
 * (stubs/server) and its city data around 44.7300, 4.5900.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerStoresTest {

    /**
     * Keeps only the first outcome, which is a success result, a SparkError or a "failure: ..."
     * string, so a second callback cannot overwrite what the test checks. The field is volatile so
     * that a write from another thread is seen by the polling loop in await.
     */
    private class Recorder<T> : SparkCallback<T> {
        @Volatile var outcome: Any? = null
        override fun onSuccess(result: T) { if (outcome == null) outcome = result }
        override fun onError(error: SparkError) { if (outcome == null) outcome = error }
        override fun onFailure(message: String?) { if (outcome == null) outcome = "failure: $message" }
    }

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port, and baseUrl is read after start so that it
        // carries that port.
        StubServer.start(0)
        NetModule.updateHost(StubServer.baseUrl())
    }

    @After
    fun tearDown() {
        StubServer.stop()
        // Removes NetModule's host property so the next test starts from the default host.
        System.clearProperty(NetModule.HOST_PROPERTY)
    }

    @Test
    fun whisperNearTheDataRecommendsTheNearestCarParkAndStreets() {
        val whisper = whisper(44.7300, 4.5900)

        // Keeps only ParkingLot actions, and the !! asserts that each of them carries a parkingLot
        // entity.
        val lots = whisper.getRecommendations().filter { it!!.action == "ParkingLot" }.map { it!!.entities.parkingLot!! }
        assertEquals("Parking Mairie", lots.minByOrNull { it.walkingDistance }!!.name)
        assertTrue(lots.all { it.parkingToDestination <= 350 })
        val mairie = lots.first { it.name == "Parking Mairie" }
        assertEquals(501, (mairie.ownerProperties as OpngoProperties).assetId)
        assertEquals(2.0, mairie.parkingCostGivenDuration, 0.001)
        // The lot that is left out of the recommendations is expected back in getUnrecommended.
        assertEquals(listOf("Arena Car Park"), whisper.getUnrecommended().map { it!!.entities.parkingLot!!.name })
        val route = whisper.getRecommendations().first { it!!.action == "SparklyRoute" }!!.entities.sparklyRoute!!
        val odds = whisper.getRecommendations().first { it!!.action == "Probability" }!!.entities.probability!!
        assertTrue(route.getFeatures().isNotEmpty())
        // onstreet is converted to Double before the range check, which rules out both 0 and 1.
        assertTrue(odds.onstreet.toDouble() in 0.01..0.99)
    }

    @Test
    fun whisperFarFromTheDataHasNoRecommendation() {
        // This point is 0.02 degrees of latitude north of the first test's point. Nothing is
        // recommended there, yet the unrecommended list still starts with the arena lot.
        val whisper = whisper(44.7500, 4.5900)

        assertTrue(whisper.getRecommendations().isEmpty())
        assertEquals("Arena Car Park", whisper.getUnrecommended().first()!!.entities.parkingLot!!.name)
    }

    @Test
    fun signUpThenSignInGivesTheAccountAndWrongPasswordTheServerError() {
        val created = signUp("lea@example.com", "secret42")

        // MainInteractorImpl.login
        val signIn = Recorder<ObjectResponse<OpngoUser>>()
        StoresModule.provideOpngoAccountStore().getAccount(signIn, "lea@example.com", "secret42")
        val user = response<OpngoUser>(signIn)
        assertEquals(created.accountID, user.accountID)
        assertEquals("Martin", user.surname)
        // The account has no vehicle added yet, so it is expected to stop at the vehicle stage.
        assertEquals(OpngoUser.STAGE_VEHICLE, user.getRegistrationStage())

        val wrong = Recorder<ObjectResponse<OpngoUser>>()
        StoresModule.provideOpngoAccountStore().getAccount(wrong, "lea@example.com", "secret43")
        // A wrong password must arrive through onError as a SparkError, and the cast fails the
        // test for any other outcome.
        val error = await(wrong) as SparkError
        assertTrue(error.isHumanFriendly())
        // ErrorDialog.setOpngoError reads the markup as OPnGO's body.
        val body = JSONObject(error.getHumanMarkup()!!)
        // The markup is itself JSON: status 0, with the errorInfo message nested under response.
        assertEquals(0, body.getInt("status"))
        assertEquals("Wrong e-mail address or password.", body.getJSONObject("response").getString("errorInfo"))
    }

    @Test
    fun streetStartIsRefusedUnpaidAndStartsOncePaid() {
        signUp("noe@example.com", "secret42")
        val accounts = StoresModule.provideOpngoAccountStore()
        // OpngoAddVehicleInteractorImpl and OpngoAddCardInteractorImpl
        val vehicle = Recorder<ObjectResponse<OpngoUser>>()
        accounts.setVehicle(vehicle, "noe@example.com", "secret42", "ab-123-cd", "Clio")
        // The plate passed to parking is the vehicle number the server returned, not the typed
        // one.
        val plate = response<OpngoUser>(vehicle).getVehicles().single().number
        val card = Recorder<ObjectResponse<OpngoPaymentSource>>()
        accounts.addPaymentSource(card, "noe@example.com", "secret42", "Noe Petit", "4111 1111 1111 1111", "12/30", "123")
        assertEquals("VISA", response<OpngoPaymentSource>(card).paymentSystemID)

        // OnStreetPaymentInteractorImpl, for 90 minutes in the Centre zone
        val refused = Recorder<ObjectResponse<ParkingSession>>()
        StoresModule.provideOpngoParkingStore().startOnStreetParking(refused, "VAL-CENTRE", "VALPARK", plate, 90,
                "noe@example.com", "secret42")
        val unpaid = await(refused) as SparkError
        // While unpaid, the start comes back as a 402 SparkError marked human-friendly.
        assertEquals(402, unpaid.code)
        assertTrue(unpaid.isHumanFriendly())

        // Later start calls in this test then succeed.
        StubServer.setPaid(true)
        val started = Recorder<ObjectResponse<ParkingSession>>()
        StoresModule.provideOpngoParkingStore().startOnStreetParking(started, "VAL-CENTRE", "VALPARK", plate, 90,
                "noe@example.com", "secret42")
        val session = response<ParkingSession>(started)
        assertEquals("AB123CD", session.subject)
        assertEquals("active", session.status)
        // 90 minutes is 5400, so the start and anticipated stop times are in seconds.
        assertEquals(90 * 60L, session.anticipatedStopTime - session.startTime)
        assertEquals(3.6, session.totalCharge, 0.001)

        // MyActiveSessionsFragment: two sessions listed, then one fetched again; both stay cached
        val second = Recorder<ObjectResponse<ParkingSession>>()
        StoresModule.provideOpngoParkingStore().startOnStreetParking(second, "VAL-CENTRE", "VALPARK", plate, 30,
                "noe@example.com", "secret42")
        // The result is only waited on, so that the second session exists before the list is
        // fetched.
        response<ParkingSession>(second)
        val listed = Recorder<List<ParkingSession>>()
        StoresModule.provideOpngoParkingStore().getActiveParkingSessions(listed, "noe@example.com", "secret42")
        await(listed)
        // Listing fills OpngoUser.instance's street sessions, which gives two after two starts.
        assertEquals(2, OpngoUser.instance.getStreetSessionsCount())
        val fetched = Recorder<ParkingSession>()
        StoresModule.provideOpngoParkingStore().getParkingSession(fetched, session.sessionId, session.ownerPartnerId,
                "noe@example.com", "secret42")
        assertEquals(session.sessionId, (await(fetched) as ParkingSession).sessionId)
        // Fetching a session that is already listed leaves the count at two rather than three.
        assertEquals(2, OpngoUser.instance.getStreetSessionsCount())
    }

    /** ParkingFetcher's call: a Wednesday at 10:00 for one hour, the car at the station, no badges. */
    private fun whisper(lat: Double, lon: Double): Whisper {
        // Calendar keeps the current milliseconds, because set only resets fields down to seconds.
        val start = Calendar.getInstance().apply { set(2030, Calendar.JANUARY, 9, 10, 0, 0) }.timeInMillis
        val callback = Recorder<ObjectResponse<Whisper>>()
        StoresModule.provideSparkStore().getWhisper(callback, lat, lon, 44.7275, 4.5880, start, 1.0, false,
                JSONArray(), "user", "session", "Lea", "lea@example.com", "", null)
        return response(callback)
    }

    /** OpngoSignUpInteractorImpl.registerToOpngo: create the account, then activate it with its token. */
    private fun signUp(email: String, password: String): InactiveOpngoAccount {
        val accounts = StoresModule.provideOpngoAccountStore()
        val created = Recorder<InactiveOpngoAccount>()
        // createAccount yields an InactiveOpngoAccount, whose authToken is needed to activate it.
        accounts.createAccount(created, email)
        val account = await(created) as InactiveOpngoAccount
        val activated = Recorder<ObjectResponse<OpngoUser>>()
        accounts.activateAccount(activated, email, account.authToken, "Lea", "Martin", "+33612345678", password)
        assertEquals("Lea", response<OpngoUser>(activated).name)
        return account
    }

    /**
     * An error or failure outcome fails the test with the outcome shown in the message. The cast
     * to T is unchecked, so a wrong T only shows where the value is used.
     */
    private fun <T> response(callback: Recorder<*>): T {
        val outcome = await(callback)
        @Suppress("UNCHECKED_CAST")
        return ((outcome as? ObjectResponse<*>) ?: throw AssertionError("not a response: $outcome")).data as T
    }

    private fun await(callback: Recorder<*>): Any {
        // Waits five seconds of wall clock. Each pass runs the main looper's tasks, checks the
        // outcome, then sleeps 10 ms so that network threads can answer, which makes about 500
        // passes at most.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            callback.outcome?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }
}
