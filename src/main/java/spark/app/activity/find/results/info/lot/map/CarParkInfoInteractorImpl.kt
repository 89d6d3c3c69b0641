package spark.app.activity.find.results.info.lot.map

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the car park's image through Glide. Request lifetime follows whatever owner created the
 * RequestManager, here the fragment's context.
 */
class CarParkInfoInteractorImpl(private val glideRequestManager: RequestManager) : CarParkInfoInteractor {

    override fun getCarParkImage(
            streetViewUrl: String,
            success: (Bitmap) -> Unit,
            error: (CharSequence) -> Unit
    ) {
        glideRequestManager.asBitmap().load(streetViewUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                              isFirstResource: Boolean): Boolean {
                        // Glide may give no exception; the caller still gets a message.
                        error.invoke(e?.message ?: "Unknown error")
                        // Handled here, so the target is not told as well.
                        return true
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                                 dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
                })
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        success.invoke(bitmap)
                    }

                    // Nothing to release: the target keeps no reference to the bitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }
}
