/*
 * Drives the screen where a user pays for on-street parking in one zone: it shows the zone,
 * address, vehicle and card, then quotes a price for a chosen end time and starts a paid session.
 * When the view is created, one quote up to the last visitor hour trims the visitor pickers to the
 * zone's stop time. After that, each duration pick requests a new quote, which is stored in
 * recentPriceQuote. Confirming checks for an AMEX card, then opens a dialog, then starts the
 * session. The result goes to a host listener, and asynchronous callbacks check whether the view
 * still exists before touching it.
 */
package spark.app.activity.opngo.on.street.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.spark.network.models.Place
import com.spark.network.models.error.SparkError
import com.spark.network.models.opngo.OpngoUser
import com.spark.network.models.opngo.ParkingSession
import com.spark.network.models.opngo.PriceQuote
import com.spark.network.models.opngo.Vehicle
import com.spark.network.models.opngo.data.OpngoAsset
import com.spark.network.models.opngo.data.OpngoPaymentSource

import hu.akarnokd.rxjava2.consumers.SingleConsumers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar

import org.joda.time.DateTime

import spark.app.activity.opngo.on.street.OnStreetAnalyticsSender
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.dialog.ConfirmOnStreetDialog
import spark.app.dialog.OpngoAmexDialog
import spark.app.parking.R
import spark.app.utils.Formatters
import spark.app.utils.NumberUtils
import spark.app.utils.ParkingStringsGenerator
import spark.app.utils.TimeUtils
import spark.app.views.errors.ErrorDialog
import spark.app.views.errors.ErrorType

/**
 * isSelected is only forwarded to the start-parking analytics; the fragment needs a parent
 * fragment or activity implementing OnStreetPaymentListener.
 */
class OnStreetPaymentFragment(val asset: OpngoAsset, val address: Place, private val isSelected: Boolean) : BaseFragment(), OnStreetPaymentView.OnStreetPaymentViewListener, ConfirmOnStreetDialog.OnStreetDialogConfirmedListener, ConfirmOnStreetDialog.OnStreetDialogCanceledListener {
    private val onStreetPaymentInteractor: OnStreetPaymentInteractor by lazy {
        OnStreetPaymentInteractorImpl()
    }

    /**
     * The initial picker-trimming subscriptions are registered here through subscribeAutoDispose.
     */
    internal val compositeDisposable = CompositeDisposable()

    private val dateTimeFormatter: Formatters.BaseFormatter = Formatters.DateTime()

    /**
     * Lazy because it needs the fragment's activity, which exists only once the fragment is
     * attached.
     */
    private val onStreetAnalyticsSender by lazy {
        OnStreetAnalyticsSender(this.activity!!.application)
    }

    private val parkingStringsGenerator by lazy {
        ParkingStringsGenerator(this.context!!)
    }

    private var listener: OnStreetPaymentListener? = null
    internal var onStreetPaymentView: OnStreetPaymentView? = null

    /**
     * Set only by onGetPriceQuoteSuccess; onConfirmClick and onStreetSessionAccepted unwrap it
     * with !!, so they rely on an earlier quote having succeeded.
     */
    private var recentPriceQuote: PriceQuote? = null
    /**
     * 1 selects the resident zone for quotes; any other value selects the visitor zone.
     */
    private var selectedTab: Int = 0
    /**
     * Records which bottom popup was opened last, cards (2) or vehicles (3); the initial 1 matches
     * neither, so bottom-sheet clicks do nothing until a popup has been opened.
     */
    private var paymentPopupInfo = 1
    /**
     * Fixed once, when the fragment is built, and floored to the minute (14:37:52 becomes
     * 14:37:00); every picker list and quote in this fragment is measured from it.
     */
    internal val startTime = DateTime.now().minuteOfDay().roundFloorCopy()
    /**
     * Vehicle and card start as the user's defaults; onViewCreated unwraps both with !!, so a
     * default of each must exist.
     */
    private var vehicle = OpngoUser.instance.getDefaultVehicle()
    private var creditCard = OpngoUser.instance.getDefaultCard()
    override val screenTag = ScreenTag.ON_STREET_PAYMENT_FRAGMENT

