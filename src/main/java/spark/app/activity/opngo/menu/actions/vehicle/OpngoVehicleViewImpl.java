/*
 * Implements the vehicle screen on top of views that ButterKnife binds from the hosting activity,
 * forwarding their clicks and the top bar's back click to a single listener. Setters write
 * straight into the bound TextViews and ImageViews. After construction it posts a task to the QR
 * image so the listener learns when the image can be sized, and every forward is skipped while no
 * listener is set.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;

public class OpngoVehicleViewImpl implements OpngoVehicleView, TopBarLayout.TopBarComponentCallback {

    /**
     * These are filled in when bind runs in the constructor and refer to the activity's views, not
     * to rootView.
     */
    @BindView(R.id.vehicle_details_tv_default) TextView tvDefault;
    @BindView(R.id.vehicle_details_tv_name) TextView tvVehicleName;
    @BindView(R.id.vehicle_details_iv_edit) ImageView ivEdit;
    @BindView(R.id.vehicle_details_iv_qr) ImageView ivQR;
    @BindView(R.id.vehicle_details_ll_delete) View llDelete;
    @BindView(R.id.vehicle_details_bar) TopBarLayout topBarLayout;
    private OpngoVehicleViewListener listener;
    private View rootView;

    public OpngoVehicleViewImpl(LayoutInflater inflater, ViewGroup parent, Activity activity) {
        // Inflates a second copy of the layout that is only returned from getRootView; the
        // bindings come from the activity, so the setters never touch this copy.
        rootView = inflater.inflate(R.layout.activity_opngo_vehicle, parent, false);
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);

        // Posted rather than called now, so it runs later on the UI thread, after the constructor
        // has returned and the activity has had the chance to call setListener.
        ivQR.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQRImageLayoutFinish();
                }
            }
        });
    }

    @Override
    public void setListener(OpngoVehicleViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTopBarTitle(CharSequence topBarTitle) {
        // String.valueOf turns a null title into the text "null".
        topBarLayout.setTitle(String.valueOf(topBarTitle));
    }

    @Override
    public void setVehicleNameText(CharSequence vehicleNameText) {
        tvVehicleName.setText(vehicleNameText);
    }

    @Override
    public void setIsDefaultText(CharSequence isDefaultText) {
        tvDefault.setText(isDefaultText);
    }

    @Override
    public void setIsDefaultTextColor(@ColorInt int color) {
        tvDefault.setTextColor(color);
    }

    @Override
    public void setIsDefaultTextBackground(Drawable background) {
        tvDefault.setBackground(background);
    }

    @Override
    public void setIsDefaultStartDrawable(@DrawableRes int start) {
        // Sets only the start icon and clears the others; a resource id of 0 removes it.
        tvDefault.setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, 0, 0);
    }

    @Override
    public void setDeleteButtonVisibility(int visibility) {
        llDelete.setVisibility(visibility);
    }

    @Override
    public void setQRBitmap(Bitmap QRBitmap) {
        ivQR.setImageBitmap(QRBitmap);
    }

    @Override
    public int getQRWidth() {
        return ivQR.getWidth();
    }

    @Override
    public View getDefaultView() {
        // Returns the default label itself, which the activity uses as the base for its shadow
        // background.
        return tvDefault;
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Click handlers wired by the binding; each one does nothing until setListener has been
     * called.
     */
    @OnClick(R.id.vehicle_details_iv_qr)
    public void onQRCodeClick() {
        if (listener != null) {
            listener.onQRCodeClick();
        }
    }

    @OnClick(R.id.vehicle_details_tv_default)
    public void onIsDefaultCarClick() {
        if (listener != null) {
            listener.onIsDefaultCarClick();
        }
    }

    @OnClick(R.id.vehicle_details_ll_delete)
    public void onDeleteVehicleClick() {
        if (listener != null) {
            listener.onDeleteVehicleClick();
        }
    }

    @OnClick(R.id.vehicle_details_iv_edit)
    public void onEditVehicleClick() {
        if (listener != null) {
            listener.onEditVehicleClick();
        }
    }

    /**
     * Back arrow in the top bar, reported through TopBarComponentCallback because the constructor
     * registered this object.
     */
    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.onBackButtonClick();
        }
    }

    @Override
    public Bundle getViewState() {
        return null;
    }
}
