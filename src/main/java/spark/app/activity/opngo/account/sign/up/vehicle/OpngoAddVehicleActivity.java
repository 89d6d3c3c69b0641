/*
 * Runs the add-or-edit vehicle screen in one of four modes, chosen from an intent extra. The mode
 * decides which buttons and containers are shown, which button follows input validity, and how the
 * screen exits. Text and focus changes come back from the view and are checked with
 * InputValidator. Save or next sends the plate and name, with the user's stored credentials,
 * through the interactor while a loader is shown. The interactor reports back through
 * onCarStoreSuccess or onCarStoreError.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;
import com.spark.network.models.opngo.Vehicle;

import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.dialog.loading_indicator.SPLoadingIndicator;
import spark.app.misc.InputValidator;
import spark.app.parking.R;
import spark.app.views.errors.ErrorDialog;

import timber.log.Timber;

public class OpngoAddVehicleActivity extends BaseActivity implements
        OpngoAddVehicleView.OpngoAddVehicleViewListener, OpngoAddVehicleInteractor.OnCarStoreListener {

    /**
     * Mode values read from EXTRA_ADD_TYPE. The continue-registration screen sends 1 and 4.
     */
    private static final int NATIVE_REGISTER_ADD_TYPE = 1;
    private static final int ADD_FROM_ACCOUNT = 2;
    private static final int EDIT_VEHICLE = 3;
    private static final int ADD_FROM_GPN = 4;

    public static final String EXTRA_ADD_TYPE = "OpngoAddType";
    public static final String EXTRA_PLATE_NUMBER = "PlateNumber";

    /**
     * -1 means no mode was given, and onCreate replaces it with ADD_FROM_ACCOUNT.
     */
    private int type = -1;
    private String plateNumber;

    private SPLoadingIndicator dialog;
    private OpngoAddVehicleView opngoAddVehicleView;
    private OpngoAddVehicleInteractor opngoAddVehicleInteractor;
    private InputValidator inputValidator = new InputValidator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opngo_add_vehicle);
        Timber.e("onCreate");

        Bundle extras = getIntent().getExtras();
        // With no extras, plateNumber stays null. With extras but no plate key, it becomes an
        // empty string.
        if (extras != null) {
            type = extras.getInt(EXTRA_ADD_TYPE, -1);
            plateNumber = extras.getString(EXTRA_PLATE_NUMBER, "");
        }

        if (type == -1) {
            type = ADD_FROM_ACCOUNT;
        }

        this.opngoAddVehicleView = new OpngoAddVehicleViewImpl(LayoutInflater.from(this), null, this, type);
        this.opngoAddVehicleView.setListener(this);
        this.opngoAddVehicleInteractor = new OpngoAddVehicleInteractorImpl();

        // A mode outside 1 to 4 matches no case and leaves the view in its default layout.
        switch (type) {
            case NATIVE_REGISTER_ADD_TYPE:
                opngoAddVehicleView.setFooterContainerVisibility(View.VISIBLE);
                opngoAddVehicleView.setHeaderContainerVisibility(View.VISIBLE);
                opngoAddVehicleView.setSaveButtonVisibility(View.GONE);
                opngoAddVehicleView.setNextButtonEnabled(false);
                break;
            case ADD_FROM_ACCOUNT:
                opngoAddVehicleView.setHeaderContainerVisibility(View.GONE);
                opngoAddVehicleView.setNextButtonVisibility(View.GONE);
                opngoAddVehicleView.setSkipButtonVisibility(View.GONE);
                opngoAddVehicleView.setSaveButtonVisibility(View.VISIBLE);
                opngoAddVehicleView.setTopBarImage(R.drawable.back_white);
                opngoAddVehicleView.setSaveButtonEnabled(false);
                break;
            case EDIT_VEHICLE:
                opngoAddVehicleView.setHeaderContainerVisibility(View.GONE);
                opngoAddVehicleView.setNextButtonVisibility(View.GONE);
                opngoAddVehicleView.setSkipButtonVisibility(View.GONE);
                opngoAddVehicleView.setSaveButtonVisibility(View.VISIBLE);
                opngoAddVehicleView.setSaveButtonEnabled(false);
                // Edit mode locks the plate, so only the name can change. If the user has no
                // vehicle with that plate, the name field stays empty.
                opngoAddVehicleView.setPlateInput(plateNumber);
                opngoAddVehicleView.setPlateInputEnabled(false);
                opngoAddVehicleView.setTopBarTitle(getString(R.string.my_vehicle__edit_vehicle));
                Vehicle vehicle = OpngoUser.getInstance().getVehicle(plateNumber);
                if (vehicle != null) {
                    opngoAddVehicleView.setNameInput(vehicle.getName());
                }
                break;
            case ADD_FROM_GPN:
                opngoAddVehicleView.setFooterContainerVisibility(View.VISIBLE);
                opngoAddVehicleView.setHeaderContainerVisibility(View.VISIBLE);
                opngoAddVehicleView.setSaveButtonVisibility(View.GONE);
                opngoAddVehicleView.setSkipButtonVisibility(View.GONE);
                opngoAddVehicleView.setNextButtonEnabled(false);
                break;
        }
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_ADD_VEHICLE;
    }

    @Override
    public void showLoader() {
        // Only one indicator is created at a time, so repeated calls never stack dialogs.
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
        // Reset even when nothing was showing, so the next showLoader builds a fresh indicator.
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here prevents the loader dialog from outliving the activity.
        hideLoader();
        super.onDestroy();
    }

    private void addVehicle() {
        // Invalid input returns silently, with no request and no loader.
        if (!checkInput()) {
            return;
        }

        // Credentials come from the shared OpngoUser, not from this screen's inputs.
        final String login = OpngoUser.getInstance().getContactEmail();
        final String password = OpngoUser.getInstance().getPassword();
        final String plate = opngoAddVehicleView.getPlateInput();
        final String name = opngoAddVehicleView.getNameInput();

        showLoader();
        dismissKeyboard();

        opngoAddVehicleInteractor.addVehicle(login, password, name, plate, this);
    }

    private boolean checkInput() {
        // The validator returns -1 when a value has no error, so both fields must return -1 to
        // pass.
        return inputValidator.getVehicleNameErrorStringResource(opngoAddVehicleView.getNameInput()) == -1
                && inputValidator.getVehiclePlateErrorStringResource(opngoAddVehicleView.getPlateInput()) == -1;
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onInputTextChanged() {
        String plateInput = opngoAddVehicleView.getPlateInput();
        String nameInput = opngoAddVehicleView.getNameInput();

        // In modes 1 and 4 validity drives the next button, and in modes 2 and 3 the save button.
        switch (type) {
            case NATIVE_REGISTER_ADD_TYPE: {
                boolean isNextButtonEnabled = checkInput();
                opngoAddVehicleView.setNextButtonEnabled(isNextButtonEnabled);
                // Skip shows only while both fields are empty. For example, plate "AB" with an
                // empty name keeps next disabled, and skip is hidden because the plate is not
                // empty.
                opngoAddVehicleView.setSkipButtonVisibility(!isNextButtonEnabled && TextUtils.isEmpty(plateInput) && TextUtils.isEmpty(nameInput) ? View.VISIBLE : View.GONE);
                break;
            }
            case ADD_FROM_ACCOUNT:
            case EDIT_VEHICLE:
                opngoAddVehicleView.setSaveButtonEnabled(checkInput());
                break;
            case ADD_FROM_GPN:
                opngoAddVehicleView.setNextButtonEnabled(checkInput());
                break;
        }
    }

    @Override
    public void onSaveClick() {
        addVehicle();
    }

    @Override
    public void onNextClick() {
        addVehicle();
    }

    @Override
    public void onSkipClick() {
        // Skipping reuses the success path without any request, so the exit result is the same as
        // after a save.
        onCarStoreSuccess();
    }

    @Override
    public void onPlateFocusChange(boolean hasFocus) {
        if (hasFocus) {
            // The plate error is cleared while the field is being edited and shown again only
            // after focus leaves it.
            opngoAddVehicleView.setPlateInputError(null);
        } else {
            int resId = inputValidator.getVehiclePlateErrorStringResource(opngoAddVehicleView.getPlateInput());
            opngoAddVehicleView.setPlateInputError(resId != -1 ? getString(resId) : null);
        }
    }

    @Override
    public void onNameFocusChange(boolean hasFocus) {
        if (hasFocus) {
            opngoAddVehicleView.setNameInputError(null);
        } else {
            int resId = inputValidator.getVehicleNameErrorStringResource(opngoAddVehicleView.getNameInput());
            opngoAddVehicleView.setNameInputError(resId != -1 ? getString(resId) : null);
        }
    }

    @Override
    public void onCarStoreSuccess() {
        hideLoader();

        lytics.logEvent("OPNGO_VEHICLE_ADDED");

        // Modes 2 and 3 simply close. Modes 1 and 4 close with no result when a card is already on
        // file. Otherwise they set result 3, which the continue-registration screen turns into
        // opening the card screen.
        if (type == ADD_FROM_ACCOUNT || type == EDIT_VEHICLE) {
            finish();
        } else {
            if (OpngoUser.getInstance().getCreditCards().size() > 0) {
                finish();
            } else {
                // Tells the caller that a credit card is still missing
                setResult(3);
                finish();
            }
        }
    }

    @Override
    public void onCarStoreError(String error) {
        hideLoader();
        // The reply can arrive after the activity is gone, and building a dialog on a destroyed
        // activity would fail.
        if (isDestroyed()) {
            return;
        }

        ErrorDialog dialog = new ErrorDialog(this, null);
        dialog.setOpngoError(error);
        dialog.show();
    }

    @Override
    public void onActionButtonClick() {
        //Nothing
    }

}
