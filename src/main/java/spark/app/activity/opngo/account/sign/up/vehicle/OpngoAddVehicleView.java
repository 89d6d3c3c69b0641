/*
 * Defines the contract between the add-vehicle activity and its view. The activity toggles
 * buttons, containers and top bar content, reads and fills the plate and name inputs, and receives
 * text, focus and button events back through the listener.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface OpngoAddVehicleView extends MvpView {

    interface OpngoAddVehicleViewListener extends TopBarLayoutListener {
        /**
         * Fires on changes to either input, and the activity re-runs validation on each call.
         */
        void onInputTextChanged();

        void onSaveClick();

        void onNextClick();

        void onSkipClick();

        /**
         * Focus callbacks let the activity hide a field's error while it is edited and show it
         * once focus leaves.
         */
        void onPlateFocusChange(boolean hasFocus);

        void onNameFocusChange(boolean hasFocus);
    }

    void setListener(OpngoAddVehicleViewListener listener);

    void setTopBarTitle(CharSequence title);

    void setTopBarImage(int resourceId);

    void setSaveButtonEnabled(boolean isEnabled);

    void setSaveButtonVisibility(int visibility);

    void setNextButtonEnabled(boolean isEnabled);

    void setNextButtonVisibility(int visibility);

    void setSkipButtonVisibility(int visibility);

    void setHeaderContainerVisibility(int visibility);

    void setFooterContainerVisibility(int visibility);

    void setPlateInput(CharSequence input);

    /**
     * The activity passes null to clear the error.
     */
    void setPlateInputError(CharSequence error);

    void setPlateInputEnabled(boolean isEnabled);

    String getPlateInput();

    void setNameInput(CharSequence input);

    void setNameInputError(CharSequence error);

    String getNameInput();

}
