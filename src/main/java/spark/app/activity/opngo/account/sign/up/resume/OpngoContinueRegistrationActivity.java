/*
 * Runs the resume-registration screen, which sends the user on to whichever sign-up step is still
 * missing. Every child screen is started with one request code, so all their results return
 * through onActivityResult. That method either ends this screen or chains to the next step.
 * onResume rebuilds the three step icons from the shared OpngoUser each time the screen comes
 * back, so the icons reflect what the child screens just saved.
 */
package spark.app.activity.opngo.account.sign.up.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.spark.network.models.opngo.OpngoUser;

import spark.app.activity.opngo.account.sign.in.OpngoSignInActivity;
import spark.app.activity.opngo.account.sign.up.card.OpngoAddCardActivity;
import spark.app.activity.opngo.account.sign.up.details.OpngoSignUpActivity;
import spark.app.activity.opngo.account.sign.up.vehicle.OpngoAddVehicleActivity;
import spark.app.base.BaseActivity;
import spark.app.base.ScreenTag;
import spark.app.parking.R;

public class OpngoContinueRegistrationActivity extends BaseActivity
        implements OpngoContinueRegistrationView.OpngoContinueRegistrationViewListener {

    /**
     * One code is shared by the sign-up, vehicle and card screens, so onActivityResult tells them
     * apart only by resultCode.
     */
    private static final int OPNGO_SIGN_UP_REQUEST_CODE = 934;

    private OpngoContinueRegistrationView opngoContinueRegistrationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view object is built, because that object binds
        // against this activity's window.
        setContentView(R.layout.activity_opngo_continue_registration);

        this.opngoContinueRegistrationView = new OPnGoContinueRegistrationViewImpl(LayoutInflater.from(this), null, this);
        this.opngoContinueRegistrationView.setListener(this);
    }

    @Override
    public ScreenTag getScreenTag() {
        return ScreenTag.OPNGO_CONTINUE_REGISTRATION;
    }

    @Override
    public void onResume() {
        super.onResume();

        final OpngoUser user = OpngoUser.getInstance();
        if(user.isRegistered()) {
            opngoContinueRegistrationView.setCreateAccountImage(user.isCompleteRegister());
            opngoContinueRegistrationView.setAddVehicleImage(user.getVehicles().size() > 0);
            opngoContinueRegistrationView.setAddCreditCardImage(user.getCreditCards().size() > 0);
        } else {
            opngoContinueRegistrationView.setCreateAccountImage(false);
            opngoContinueRegistrationView.setAddVehicleImage(false);
            opngoContinueRegistrationView.setAddCreditCardImage(false);
        }

        // The existing-account row is hidden on every resume, whatever the user's state.
        opngoContinueRegistrationView.setExistingAccountButtonVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK ends this screen with RESULT_OK too. Result 2 chains to the vehicle screen and
        // result 3 to the card screen, both with add type 1. Any other code, such as a plain
        // cancel, leaves this screen open, and onResume refreshes it.
        if (requestCode == OPNGO_SIGN_UP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 2) {
                startAddVehicleActivity(1);
            } else if (resultCode == 3) {
                startAddCardActivity(1);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackButtonClick() {
        onBackPressed();
    }

    @Override
    public void onNewAccountClick() {
        final OpngoUser user = OpngoUser.getInstance();

        if (!user.isCompleteRegister()) {
            startSignUpActivity();
        } else if (user.getVehicles().size() == 0) {
            // Add type 4 is ADD_FROM_GPN on the vehicle screen, which hides its skip button.
            startAddVehicleActivity(4);
        } else if (user.getCreditCards().size() == 0) {
            startAddCardActivity(4);
        } else {
            // Registration is complete.
            finish();
        }
    }

    @Override
    public void onExistingAccountClick() {
        Intent signInActivity = new Intent(this, OpngoSignInActivity.class);
        startActivity(signInActivity);
    }

    private void startSignUpActivity() {
        Intent signUpActivity = new Intent(this, OpngoSignUpActivity.class);
        startActivityForResult(signUpActivity, OPNGO_SIGN_UP_REQUEST_CODE);
    }

    private void startAddVehicleActivity(int addType) {
        Intent addVehicleActivity = new Intent(this, OpngoAddVehicleActivity.class);
        addVehicleActivity.putExtra(OpngoAddVehicleActivity.EXTRA_ADD_TYPE, addType);
        startActivityForResult(addVehicleActivity, OPNGO_SIGN_UP_REQUEST_CODE);
    }

    private void startAddCardActivity(int addType) {
        Intent addCardActivity = new Intent(this, OpngoAddCardActivity.class);
        // This literal key matches OpngoAddVehicleActivity.EXTRA_ADD_TYPE.
        addCardActivity.putExtra("OpngoAddType", addType);
        startActivityForResult(addCardActivity, OPNGO_SIGN_UP_REQUEST_CODE);
    }

    @Override
    public void onActionButtonClick() {
        //Nothing
    }

}
