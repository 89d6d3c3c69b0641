/*
 * Loads a provider icon through Glide as a bitmap and hands the outcome to the caller's listener.
 * The request listener is the only path results take: success passes the bitmap, and failure
 * passes the exception message, or a fixed fallback text when no exception is given. The target
 * passed to into does nothing with the bitmap; it is there because a Glide request starts only
 * once it has a target.
 */
package spark.app.activity.opngo.on.street.confirm;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class OnStreetRedirectsAdapterInteractorImpl implements OnStreetRedirectsAdapterInteractor {

    /**
     * Supplied by the caller; its lifecycle decides when pending loads are stopped.
     */
    private RequestManager glideRequestManager;

    public OnStreetRedirectsAdapterInteractorImpl(RequestManager glideRequestManager) {
        this.glideRequestManager = glideRequestManager;
    }

    @Override
    public void getOnStreetProviderIcon(final String url, final GetOnStreetProviderIconListener getOnStreetProviderIconListener) {
        glideRequestManager
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                  getOnStreetProviderIconListener.onGetOnStreetProviderIconError(e != null ? e.getMessage() : "Unknown error");
                                  // Returning false lets Glide carry on with its normal handling,
                                  // so the target's own failure path still runs.
                                  return false;
                              }

                              @Override
                              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                  getOnStreetProviderIconListener.onGetOnStreetProviderIconSuccess(resource);
                                  return false;
                              }
                          }
                         )
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The result is delivered through the request listener.
                    }
                });
    }
}
