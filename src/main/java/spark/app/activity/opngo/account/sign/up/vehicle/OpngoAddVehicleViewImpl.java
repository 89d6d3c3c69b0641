/*
 * Builds the add-vehicle screen as a passive view. It inflates the layout, binds widgets through
 * ButterKnife and forwards clicks, focus changes and text edits to one listener. That listener
 * reads back trimmed inputs and sets errors, visibility and button states. The constructor's mode
 * decides the button styling and builds the two shadow factories. setNextButtonEnabled and
 * setSaveButtonEnabled later use those factories to repaint buttons orange when enabled and grey
 * when disabled. The listener arrives afterwards through setListener, and every forwarded event
 * before then is dropped.
 */
package spark.app.activity.opngo.account.sign.up.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import spark.app.parking.R;
import spark.app.views.TopBarLayout;
import spark.app.views.factories.ShadowFactory;

/**
 * Also acts as the top bar's callback, so a back press on the bar reaches the same listener as the
 * screen's own buttons.
 */
public class OpngoAddVehicleViewImpl implements OpngoAddVehicleView, TopBarLayout.TopBarComponentCallback {

    @BindView(R.id.vehicle_add_header_container)
    ViewGroup headerContainer;

    @BindView(R.id.vehicle_add_footer_container)
    ViewGroup footerContainer;

    @BindView(R.id.vehicle_add_bar)
    TopBarLayout topBarLayout;

    @BindView(R.id.vehicle_add_et_plate)
    EditText etPlate;

    @BindView(R.id.vehicle_add_et_name)
    EditText etName;

    @BindView(R.id.vehicle_add_ti_name)
    TextInputLayout tiName;

    @BindView(R.id.vehicle_add_ti_plate)
    TextInputLayout tiPlate;

    @BindView(R.id.vehicle_add_ll_next)
    View llNext;

    @BindView(R.id.vehicle_add_ll_skip)
    View llSkip;

    @BindView(R.id.vehicle_add_ll_save)
    View tvSave;

    @BindView(R.id.vehicle_add_rl_footer)
    View footer;

    /**
     * Background for enabled buttons; stays null unless mode is 1, 2, 3 or 4, so the enable
     * toggles need one of those modes.
     */
    private ShadowFactory orangeBackgroundFactory;
    /**
     * Background for disabled buttons, built under the same mode rule as the orange factory.
     */
    private ShadowFactory greyBackgroundFactory;
    private OpngoAddVehicleViewListener listener;
    /**
     * Inflated with attachToRoot false, so the caller adds it to a parent itself after getting it
     * through getRootView.
     */
    private View rootView;

    public OpngoAddVehicleViewImpl(LayoutInflater layoutInflater, ViewGroup parent, Activity activity, int mode) {
        rootView = layoutInflater.inflate(R.layout.activity_opngo_add_vehicle, parent, false);
        // Must run before any bound field is used: the next lines touch topBarLayout and footer,
        // which stay null until this call resolves them from the activity's view hierarchy.
        ButterKnife.bind(this, activity);
        topBarLayout.setTopBarComponentCallback(this);
        // The footer's shadow is built once, here, before the mode switch, so it looks the same in
        // every mode.
        footer.setBackground(new ShadowFactory(activity)
                .setResShadowColor(R.color.color_back_6)
                .setLayersSize(5)
                .setDpPaddingUp(1f)
                .create(footer));
        // Modes 2 and 3 take the corner radius from the spark_radius dimension, cut to whole
        // pixels by the int cast; modes 1 and 4 use a fixed 150. Any other mode skips both
        // branches and leaves the factories null.
        switch (mode) {
            case 2:
            case 3:
                greyBackgroundFactory = new ShadowFactory(activity)
                        .setResShadowColor(R.color.color_back_18)
                        .setResBackColor(R.color.color_back_18)
                        .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                        .setDpPadding(1f);
                orangeBackgroundFactory = new ShadowFactory(activity)
                        .setResShadowColor(R.color.color_back_16)
                        .setResBackColor(R.color.color_back_16)
                        .setCornerRadius((int) activity.getResources().getDimension(R.dimen.spark_radius))
                        .setDpPadding(1f);
                break;
            case 1:
            case 4:
                // Rounded buttons; Next starts disabled
                greyBackgroundFactory = new ShadowFactory(activity)
                        .setResShadowColor(R.color.color_back_18)
                        .setResBackColor(R.color.color_back_18)
                        .setCornerRadius(150)
                        .setDpPadding(1f);
                orangeBackgroundFactory = new ShadowFactory(activity)
                        .setResShadowColor(R.color.color_back_16)
                        .setResBackColor(R.color.color_back_16)
                        .setCornerRadius(150)
                        .setDpPadding(1f);
                // In modes 2 and 3 Next keeps its layout background and enabled state until
                // setNextButtonEnabled is first called.
                llNext.setBackground(greyBackgroundFactory.create(llNext));
                llNext.setEnabled(false);
                break;
        }

    }

