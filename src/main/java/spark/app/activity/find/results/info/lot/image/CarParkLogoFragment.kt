/*
 * Fragment that shows a car park image at a square size given at construction. onCreateView
 * inflates the layout and wraps it in CarParkLogoViewImpl, which binds the widgets. onViewCreated
 * then sizes and fills the view, and onDestroyView unbinds and drops it. The view reference is
 * only valid between onCreateView and onDestroyView.
 */
package spark.app.activity.find.results.info.lot.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import spark.app.base.BaseFragment
import spark.app.base.ScreenTag
import spark.app.parking.R

class CarParkLogoFragment(
    private val imageBitmap: Bitmap?,
    private val imageSize: Int
) : BaseFragment(),
    CarParkLogoView.CarParkLogoViewListener {

    //-----------------------------------------------------------------
    // ## Constants

    override val screenTag: ScreenTag = ScreenTag.CAR_PARK_IMAGE_FRAGMENT

    //-----------------------------------------------------------------
    // ## Variables

    private var carParkLogoView: CarParkLogoView? = null

    //-----------------------------------------------------------------
    // ## Public methods

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_car_park_image, parent, false)
        carParkLogoView = CarParkLogoViewImpl(view)
        carParkLogoView!!.setListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        carParkLogoView!!.setCarParkImageSize(imageSize)
        // With a null bitmap the size is still set, but no image is assigned.
        if (imageBitmap != null)
            carParkLogoView!!.setCarParkImage(imageBitmap)
    }

    override fun onDestroyView() {
        carParkLogoView!!.unbind()
        // Clearing the field keeps the fragment from holding the destroyed view hierarchy.
        carParkLogoView = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
