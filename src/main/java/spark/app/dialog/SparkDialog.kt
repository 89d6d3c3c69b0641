/*
 * Builds a centered, configurable dialog with a title, a message, optional images and two shadowed
 * buttons. Callers chain setters that only store values in fields, and nothing reaches the views
 * until onCreate runs. onCreate inflates the layout, binds the views and calls initRes, which
 * reads every field in one pass. So the dialog must be configured before it is first shown;
 * setters called later do not change what is displayed. setInOutAnimation is the only setter that
 * writes to the window directly. Each button click runs its optional listener and then dismisses
 * the dialog.
 */
package spark.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import spark.app.analytics.Lytics
import spark.app.parking.R
import spark.app.views.CustomTextView
import spark.app.views.factories.ShadowFactory

open class SparkDialog : Dialog {

    /**
     * Corner radius for the button shadows. init sets it from the spark_radius dimension.
     */
    private var backRadius: Int = 0
    /**
     * These layer counts go to ShadowFactory.setLayersSize for the container and for each button.
     */
    private var containerBackLayers: Int = 0
    private var positiveBackLayers: Int = 0
    private var negativeBackLayers: Int = 0
    /**
     * The color fields hold color resource IDs that are resolved later. The default containerColor
     * is an exception: it is Color.TRANSPARENT, which equals 0, so the container background is
     * skipped unless a color is set.
     */
    private var containerColor: Int = 0
    private var negativeTextColor: Int = 0
    /**
     * At 0, the negative button keeps its layout background. Any other value makes initRes build a
     * shadow background for it.
     */
    private var negativeShadowColor: Int = 0
    private var negativeColor: Int = 0
    private var positiveColor: Int = 0
    private var messageColor: Int = 0
    /**
     * Sizes are in sp. Zero or a negative value keeps the size from the layout.
     */
    private var messageTextSizeSp: Float = 0.toFloat()
    private var titleTextSizeSp: Float = 0.toFloat()
    /**
     * Null or empty text hides the title or message view. For the buttons, it keeps the text from
     * the layout.
     */
    private var titleText: String? = null
    private var messageText: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    /**
     * These are resource IDs. Zero means no start drawable on the title, and it hides the top
     * image or the title image.
     */
    private var titleDrawableRes: Int = 0
    private var topImageRes: Int = 0
    private var titleImageRes: Int = 0
    /**
     * When true, the negative button is gone whatever its text or colors are.
     */
    private var hideNegative: Boolean = false
    /**
     * -1 means keep the layout's padding. Any value of 0 or more is converted from dp to pixels in
     * initRes.
     */
    private var messagePaddingTopDp = -1f
    private var messagePaddingBottomDp = -1f

    protected var lytics = Lytics(context)

    @BindView(R.id.dialog_iv_title)
    lateinit var ivTop: AppCompatImageView

    @BindView(R.id.spark_dialog_title_icon)
    lateinit var titleImageView: AppCompatImageView

    @BindView(R.id.dialog_tv_title)
    lateinit var titleTextView: CustomTextView
    @BindView(R.id.dialog_tv_main_text)
    lateinit var messageTextView: CustomTextView
    @BindView(R.id.dialog_tv_negative)
    lateinit var negativeButton: CustomTextView
    @BindView(R.id.dialog_tv_positive)
    lateinit var positiveButton: CustomTextView
    @BindView(R.id.dialog_ll_container)
    lateinit var llContainer: View

    /**
     * The click handlers call these before dismissing. When they are null, the click only
     * dismisses.
     */
    protected var positiveListener: (() -> Unit)? = null
    protected var negativeListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    /**
     * Both secondary constructors chain down to the one-argument constructor, so init always runs
     * before any listener is stored.
     */
    constructor(context: Context, positiveListener: (() -> Unit)?) : this(context) {
        this.positiveListener = positiveListener
    }

    constructor(
        context: Context,
        positiveListener: (() -> Unit)?, negativeListener: (() -> Unit)?
    ) : this(context, positiveListener) {
        this.negativeListener = negativeListener
    }

    init {
        positiveColor = R.color.color_back_6
        negativeColor = android.R.color.white
        negativeTextColor = R.color.color_text_2
        // Android requires this before any content is set on the window, which is why it sits in
        // init and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent background
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        negativeBackLayers = 7
        positiveBackLayers = 7
        containerBackLayers = 1
        containerColor = Color.TRANSPARENT
        // Can be replaced with setBackRadius, as long as that happens before the dialog is shown.
        backRadius = context.resources.getDimension(R.dimen.spark_radius).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spark_dialog)
        // Binding has to follow setContentView so that the lateinit view fields exist before
        // initRes uses them.
        ButterKnife.bind(this)
        // The dialog takes the full width, and its height wraps the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Set a dialog's location
        window?.setGravity(Gravity.CENTER)