    /**
     * The parent fragment is checked before the activity, so a nested placement reports to the
     * enclosing fragment even if the activity also implements the listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is OnStreetPaymentListener) {
            listener = parentFragment as OnStreetPaymentListener
        } else if (activity is OnStreetPaymentListener) {
            listener = activity as OnStreetPaymentListener
        } else {
            throw RuntimeException(context.toString() + " must implement OnStreetPaymentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_onstreet_payment, parent, false)
        onStreetPaymentView = OnStreetPaymentViewImpl(rootView, context)
        onStreetPaymentView!!.setListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onStreetPaymentView!!.let {
            it.setLocationText(asset.getZoneName())
            it.setAddressText(getAddressString()!!)
            it.setVehicleText("${vehicle!!.name} ${vehicle!!.number}")
            it.setCreditCardText(creditCard!!.getDisplayText())
            setPickerInformation()
        }
    }

    /**
     * The view is nulled here, which is why quote and card callbacks check onStreetPaymentView for
     * null before using it.
     */
    override fun onDestroyView() {
        onStreetPaymentView!!.unbind()
        onStreetPaymentView = null
        super.onDestroyView()
    }

    override fun onActionButtonClick() {

    }


    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Resident pickers are filled directly from the asset, while visitor pickers wait for a quote
     * so only times the zone accepts are offered.
     */
    private fun setPickerInformation() {
        onStreetPaymentView!!.let {
            it.setResidentPickerInfo(asset.getResidentDescription())
            it.setResidentPickerDays(asset.getOnStreetResidentDays(startTime))
            it.setResidentPickerHours(asset.getOnStreetResidentHours(startTime))

            it.setVisitorPickerInfo(asset.getVisitorDescription())
            val visitorHours = asset.getOnStreetVisitorHours(startTime)

            // With no visitor hours there is no end time to quote, so no request is made and the
            // visitor day/hour pickers stay unset.
            if (visitorHours.isNotEmpty()) {
                it.setLoaderVisibility(View.VISIBLE)

                // The quote covers startTime up to the last visitor hour, the longest stay the
                // asset lists; selectedTab is still 0 on first load, so the visitor zone is used.
                onStreetPaymentInteractor.getPriceQuote(OpngoUser.instance.contactEmail!!, OpngoUser.instance.password, asset.assetID, if (selectedTab == 1) asset.getResidentZoneId() else asset.getVisitorZoneId(), vehicle!!.number, startTime.millis, visitorHours[visitorHours.size - 1].millis,
                        { priceQuote ->
                            if (onStreetPaymentView == null) return@getPriceQuote
                            onStreetPaymentView!!.setLoaderVisibility(View.GONE)

                            // A quote counts as parkable only if it doesn't end before it starts
                            // and its stop time is non-zero; start 100 with stop 0 gives false.
                            val anyoneCanPark = priceQuote.startTime <= priceQuote.stopTime && priceQuote.stopTime != 0L
                            // Availability here is reported for tab 0, the visitor tab.
                            onStreetPaymentView!!.setParkingAvailability(0, anyoneCanPark)

                            // stopTime is multiplied by 1000 to compare with millisecond
                            // DateTimes, so a stop of 1,700,000,000 drops every entry after
                            // 1,700,000,000,000 ms.
                            SingleConsumers.subscribeAutoDispose(Observable.fromIterable(asset.getOnStreetVisitorDays(startTime))
                                    .filter { dateTime ->
                                        dateTime.millis <= priceQuote.stopTime * 1000
                                    }.toList(),
                                    compositeDisposable,
                                    {
                                        onStreetPaymentView!!.setVisitorPickerDays(it)
                                    })

                            SingleConsumers.subscribeAutoDispose(Observable.fromIterable(visitorHours)
                                    .filter { dateTime ->
                                        dateTime.millis <= priceQuote.stopTime * 1000
                                    }.toList(),
                                    compositeDisposable,
                                    {
                                        onStreetPaymentView!!.setVisitorPickerHours(it)
                                    })


                        }, this::onGetPriceQuoteError)
            }
        }
    }

