/*
 * A LinearLayout that inflates the error component and shows an icon, title, caption and action
 * button, filled either from an ErrorType or from a SparkError. setErrorType sets all four parts
 * from the type's resources. fromSparkError first picks a type and then overwrites the texts.
 * Clicking the action reports the current type to the registered ErrorResponseListener.
 */
package spark.app.views.errors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.spark.network.models.error.SparkError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import spark.app.parking.R;
import spark.app.views.factories.ShadowFactory;

public class ErrorView extends LinearLayout {

    @BindView(R.id.error_icon) AppCompatImageView errorIconImageView;
    @BindView(R.id.error_title) TextView titleTextView;
    @BindView(R.id.error_caption) TextView captionTextView;
    @BindView(R.id.error_action) TextView actionTextView;
    @BindView(R.id.error_root) LinearLayout rootLayout;
    private ErrorResponseListener listener;
    private ErrorType errorType;

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with attach set to true, so the layout's views become children of this view.
        // Binding must come after this, because it looks up those children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.component_error, this, true);
        ButterKnife.bind(this);
        // @formatter:off
        actionTextView.setBackground(new ShadowFactory(getContext())
                .setResShadowColor(R.color.color_back_6).setResBackColor(R.color.color_back_6)
                .setCornerRadius((int) getContext().getResources().getDimension(R.dimen.spark_radius))
                .setDpPadding(1.0F)
                .create(actionTextView));
        // @formatter:on
    }

    @OnClick(R.id.error_action)
    public void onActionTextClick() {
        // errorType stays null until a type is set, and in that case the listener receives null.
        if (listener != null) listener.onErrorActionClick(errorType);
    }

    public void fromSparkError(SparkError error) {
        // Falls back to WHOOPS when the error is null, is not human friendly, or has neither a
        // title nor markup. An error with only markup still passes and is shown with its title
        // hidden.
        if (error == null || !error.isHumanFriendly() || (TextUtils.isEmpty(error.getHumanTitle()) &&
                TextUtils.isEmpty(error.getHumanMarkup()))) {
            setErrorType(ErrorType.WHOOPS);
            return;
        }
        // Applying SPARK first hides the icon, since its icon is -1, and fills in default texts
        // that the lines below replace.
        setErrorType(ErrorType.SPARK);
        setTitle(error.getHumanTitle());
        setCaption(error.getHumanMarkup());
        // Uses the error's first action title, or the default action string when that title is
        // empty.
        setActionText(TextUtils.isEmpty(error.getFirstActionTitle()) ? getContext().getString(R.string
                .error_action_text) : error.getFirstActionTitle());
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
        setTitle(errorType.getTitle());
        setCaption(errorType.getCaption());
        setActionText(errorType.getAction());
        setImage(errorType.getIcon());
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorBackground(@DrawableRes int background) {
        rootLayout.setBackgroundResource(background);
    }

    public void setImage(@DrawableRes int errorImageRes) {
        // -1 is the no-icon marker used by ErrorType.SPARK.
        if (errorImageRes == -1) errorIconImageView.setVisibility(GONE);
        else {
            errorIconImageView.setVisibility(VISIBLE);
            errorIconImageView.setImageResource(errorImageRes);
        }
    }

    public void hideImage() {
        errorIconImageView.setVisibility(GONE);
    }

    public void setActionText(String text) {
        actionTextView.setText(text);
    }

    public void setActionText(@StringRes int textResource) {
        actionTextView.setText(getContext().getString(textResource));
    }

    public void setCaption(String text) {
        captionTextView.setText(text);
    }

    public void setCaption(@StringRes int textResource) {
        captionTextView.setText(getContext().getString(textResource));
    }

    public void setTitle(String text) {
        // An empty or null title collapses the view instead of leaving a blank line.
        titleTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        titleTextView.setText(text);
    }

    public void setTitle(@StringRes int textResource) {
        setTitle(getContext().getString(textResource));
    }

    public void setErrorListener(ErrorResponseListener listener) {
        this.listener = listener;
    }

    public interface ErrorResponseListener {
        void onErrorActionClick(ErrorType errorType);
    }

    /**
     * The three constants are the only values the IntDef allows for displayType. With source
     * retention, the check exists only for lint and leaves nothing at run time.
     */
    public interface ErrorListener {
        int DIALOG = 2;
        int COMPONENT = 1;
        int NO_OP = 3;

        void onError(@ErrorDisplayType int displayType, ErrorType errorType, SparkError sparkError);

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({DIALOG, COMPONENT, NO_OP})
        @interface ErrorDisplayType {
        }
    }
}
