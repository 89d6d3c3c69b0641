/*
 * Declares the passive screen for one vehicle: setters the activity uses to fill in labels,
 * colours and the QR bitmap, plus a listener interface through which the screen reports clicks and
 * the end of the QR image layout.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import spark.app.activity.MvpView;

public interface OpngoVehicleView extends MvpView {

    void setListener(OpngoVehicleViewListener listener);

    void setTopBarTitle(CharSequence topBarTitle);

    void setVehicleNameText(CharSequence vehicleNameText);

    void setIsDefaultText(CharSequence isDefaultText);

    void setIsDefaultTextColor(@ColorInt int color);

    void setIsDefaultTextBackground(Drawable background);

    void setIsDefaultStartDrawable(@DrawableRes int start);

    void setDeleteButtonVisibility(int visibility);

    void setQRBitmap(Bitmap bitmap);

    /**
     * Returns the QR image's current width in pixels, which is zero until the image has been laid
     * out.
     */
    int getQRWidth();

    View getDefaultView();

    interface OpngoVehicleViewListener {
        void onQRImageLayoutFinish();

        void onBackButtonClick();

        void onQRCodeClick();

        void onIsDefaultCarClick();

        void onDeleteVehicleClick();

        void onEditVehicleClick();
    }
}