    private fun openChangeVehicleList() {
        paymentPopupInfo = POPUP_VEHICLES_INFO

        onStreetPaymentView!!.let {
            it.setVehiclesPopupItems(vehicle, OpngoUser.instance.getVehicles())
            it.showVehiclesPopup()
        }
    }

    /**
     * Only non-AMEX cards are offered, and onBottomItemClicked indexes the same list, so popup
     * positions match.
     */
    private fun openChangeCardList() {
        val cardList = OpngoUser.instance.getNonAMEXCardsList()
        val defaultCardId = OpngoUser.instance.getDefaultCardId()

        paymentPopupInfo = POPUP_CARDS_INFO

        onStreetPaymentView!!.let {
            it.setCreditCardsPopupItems(defaultCardId, cardList)
            it.showCardsPopup()
        }
    }

    /**
     * Falls back to the Place's toString when the display name is null or only whitespace.
     */
    private fun getAddressString(): String? {
        return if (address.displayName == null || address.displayName!!.isBlank()) {
            address.toString()
        } else address.displayName
    }

    private fun setConfirmationText(confirmPayment: String) {
        val parkingText = getString(R.string.reserve_parking__book_now)
        val text = "$parkingText $confirmPayment"
        onStreetPaymentView!!.setConfirmText(text)
    }

    private fun showConfirmDialog(untilTime: String, price: String) {
        val dialog = ConfirmOnStreetDialog(context)
        dialog.setConfirmedListener(this)
        dialog.setCanceledListener(this)
        dialog.setEndTimeString(untilTime)
        dialog.setTotalChargeString(price)
        dialog.show()
    }

    /**
     * A positive sessionId cancels that session before showing the error; every call in this class
     * passes 0, so no cancel is sent from here.
     */
    private fun showResponseError(error: SparkError, sessionId: Int) {
        if (sessionId > 0) {
            onStreetPaymentInteractor.cancelParking(sessionId, OpngoUser.instance.contactEmail!!, OpngoUser.instance.password)
        }
        // Returns silently if the fragment is no longer attached to a context.
        val errorDialog = ErrorDialog(context ?: return, null)
        errorDialog.setErrorType(ErrorType.OPNGO)
        errorDialog.fromSparkError(error)
        errorDialog.show()
    }

    //Confirm Dialog
    override fun onStreetSessionCancelled() {
        onStreetAnalyticsSender.sendCancelParkingAnalytics(selectedTab)
    }

    override fun onStreetSessionAccepted() {
        // A quote whose stop time has already passed can't be used, so the confirm button is
        // disabled and an error dialog is shown instead of starting a session.
        if (recentPriceQuote!!.stopTime * 1000 < DateTime.now().millis) {
            onStreetPaymentView!!.setConfirmButtonEnabled(false)
            val errorDialog = ErrorDialog(context, null)
            errorDialog.setErrorType(ErrorType.OPNGO)
            errorDialog.show()
            return
        }
        onStreetPaymentView!!.setLoaderVisibility(View.VISIBLE)

        val assetOwnerUniqueId = asset.assetOwnerUniqueId
        val partnerId = asset.partnerId
        val vehicleNumber = vehicle!!.number
        // A fresh current minute is taken here, which shadows the field startTime; the session
        // length is measured from the moment of acceptance, not from when the screen opened.
        val startTime = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0).millis
        // The gap from that minute to the quote's stop time, with Calendar.MINUTE as the unit, is
        // what the interactor receives as stopTime.
        val stopTime = TimeUtils.getDiffBetweenTimes(startTime, recentPriceQuote!!.stopTime * 1000, Calendar.MINUTE)

        val email = OpngoUser.instance.contactEmail!!

