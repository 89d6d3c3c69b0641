/*
 * Shows one saved vehicle of the signed-in OpngoUser, chosen by the plate number passed in the
 * intent, and lets the user view its QR code, make it the default, edit it or delete it. The
 * activity builds an OpngoVehicleViewImpl over its own content layout, listens for its clicks, and
 * hands deletion to an OpngoVehicleInteractor, which reports back through OnCarRemoveListener. The
 * default vehicle is held in the OpngoUser singleton, which this screen both reads and writes, and
 * the isDefault field mirrors it for the current car. Deletion first goes through a confirmation
 * MessageDialog whose positive button calls onPositiveBtnPressed, and a loader stays up until the
 * success or error callback arrives.
 */
package spark.app.activity.opngo.menu.actions.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.google.zxing.WriterException;
import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.Vehicle;

import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.MessageDialog;
import spark.app.dialog.QRDialog;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.parking.R;
import spark.app.view.opngo.QRCode;
import spark.app.views.errors.ErrorDialog;
import spark.app.views.factories.ShadowFactory;

import timber.log.Timber;

public class OpngoVehicleActivity extends BaseActivity implements OpngoVehicleView.OpngoVehicleViewListener,
        OpngoVehicleInteractor.OnCarRemoveListener, MessageDialog.MessageDialogPositiveButtonListener {
    /**
     * Intent extra key for the plate number of the vehicle to show; onEditVehicleClick passes the
     * plate on under the same literal key.
     */
    public static final String EXTRA_PLATE_NUMBER = "PlateNumber";

    private OpngoVehicleView opngoVehicleView;
    private OpngoVehicleInteractor opngoVehicleInteractor;
    private Vehicle car;
    /**
     * True when this car's plate matches OpngoUser's default plate; set in onCreate, recomputed in
     * onPositiveBtnPressed, and read by onCarRemoveError to restore the default.
     */
    private boolean isDefault;
    private String vehiclePlateNumber = "";

    //MARK:Loading dialog
    private SPLoadingIndicator dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the view object is built, because
        // OpngoVehicleViewImpl binds its fields to views found in this activity.
        setContentView(R.layout.activity_opngo_vehicle);
        opngoVehicleView = new OpngoVehicleViewImpl(LayoutInflater.from(this), null, this);
        opngoVehicleView.setListener(this);
        opngoVehicleInteractor = new OpngoVehicleInteractorImpl();

        //extract plate number
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra leaves the plate as the empty string, which is then looked up like
            // any other plate.
            vehiclePlateNumber = extras.getString(EXTRA_PLATE_NUMBER, "");
        }

        car = OpngoUser.getInstance().getVehicle(vehiclePlateNumber);
        if (vehiclePlateNumber.equals(OpngoUser.getInstance().getDefaultVehicleNumber())) {
            isDefault = true;
        }
        opngoVehicleView.setTopBarTitle(car.getName());
        opngoVehicleView.setVehicleNameText(String.format("%s %s", car.getName(), car.getNumber()));
        if (isDefault) {
            setAsDefault();
        } else {
            setAsNotDefault();
        }
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_VEHICLE;
    }


    private void setAsDefault() {
        opngoVehicleView.setIsDefaultText(getString(R.string.opngo_services__vehicle_default));
        opngoVehicleView.setIsDefaultTextColor(ContextCompat.getColor(this, R.color.color_text_11));
        // The default state has no shadow background and shows the ok icon before the text;
        // setAsNotDefault swaps both of these.
        opngoVehicleView.setIsDefaultTextBackground(null);
        opngoVehicleView.setIsDefaultStartDrawable(R.drawable.ok);
    }

    private void setAsNotDefault() {
        opngoVehicleView.setIsDefaultText(getString(R.string.opngo_services__set_as_default));
        // Zero clears the start icon that setAsDefault may have set.
        opngoVehicleView.setIsDefaultStartDrawable(0);
        opngoVehicleView.setIsDefaultTextColor(ContextCompat.getColor(this, R.color.color_text_1));
        // The shadow drawable is built for the view returned by getDefaultView, which is the same
        // label whose text and colour are set just above.
        opngoVehicleView.setIsDefaultTextBackground(new ShadowFactory(this).setResShadowColor(R.color.color_back_6)
                .setCornerRadius((int) getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1f).create(opngoVehicleView.getDefaultView()));
    }

    @Override
    public void onPositiveBtnPressed() {
        // If this car is the default, the default is cleared before the request is sent.
        // onCarRemoveError sets it back to this car if removal fails.
        isDefault = car.getNumber().equals(OpngoUser.getInstance().getDefaultVehicleNumber());
        if (isDefault) {
            OpngoUser.getInstance().setDefaultVehicle("");
        }
        showLoader();
        // The stored contact email and password are sent as credentials along with the plate; the
        // result comes back to onCarRemoveSuccess or onCarRemoveError on this activity.
        OpngoUser opngoUser = OpngoUser.getInstance();
        opngoVehicleInteractor.carRemove(opngoUser.getContactEmail(), opngoUser.getPassword(), car.getNumber(), this);
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onQRCodeClick() {
        // The dialog receives the whole Vehicle and is separate from the inline QR image drawn by
        // onQRImageLayoutFinish.
        new QRDialog(this, car).show();
    }

    @Override
    public void onIsDefaultCarClick() {
        // Tapping a car that is already the default does nothing, and this screen offers no way to
        // unset the default.
        if (isDefault) {
            return;
        }
        // This updates the stored default but not the isDefault field, which is why
        // onPositiveBtnPressed recomputes it instead of reading the field.
        OpngoUser.getInstance().setDefaultVehicle(car.getNumber());
        setAsDefault();
    }

    @Override
    public void onDeleteVehicleClick() {

        // Example: with subtitle text S, a car named Golf with plate AB123 gives the title "S Golf
        // AB123?".
        String title = String.format("%s %s %s?", getString(R.string.alert__delete_vehicle_subtitle), car.getName(), car.getNumber());
        // This activity is registered as the positive listener, so confirming the dialog leads to
        // onPositiveBtnPressed.
        new MessageDialog(this)
                .setPositiveButtonListener(this)
                .setFullScreen(true)
                .setTitleText(title)
                .setMsgText(getString(R.string.opngo_account_alert_caption))
                .setPositiveBackLayers(1)
                .setPositiveColor(R.color.awesome_pink)
                .setPositiveText(getString(R.string.opngo_services__vehicle__delete_vehicle))
                .show();
    }

    @Override
    public void onEditVehicleClick() {
        Intent intent = new Intent(this, OpngoAddVehicleActivity.class);

        intent.putExtra("OpngoAddType", 3);
        // Uses the same key text as EXTRA_PLATE_NUMBER.
        intent.putExtra("PlateNumber", car.getNumber());
        startActivity(intent);
    }

    @Override
    public void onQRImageLayoutFinish() {
        try {
            // Runs only after the view reports that the QR image has been laid out, because the
            // bitmap is sized from its width; the car ID is encoded together with the plate.
            Bitmap bitmap = new QRCode(car.getCarID(), car.getNumber()).encodeAsBitmap(opngoVehicleView.getQRWidth());
            opngoVehicleView.setQRBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Timber.e(e.getMessage());
        }
    }


    @Override
    public void showLoader() {
        // Only one indicator exists at a time, so a second call while one is shown does nothing.
        if (dialog == null) {
            dialog = new SPLoadingIndicator(this);
            dialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so the next showLoader builds a fresh indicator.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the loader before the activity goes away keeps its window from outliving the
        // activity if a removal is still pending.
        hideLoader();
        super.onDestroy();
    }

    @Override
    public void onCarRemoveSuccess() {
        hideLoader();
        // After a successful removal the screen closes and returns to the previous one.
        onBackPressed();
    }

    @Override
    public void onCarRemoveError(String caption) {
        hideLoader();
        if (isDefault) {
            // Restored before the destroyed check, so the default comes back even when no UI is
            // left to show the error.
            OpngoUser.getInstance().setDefaultVehicle(car.getNumber());
        }
        // An error dialog needs a live activity, so an error that arrives after destruction is not
        // shown.
        if (isDestroyed()) {
            return;
        }
        ErrorDialog errorDialog = new ErrorDialog(this, null);
        errorDialog.setOpngoError(caption);
        errorDialog.show();
    }

}
