/*
 * Builds a two-button message dialog whose text, colors, button visibility and full-screen mode
 * are set through chained setters that only store values in fields. initRes applies the stored
 * values once, in onCreate, after ButterKnife has bound the layout views. Setters that change the
 * look must therefore run before the dialog is first created or shown. A button click runs the
 * matching listener, if one is set, and then dismisses the dialog. show() resizes the window after
 * it is shown when full-screen mode is on.
 */
package spark.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import spark.app.parking.R;
import spark.app.views.CustomTextView;
import spark.app.views.factories.ShadowFactory;

public class MessageDialog extends Dialog {

    private static final String LOG_TAG = "MessageDialog";

    /**
     * Called by onPositiveButtonClick just before the dialog dismisses itself.
     */
    public interface MessageDialogPositiveButtonListener {
        void onPositiveBtnPressed();
    }

    public interface MessageDialogNegativeButtonListener {
        void onNegativeBtnPressed();
    }

    @BindView(R.id.dialog_tv_negative)
    CustomTextView btnNegative;
    @BindView(R.id.dialog_tv_positive)
    CustomTextView btnPositive;
    @BindView(R.id.dialog_tv_main_text)
    CustomTextView tvMsg;
    @BindView(R.id.dialog_tv_title)
    CustomTextView tvTitle;

    /**
     * Both listeners are read only at click time, so they may be set or replaced while the dialog
     * is showing; null means the button only dismisses.
     */
    private MessageDialogNegativeButtonListener negativeButtonListener;

    private MessageDialogPositiveButtonListener positiveButtonListener;

    /**
     * initRes applies these texts. A null or empty value keeps the layout's text, except for the
     * title, which is hidden instead.
     */
    private String positiveText;
    private String negativeText;
    private String msgText;
    private String titleText;
    private boolean fullScreen;
    private boolean hideNegative;
    private boolean boldTitle;
    /**
     * These hold color resource ids, not color values. The button colors go to ShadowFactory's
     * resource setters. msgTextColor is resolved with ContextCompat.getColor, and 0 means the
     * layout's text color is kept.
     */
    private int negativeColor;
    private int positiveColor;
    private int msgTextColor;
    /**
     * Layer counts passed to ShadowFactory.setLayersSize when each button's background is built.
     */
    private int negativeBackLayers, positiveBackLayers;

    public MessageDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background show as the
            // dialog's visible shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // Defaults: both buttons shown, plain title, a white negative button, 7 shadow layers per
        // button.
        hideNegative = false;
        boldTitle = false;
        negativeColor = android.R.color.white;
        positiveColor = R.color.color_back_6;

        negativeBackLayers = 7;
        positiveBackLayers = 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sp_message);

        // Binding must happen before initRes, which dereferences every bound view.
        ButterKnife.bind(this);
        initRes();
    }

    protected void initRes() {

        // One factory, configured from the positive settings, builds the positive background. It
        // is then reused for the negative button with only the back color and layer count changed.
        // The shadow color, corner radius and padding stay those of the positive button.
        ShadowFactory shadowFactory = new ShadowFactory(getContext())
                .setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius))
                .setResShadowColor(positiveColor)
                .setResBackColor(positiveColor)
                .setLayersSize(positiveBackLayers)
                .setDpPadding(1.0F);

        // This must run before the factory is changed below; otherwise the positive button would
        // get the negative colors.
        btnPositive.setBackground(shadowFactory.create(btnPositive));

        // A hidden negative button gets GONE and no background is built for it.
        if (hideNegative) {
            btnNegative.setVisibility(View.GONE);
        } else {
            shadowFactory.setResBackColor(negativeColor)
                    .setLayersSize(negativeBackLayers);
            btnNegative.setBackground(shadowFactory.create(btnNegative));
        }

        if(!TextUtils.isEmpty(titleText)){
            tvTitle.setText(titleText);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 0 is the "not set" value, so the layout's message color stays.
        if(msgTextColor != 0){
            tvMsg.setTextColor(ContextCompat.getColor(getContext(), msgTextColor));
        }

        // Only a true flag changes the title typeface; false leaves the layout's typeface.
        if(boldTitle) {
            tvTitle.setSparkMedium();
        }

        if(!TextUtils.isEmpty(msgText)){
            tvMsg.setText(msgText);
        }

        if(!TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }

        if(!TextUtils.isEmpty(negativeText)){
            btnNegative.setText(negativeText);
        }
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog as showing.
     */
    @OnClick(R.id.dialog_tv_negative)
    public void onNegativeButtonClick() {
        if (negativeButtonListener != null) {
            negativeButtonListener.onNegativeBtnPressed();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_tv_positive)
    public void onPositiveButtonClick() {
        if (positiveButtonListener != null) {
            positiveButtonListener.onPositiveBtnPressed();
        }
        dismiss();
    }

    public MessageDialog setPositiveButtonListener(MessageDialogPositiveButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
        return this;
    }

    public MessageDialog setNegativeButtonListener(MessageDialogNegativeButtonListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
        return this;
    }

    /**
     * Stretches the window to fill the screen in both directions. It copies the current attributes
     * first so the other window settings are kept. show() calls this after super.show() when the
     * fullScreen flag is set.
     */
    public void setFullScreen() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public MessageDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MessageDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MessageDialog setMsgText(String msgText) {
        this.msgText = msgText;
        return this;
    }

    public MessageDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Only stores the flag; the resize itself happens in show().
     */
    public MessageDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Read only in initRes, so it takes effect when the dialog is created.
     */
    public MessageDialog hideNegativeBtn(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public MessageDialog boldTitle(boolean boldTitle) {
        this.boldTitle = boldTitle;
        return this;
    }

    public MessageDialog setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public MessageDialog setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public MessageDialog setMsgTextColor(int msgTextColor) {
        this.msgTextColor = msgTextColor;
        return this;
    }

    public MessageDialog setNegativeBackLayers(int negativeBackLayers) {
        this.negativeBackLayers = negativeBackLayers;
        return this;
    }

    public MessageDialog setPositiveBackLayers(int positiveBackLayers) {
        this.positiveBackLayers = positiveBackLayers;
        return this;
    }

    /**
     * Full-screen sizing is reapplied on every show, after super.show() has created and displayed
     * the window.
     */
    @Override
    public void show() {
        super.show();

        if (fullScreen) {
            setFullScreen();
        }
    }
}