        onStreetPaymentInteractor.startOnStreetParking(assetOwnerUniqueId, partnerId, vehicleNumber, stopTime, email, OpngoUser.instance.password, this::onStartParkingSuccess, this::onStartParkingError)
    }

    /**
     * A null hour means nothing valid is selected, so cost and confirm are cleared without any
     * network request.
     */
    override fun onParkingDurationSelected(selectedTab: Int, hourSelected: DateTime?) {
        this.selectedTab = selectedTab
        if (hourSelected == null) {
            onStreetPaymentView!!.setConfirmButtonEnabled(false)
            onStreetPaymentView!!.setCostText("")
            onStreetPaymentView!!.setParkingAvailability(selectedTab, false)
            return
        }

        onStreetPaymentView!!.setLoaderVisibility(View.VISIBLE)
        // The quote always starts at the screen's startTime; only the end hour and zone (resident
        // when tab is 1) vary with the selection.
        onStreetPaymentInteractor.getPriceQuote(OpngoUser.instance.contactEmail!!, OpngoUser.instance.password, asset.assetID, if (selectedTab == 1) asset.getResidentZoneId() else asset.getVisitorZoneId(), vehicle!!.number, startTime.millis, hourSelected.millis, this::onGetPriceQuoteSuccess, this::onGetPriceQuoteError)

    }

    override fun onBackButtonClick() {
        listener!!.onStreetPaymentBackButtonClick()
    }

    /**
     * Only the cards popup is consulted; the returned value tells the caller whether back was
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        return onStreetPaymentView!!.hideCardsPopup()
    }

    override fun onVehicleClick() {
        openChangeVehicleList()
    }

    override fun onCreditCardClick() {
        openChangeCardList()
    }

    /**
     * AMEX cards are rejected before any confirmation; the dialog's button reopens the card list
     * so the user can switch.
     */
    override fun onConfirmClick() {
        if (creditCard!!.isAMEX()) {
            lytics.logEvent("ERROR_AMEX_ON_STREET_PAYMENT", "SHOW", "POPUP")
            OpngoAmexDialog(context!!, object : OpngoAmexDialog.OpngoAmexDialogListener {
                override fun onOpngoAmexDialogButtonClick() {
                    openChangeCardList()
                }
            }).show()
            return
        }

        val stopTime = dateTimeFormatter.format(recentPriceQuote!!.stopTime)
        val cost = "${recentPriceQuote!!.cost} \u20ac"

        showConfirmDialog(stopTime, cost)
    }

    /**
     * The popup's bottom action routes to the host to add a card or a vehicle, depending on which
     * popup was opened last.
     */
    override fun onBottomTitleActionClicked() {
        if (paymentPopupInfo == POPUP_CARDS_INFO) {
            listener!!.onAddCreditCardSelected()
        } else if (paymentPopupInfo == POPUP_VEHICLES_INFO) {
            listener!!.onAddVehicleSelected()
        }
    }

    /**
     * Always returns false, whichever popup handled the click.
     */
    override fun onBottomItemClicked(position: Int): Boolean {
        if (paymentPopupInfo == POPUP_CARDS_INFO) {
            onCreditCardSelected(OpngoUser.instance.getNonAMEXCardsList()[position])
        } else if (paymentPopupInfo == POPUP_VEHICLES_INFO) {
            onVehicleSelected(OpngoUser.instance.getVehicles()?.get(position))
        }
        return false
    }

    private fun onCreditCardSelected(paymentSource: OpngoPaymentSource?) {
        // Selections without a positive paymentSourceID are ignored.
        if (paymentSource != null && paymentSource.paymentSourceID > 0) {
            OpngoUser.instance.setDefaultCard(paymentSource.paymentSourceID)

            onStreetPaymentView!!.let {
                it.hideCardsPopup()
                it.setLoaderVisibility(View.VISIBLE)

                // The selected card goes first in the list sent to the server
                val credentialsList = ArrayList<Int>()

                // With cards [5, 8, 12] and 8 selected, the list sent becomes [8, 5, 12].
                for (card in OpngoUser.instance.getCreditCards()) {
                    if (card.paymentSourceID == paymentSource.paymentSourceID) {
                        credentialsList.add(0, card.paymentSourceID)
                    } else {
                        credentialsList.add(card.paymentSourceID)
                    }
                }

                onStreetPaymentInteractor.updateCreditCard(OpngoUser.instance.contactEmail!!, OpngoUser.instance.password, credentialsList, {
                    // After the server accepts the order, the first non-AMEX card is taken as the
                    // current card; this runs even if the view is already gone.
                    creditCard = OpngoUser.instance.getNonAMEXCardsList()[0]

                    if (onStreetPaymentView == null) return@updateCreditCard
                    onStreetPaymentView!!.setLoaderVisibility(View.GONE)
                    onStreetPaymentView!!.setCreditCardText(creditCard?.getDisplayText())
                    onStreetPaymentView!!.reselectCurrentTime()

                }, { sparkError -> showResponseError(sparkError, 0) })
            }
        }
    }

    private fun onVehicleSelected(vehicle: Vehicle?) {
        // A null vehicle is stored as is; the text then reads "null null", and the trim only
        // removes surrounding spaces.
        this.vehicle = vehicle

        onStreetPaymentView!!.let {
            it.setVehicleText("${vehicle?.name} ${vehicle?.number}".trim())
            it.hideVehiclesPopup()
            // Reselecting the current time sends a new quote request, because the quote depends on
            // the vehicle number.
            it.reselectCurrentTime()
        }
    }

    //Callback methods
    private fun onStartParkingSuccess(parkingSession: ParkingSession) {
        onStreetPaymentView?.setLoaderVisibility(View.GONE)

        onStreetAnalyticsSender.sendStartParkingAnalytics(isSelected, parkingSession, selectedTab)

        OpngoUser.instance.setOpenSessionPopup(true)
        listener?.onPaymentConfirmed(parkingSession)
    }

    private fun onStartParkingError(error: SparkError) {
        onStreetPaymentView?.setLoaderVisibility(View.GONE)
        showResponseError(error, 0)
    }

    /**
     * Keeps the quote even when it isn't parkable; cost and confirm text are updated only when it
     * is.
     */
    private fun onGetPriceQuoteSuccess(priceQuote: PriceQuote) {
        recentPriceQuote = priceQuote

        onStreetPaymentView?.let {
            it.setLoaderVisibility(View.GONE)
            val anyoneCanPark = priceQuote.startTime <= priceQuote.stopTime && priceQuote.stopTime != 0L
            it.setParkingAvailability(selectedTab, anyoneCanPark)

            if (anyoneCanPark) {
                val userPrice = priceQuote.cost
                // The same price string, formatted by NumberUtils with a euro sign, feeds both the
                // cost line and the confirm button text.
                val price = NumberUtils.formatNumber(userPrice) + "\u20ac"
                val time = parkingStringsGenerator.getParkingDurationString(priceQuote.startTime, priceQuote.stopTime)
                val priceText = "$price / $time"
                it.setCostText(priceText)

                setConfirmationText(price)
            }
        }
    }

    /**
     * Resets the screen to "not available" for the current tab so a stale price can't be
     * confirmed.
     */
    private fun onGetPriceQuoteError(error: SparkError) {
        onStreetPaymentView?.let {
            it.setLoaderVisibility(View.GONE)
            it.setConfirmButtonEnabled(false)
            it.setCostText("")
            it.setParkingAvailability(selectedTab, false)
        }
    }

    /**
     * Implemented by the parent fragment or activity, as resolved in onAttach.
     */
    interface OnStreetPaymentListener {
        fun onStreetPaymentBackButtonClick()
        fun onAddCreditCardSelected()
        fun onAddVehicleSelected()
        fun onPaymentConfirmed(parkingSession: ParkingSession)
    }

    /**
     * Values stored in paymentPopupInfo; they must differ from its initial 1.
     */
    companion object {
        private const val POPUP_CARDS_INFO = 2
        private const val POPUP_VEHICLES_INFO = 3
    }
}