    /**
     * The click handlers only relay to the listener; with no listener set they do nothing.
     */
    @OnClick(R.id.vehicle_add_ll_skip)
    public void onSkipClick() {
        if (listener != null) listener.onSkipClick();
    }

    @OnClick(R.id.vehicle_add_ll_save)
    public void onSaveClick() {
        if (listener != null) listener.onSaveClick();
    }

    @OnClick(R.id.vehicle_add_ll_next)
    public void onNextClick() {
        if (listener != null) listener.onNextClick();
    }

    /**
     * b is true when the name field gains focus and false when it loses it.
     */
    @OnFocusChange(R.id.vehicle_add_et_name)
    public void onNameFocusChange(View view, boolean b) {
        if (listener != null) listener.onNameFocusChange(b);
    }

    /**
     * One handler serves both fields, so the listener learns only that some input changed and must
     * read both back through getPlateInput and getNameInput.
     */
    @OnTextChanged(value = {R.id.vehicle_add_et_name, R.id.vehicle_add_et_plate}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        if (listener != null) listener.onInputTextChanged();
    }

    @OnFocusChange(R.id.vehicle_add_et_plate)
    public void onPlateFocusChange(View view, boolean b) {
        if (listener != null) listener.onPlateFocusChange(b);
    }


    @Override
    public void setListener(OpngoAddVehicleViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackClick() {
        if (listener != null) listener.onBackButtonClick();
    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void setTopBarTitle(CharSequence title) {
        // String.valueOf turns a null title into the text "null".
        topBarLayout.setTitle(String.valueOf(title));
    }

    @Override
    public void setTopBarImage(int resId) {
        topBarLayout.setBackImage(resId);
    }

    @Override
    public String getPlateInput() {
        // Trim strips only leading and trailing whitespace, so " AB 123 " comes back as "AB 123".
        return etPlate.getText().toString().trim();
    }

    @Override
    public String getNameInput() {
        return etName.getText().toString().trim();
    }

    @Override
    public void setPlateInputError(CharSequence charSequence) {
        // Passing null clears the error shown under the field.
        tiPlate.setError(charSequence);
    }

    @Override
    public void setNameInputError(CharSequence charSequence) {
        tiName.setError(charSequence);
    }

    @Override
    public void setPlateInput(CharSequence plate) {
        // setText also fires the bound text watcher, so a programmatic fill triggers
        // onInputTextChanged just like typing.
        etPlate.setText(plate);
    }

    @Override
    public void setNameInput(CharSequence name) {
        etName.setText(name);
    }

    @Override
    public void setPlateInputEnabled(boolean isEnabled) {
        etPlate.setEnabled(isEnabled);
    }

    /**
     * Each call builds a fresh background from the matching factory instead of reusing a drawable.
     */
    @Override
    public void setNextButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            llNext.setEnabled(true);
            llNext.setBackground(orangeBackgroundFactory.create(llNext));
        } else {
            llNext.setEnabled(false);
            llNext.setBackground(greyBackgroundFactory.create(llNext));
        }
    }

    /**
     * Save shares Next's factories, so for a given mode both buttons get the same colours and
     * corner radius.
     */
    @Override
    public void setSaveButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            tvSave.setEnabled(true);
            tvSave.setBackground(orangeBackgroundFactory.create(tvSave));
        } else {
            tvSave.setEnabled(false);
            tvSave.setBackground(greyBackgroundFactory.create(tvSave));
        }
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    @Override
    public void setSkipButtonVisibility(int visibility) {
        llSkip.setVisibility(visibility);
    }

    @Override
    public void setNextButtonVisibility(int visibility) {
        llNext.setVisibility(visibility);
    }

    @Override
    public void setSaveButtonVisibility(int visibility) {
        tvSave.setVisibility(visibility);
    }

    @Override
    public void setHeaderContainerVisibility(int visibility) {
        headerContainer.setVisibility(visibility);
    }

    @Override
    public void setFooterContainerVisibility(int visibility) {
        footerContainer.setVisibility(visibility);
    }

    @Override
    public Bundle getViewState() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