        initRes()
    }

    /**
     * Applies every stored field to the bound views. It is protected so that subclasses which swap
     * the layout can apply the configuration again. ButterKnife.bind must have run first, or the
     * lateinit views throw.
     */
    protected fun initRes() {
        val context = context
        val resources = context.resources
        val density = resources.displayMetrics.density

        // Both buttons share one builder. Corner radius and padding carry over to both, while each
        // use overwrites the shadow color, back color and layer count.
        val factory =
            ShadowFactory(context).setCornerRadius(backRadius).setDpPadding(1f)
        if (hideNegative) {
            negativeButton.visibility = View.GONE
        } else {
            if (negativeShadowColor != 0) {
                negativeButton.background = factory
                    .setResShadowColor(negativeShadowColor)
                    .setResBackColor(negativeColor)
                    .setLayersSize(negativeBackLayers)
                    .create(negativeButton)
            }
        }
        // The positive button always gets a shadow background, with positiveColor used for both
        // the shadow and the fill.
        positiveButton.background = factory
            .setResShadowColor(positiveColor)
            .setResBackColor(positiveColor)
            .setLayersSize(positiveBackLayers)
            .create(positiveButton)
        if (containerColor != 0) {
            // This is a new factory, so setCornerRadius and setDpPadding are not applied to the
            // container.
            llContainer.background = ShadowFactory(context)
                .setResShadowColor(containerColor)
                .setResBackColor(containerColor)
                .setLayersSize(containerBackLayers)
                .create(llContainer)
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.text = titleText
            // A titleDrawableRes of 0 puts no drawable at the start of the title.
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                titleDrawableRes,
                0,
                0,
                0
            )
        } else {
            titleTextView.visibility = View.GONE
        }

        titleImageView.visibility = if (titleImageRes != 0) View.VISIBLE else View.GONE
        if (titleImageRes != 0) {
            titleImageView.setImageResource(titleImageRes)
        }
        // messageColor is a color resource ID. At 0, the text keeps the layout's color.
        if (messageColor != 0) {
            messageTextView.setTextColor(ContextCompat.getColor(context, messageColor))
        }
        messageTextView.visibility = if (TextUtils.isEmpty(messageText)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(messageText)) {
            messageTextView.text = messageText
        }
        if (titleTextSizeSp > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp)
        }
        if (messageTextSizeSp > 0) {
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSizeSp)
        }
        if (messagePaddingTopDp >= 0 || messagePaddingBottomDp >= 0) {
            // Converts dp to pixels, rounded to the nearest pixel. For example, 3dp at density
            // 2.625 gives 7.875 + 0.5 = 8.375, which truncates to 8. A negative value keeps the
            // current padding on that side.
            val paddingTop = if (messagePaddingTopDp >= 0) (messagePaddingTopDp * density + 0.5f).toInt() else messageTextView.paddingTop
            val paddingBottom = if (messagePaddingBottomDp >= 0) (messagePaddingBottomDp * density + 0.5f).toInt() else messageTextView.paddingBottom
            messageTextView.setPadding(
                messageTextView.paddingLeft,
                paddingTop,
                messageTextView.paddingRight,
                paddingBottom
            )
        }
        // Empty or null button text keeps the text from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.text = positiveText
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.text = negativeText
        }
        // Always applied, so the default color_text_2 replaces the layout's color for the negative
        // text.
        negativeButton.setTextColor(ContextCompat.getColor(context, negativeTextColor))
        // A topImageRes of 0 hides the top image instead of leaving an empty view in place.
        if (topImageRes == 0) {
            ivTop.visibility = View.GONE
        } else {
            ivTop.visibility = View.VISIBLE
            ivTop.setImageResource(topImageRes)
        }
    }

    /**
     * The listener runs first and dismiss follows, so the dialog closes even when no listener is
     * set.
     */
    @OnClick(R.id.dialog_tv_positive)
    fun onPositiveButtonClick() {
        positiveListener?.invoke()
        dismiss()
    }

    @OnClick(R.id.dialog_tv_negative)
    fun onNegativeButtonClick() {
        negativeListener?.invoke()
        dismiss()
    }

    /**
     * Like the setters below, it only stores the value for initRes and returns this for chaining.
     * The return type is SparkDialog, so calls specific to a subclass cannot follow in the chain.
     */
    fun setPositiveListener(listener: (() -> Unit)?): SparkDialog {
        this.positiveListener = listener
        return this
    }

    fun setNegativeListener(listener: (() -> Unit)?): SparkDialog {
        this.negativeListener = listener
        return this
    }

    fun setTopImageRes(topImageRes: Int): SparkDialog {
        this.topImageRes = topImageRes
        return this
    }

    fun setTitleImageRes(titleImageRes: Int): SparkDialog {
        this.titleImageRes = titleImageRes
        return this
    }

    fun setTitleDrawableRes(titleDrawableRes: Int): SparkDialog {
        this.titleDrawableRes = titleDrawableRes
        return this
    }

    fun setNegativeText(negativeText: String?): SparkDialog {
        this.negativeText = negativeText
        return this
    }

    /**
     * The resource overloads resolve the string right away through context. The color setters, by
     * contrast, keep resource IDs.
     */
    fun setNegativeText(negativeText: Int): SparkDialog {
        this.negativeText = context.getString(negativeText)
        return this
    }

    fun setPositiveText(positiveText: String?): SparkDialog {
        this.positiveText = positiveText
        return this
    }

    fun setPositiveText(positiveText: Int): SparkDialog {
        this.positiveText = context.getString(positiveText)
        return this
    }

    fun setMessageText(messageText: String?): SparkDialog {
        this.messageText = messageText
        return this
    }

    fun setMessageText(msgTextRes: Int): SparkDialog {
        this.messageText = context.getString(msgTextRes)
        return this
    }

    fun setTitleText(title: String?): SparkDialog {
        this.titleText = title
        return this
    }

    fun setTitleText(titleRes: Int): SparkDialog {
        this.titleText = context.getString(titleRes)
        return this
    }

    fun setTitleTextSize(titleTextSizeSp: Float): SparkDialog {
        this.titleTextSizeSp = titleTextSizeSp
        return this
    }

    fun setMessageTextSize(messageTextSizeSp: Float): SparkDialog {
        this.messageTextSizeSp = messageTextSizeSp
        return this
    }

    /**
     * A value of 0 removes the padding. Only negative values keep the layout's own padding.
     */
    fun setMessagePaddingTop(paddingDp: Float): SparkDialog {
        this.messagePaddingTopDp = paddingDp
        return this
    }

    fun setMessagePaddingBottom(paddingDp: Float): SparkDialog {
        this.messagePaddingBottomDp = paddingDp
        return this
    }

    /**
     * Expects a color resource ID, not a color int, because initRes passes it to
     * ContextCompat.getColor.
     */
    fun setMessageColor(messageColor: Int): SparkDialog {
        this.messageColor = messageColor
        return this
    }

    fun hideNegativeButton(hideNegative: Boolean): SparkDialog {
        this.hideNegative = hideNegative
        return this
    }

    fun setNegativeColor(@ColorRes negativeColorRes: Int): SparkDialog {
        this.negativeColor = negativeColorRes
        return this
    }

    /**
     * Also a color resource ID. Setting it to a non-zero value turns on the negative button's
     * shadow background.
     */
    fun setNegativeShadowColor(negativeShadowColor: Int): SparkDialog {
        this.negativeShadowColor = negativeShadowColor
        return this
    }

    fun setPositiveColor(@ColorRes positiveColorRes: Int): SparkDialog {
        this.positiveColor = positiveColorRes
        return this
    }

    fun setContainerColor(@ColorRes containerColorRes: Int): SparkDialog {
        this.containerColor = containerColorRes
        return this
    }

    fun setNegativeTextColor(@ColorRes negativeTextColorRes: Int): SparkDialog {
        this.negativeTextColor = negativeTextColorRes
        return this
    }

    /**
     * Same unit as the default, which comes from getDimension and is therefore in pixels.
     */
    fun setBackRadius(backRadius: Int): SparkDialog {
        this.backRadius = backRadius
        return this
    }

    fun setNegativeBackLayers(negativeBackLayers: Int): SparkDialog {
        this.negativeBackLayers = negativeBackLayers
        return this
    }

    fun setPositiveBackLayers(positiveBackLayers: Int): SparkDialog {
        this.positiveBackLayers = positiveBackLayers
        return this
    }

    fun setContainerBackLayers(containerBackLayers: Int): SparkDialog {
        this.containerBackLayers = containerBackLayers
        return this
    }

    /**
     * Writes the window attributes immediately instead of waiting for initRes. The value is a
     * style resource, as in BadgesSetDialog's use of R.style.DialogAnimation.
     */
    fun setInOutAnimation(inOutAnimation: Int): SparkDialog {
        this.window?.attributes?.windowAnimations = inOutAnimation
        return this
    }
}
