/*
 * Shows one car park's details as a card over a map, with a go button whose action depends on
 * flowType. The parent fragment or the activity must implement CarParkInfoFragmentListener;
 * onAttach resolves it. onCreateView builds CarParkInfoViewImpl. onViewCreated then registers a
 * draw listener. On the first draw after that, when the card has its size and position, it loads
 * the street view image, asks the listener to add a map annotation, and fits the camera to the car
 * park and the selected address. onDestroyView sets carParkInfoView to null, so the async and draw
 * callbacks check the nullable field rather than _carParkInfoView.
 */
package spark.app.activity.find.results.info.lot.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.bumptech.glide.Glide
import com.spark.network.models.Place

import spark.app.activity.find.results.info.views.CarParkDetailsView
import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.misc.PostbackManager
import spark.app.misc.SparkSingletonModule
import spark.app.parking.R
import spark.app.pojos.local.BoundingBox
import spark.app.pojos.local.ParkingDuration
import spark.app.pojos.local.annotations.CarParkAnnotation
import spark.app.pojos.local.annotations.SparkAnnotation
import spark.app.pojos.local.routing.CarParkParkingOption
import spark.app.pojos.local.routing.ParkingOptions

/**
 * modelId is only used to look up model in parkingOptions while the fragment is being constructed.
 */
