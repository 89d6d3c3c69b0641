/*
 * Binds an image view from the root view, gives it a shadow background, and lets callers set its
 * square size and its bitmap. It keeps no state beyond the binding, so getViewState returns an
 * empty Bundle.
 */
package spark.app.activity.find.results.info.lot.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import spark.app.parking.R
import spark.app.views.factories.ShadowFactory

class CarParkLogoViewImpl(private val rootView: View) : CarParkLogoView {

    //-----------------------------------------------------------------
    // ## Binding

    @BindView(R.id.carpark_image)
    lateinit var carParkImageView: ImageView

    //-----------------------------------------------------------------
    // ## Variables

    private val unbinder: Unbinder

    private var listener: CarParkLogoView.CarParkLogoViewListener? = null

    //-----------------------------------------------------------------
    // ## Constructors

    init {
        // Binding must run first because carParkImageView is lateinit and throws if it is read
        // before ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, rootView)
        // ShadowFactory builds the background from a colour resource, six layers and 1 dp of
        // padding around the image view.
        carParkImageView.background = ShadowFactory(rootView.context)
            .setResShadowColor(R.color.color_back_6)
            .setLayersSize(6)
            .setDpPadding(1F)
            .create(carParkImageView)
    }

    //-----------------------------------------------------------------
    // ## Public methods

    override fun setListener(listener: CarParkLogoView.CarParkLogoViewListener) {
        this.listener = listener
    }

    override fun unbind() {
        unbinder.unbind()
    }

    //-----------------------------------------------------------------
    // ## View methods

    override fun setCarParkImageSize(size: Int) {
        // Width and height get the same value, so the image view is square. The size is in pixels,
        // as layout params use.
        val params = carParkImageView.layoutParams
        params.height = size
        params.width = size
    }

    override fun setCarParkImage(image: Bitmap) {
        carParkImageView.setImageBitmap(image)
    }

    override fun getRootView() = rootView

    override fun getViewState(): Bundle {
        return Bundle()
    }
}
