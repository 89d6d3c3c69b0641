/*
 * Defines the contract between the continue-registration activity and its view: setters for the
 * step icons and the existing-account row, plus the click callbacks.
 */
package spark.app.activity.opngo.account.sign.up.resume;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoContinueRegistrationView extends MvpView {

    /**
     * Adds the two account-row clicks to the top bar callbacks.
     */
    interface OpngoContinueRegistrationViewListener extends TopBarLayoutListener {
        void onNewAccountClick();

        void onExistingAccountClick();
    }

    void setListener(OpngoContinueRegistrationViewListener listener);

    void setCreateAccountImage(boolean isComplete);

    void setAddVehicleImage(boolean isComplete);

    void setAddCreditCardImage(boolean isComplete);

    void setExistingAccountButtonVisibility(int visibility);

}