class CarParkInfoFragment(modelId: String?, val flowType: Int, val selectedAddress: Place?,
                          val parkingDuration: ParkingDuration?, val parkingOptions: ParkingOptions?) : BaseFragment(),
    CarParkDetailsView.CarParkDetailsViewListener,
    CarParkInfoView.CarParkInfoViewListener {

    override val screenTag = ScreenTag.CAR_PARK_INFO_FRAGMENT

    private var listener: CarParkInfoFragmentListener? = null

    /**
     * Lazy, so context!! is only read on first use, which happens after the fragment is attached.
     */
    private val carParkInfoInteractor: CarParkInfoInteractor by lazy {
        CarParkInfoInteractorImpl(Glide.with(context!!))
    }

    private var carParkInfoView: CarParkInfoView? = null

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private val _carParkInfoView get() = carParkInfoView!!

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment takes priority when both it and the activity implement the listener.
        listener = when {
            // Requires parentFragment implementation.
            parentFragment is CarParkInfoFragmentListener -> parentFragment as CarParkInfoFragmentListener

            // Requires activity implementation.
            activity is CarParkInfoFragmentListener -> activity as CarParkInfoFragmentListener

            // Does not meet the requirements to be a CarParkInfoFragmentListener.
            else -> throw ClassCastException("$parentFragment must implement CarParkInfoFragmentListener")
        }
    }

    /**
     * Lazy, so it needs the activity to be attached when first used.
     */
    private val postbackManager: PostbackManager by lazy { SparkSingletonModule.providePostbackManager(activity!!.application) }

    /**
     * Null if parkingOptions is null, if the id is not found, or if the option is not a
     * CarParkParkingOption; initializeView then navigates back.
     */
    private val model = parkingOptions?.getById(modelId) as? CarParkParkingOption

    /**
     * OnDrawListener fires on every frame, so this flag limits the image, annotation and zoom work
     * to the first draw after each initializeView.
     */
    private var carParkResourcesDrawn = false

    /**
     * Kept so that onCarParkImageClick can pass the loaded bitmap to the listener; it is cleared
     * when loading fails.
     */
    private var lastCarParkImage: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_carpark_info, parent, false)

        carParkInfoView = CarParkInfoViewImpl(view, flowType).apply {
            setListener(this@CarParkInfoFragment)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
    }

    override fun onDestroyView() {
        // Unbinds before clearing the field, so later callbacks see null and do nothing.
        _carParkInfoView.unbind()

        carParkInfoView = null

        super.onDestroyView()
    }

    private fun initializeView() {
        if (model != null) {
            // The timeline entry is appended each time the view is created, including when it is
            // recreated.
            postbackManager.append(model.getTimeline("focused"))

            _carParkInfoView.addCarParkDetailsView(model, parkingDuration, false)

            if (flowType == 3) {
                _carParkInfoView.setGoButtonText(getString(R.string.book_with_opngo_action_button))
            }

            // For flowType 3 the button is enabled even without a route; for other flow types it
            // needs model.route.
            enableGoBtn(flowType == 3 || model.route != null)

            carParkResourcesDrawn = false

            _carParkInfoView.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
                override fun onDraw() {
                    // Because the null check comes first, a draw that happens after onDestroyView
                    // does nothing.
                    if (carParkInfoView != null && !carParkResourcesDrawn) {
                        carParkResourcesDrawn = true

                        updateCarParkImage()

                        listener?.addCarParkAnnotation(
                            CarParkAnnotation(context, model, true)
                        )

                        updateZoomOnCarPark()
                    }
                }
            })
        } else {
            // With no model there is nothing to show, so the screen is left.
            activity!!.onBackPressed()
        }
    }

    private fun enableGoBtn(enable: Boolean) {
        _carParkInfoView.setGoButtonEnabled(enable)
        _carParkInfoView.setGoButtonBackground(if (enable) R.color.color_back_6 else R.color.color_back_18)
    }

    private fun updateZoomOnCarPark() {
        // Focus on the location and parking
        val box = BoundingBox.newInstance()

        // Throws if selectedAddress is null; the box takes in both the car park and the address.
        box.updateLocation(model!!.parking.location)

        box.updateLocation(selectedAddress!!.location)

        // Prepare rectangle for visible area on map (on screen)
        val location = IntArray(2)
        _carParkInfoView.getCardLocationOnScreen(location)
        // The rectangle covers the card's width and runs from the screen top down to the card's
        // top edge, which is the map area still visible above the card.
        val paddingRect = Rect(
            0, 0, _carParkInfoView.getCardWidth(), location[1]
        )

        listener!!.changeCenterTransparentMap(
            PointF(paddingRect.centerX().toFloat(), paddingRect.centerY().toFloat())
        )

        // Add some extra margin so the camera will be focused 'in the middle' of the visible area
        val backButtonHeight = _carParkInfoView.getBackButtonHeight()
        // With a back button 100 high: left +170, top +110, right -170, bottom -110, giving
        // Rect(170, 110, 910, 1090).
        val sizeToAdd = (backButtonHeight * 1.7).toInt()
        val topBottomSizeToAdd = (backButtonHeight * 1.1).toInt()
        paddingRect.left += sizeToAdd
        paddingRect.top += topBottomSizeToAdd
        paddingRect.right -= sizeToAdd
        paddingRect.bottom -= topBottomSizeToAdd

        // Focus the camera
        listener!!.focusMapOnBoundingBox(box, paddingRect)
    }

    private fun updateCarParkImage() {
        // Width not initialized - nothing to do
        if (_carParkInfoView.getCardWidth() < 1) {
            return
        }

        // Hidden while the image loads; it is shown only on success.
        _carParkInfoView.setCarParkImageVisibility(View.INVISIBLE)

        // A null streetViewUrl is passed on as an empty string.
        carParkInfoInteractor.getCarParkImage(
            model!!.parking.streetViewUrl.orEmpty(),
            success = { bitmap ->
                carParkInfoView?.setCarParkImageVisibility(View.VISIBLE)
                carParkInfoView?.setCarParkImageShadowBackground()

                carParkInfoView?.let {
                    // The bitmap is stored only if the view still exists.
                    lastCarParkImage = bitmap
                    it.setCarMapImage(bitmap)
                }
            },
            error = {
                carParkInfoView?.setCarParkImageVisibility(View.INVISIBLE)
                lastCarParkImage = null
            }
        )
    }

    override fun onBookingClicked(modelID: String) {
        listener!!.bookParking(modelID)
    }

    override fun onBackButtonClick() {
        activity?.onBackPressed()
    }

    override fun onCarParkImageClick() {
        // Clicks are ignored until an image has loaded.
        lastCarParkImage?.let {
            listener!!.showCarParkImage(_carParkInfoView.getCarParkImageView(), it)
        }
    }

    override fun onGoClick() {
        if (model == null) {
            return
        }

        // Any other flowType makes the go button do nothing.
        when (flowType) {
            1,
            2 -> listener!!.parkInCarPark(model)
            3 -> listener!!.bookParking(model.parkingID)
        }
    }

    /**
     * Returning false does not consume the back press.
     */
    override fun onBackPressed(): Boolean = false

    /**
     * Implemented by the parent fragment or the host activity, as checked in onAttach.
     */
    interface CarParkInfoFragmentListener {

        fun focusMapOnBoundingBox(box: BoundingBox?, padding: Rect)

        fun parkInCarPark(parkingOption: CarParkParkingOption)

        fun bookParking(parkingId: String)

        fun addCarParkAnnotation(annotation: SparkAnnotation)

        fun changeCenterTransparentMap(p: PointF)

        fun showCarParkImage(sharedElement: View, imageBitmap: Bitmap)
    }
}
