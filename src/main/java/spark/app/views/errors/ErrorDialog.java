/*
 * Shows an ErrorView inside a borderless, transparent dialog and dismisses the dialog after
 * forwarding the view's action click to a listener. Each setter stores its value and also applies
 * it to the view when the view is already bound. onCreate binds the view and replays the stored
 * values, so setters work both before and after the dialog is shown. setOpngoError turns a JSON
 * response body into an error type and caption, falling back to the generic WHOOPS type.
 */
package spark.app.views.errors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.spark.network.models.error.SparkError;

import org.json.JSONException;
import org.json.JSONObject;

import spark.app.analytics.Lytics;
import spark.app.parking.R;

import timber.log.Timber;

public class ErrorDialog extends Dialog implements ErrorView.ErrorResponseListener {

    @BindView(R.id.dialog_errors) ErrorView error;
    private ErrorView.ErrorResponseListener errorListener;
    private int actionTextRes;
    private String subText;
    private ErrorType errorType;
    private SparkError spError;
    private Lytics mLytics;

    private static final String STATUS = "status";
    private static final String RESPONSE = "response";
    private static final String ERROR_CODE = "errorCode";
    private static final String ERROR_INFO = "errorInfo";

    /**
     * The no-title feature must be requested before content is set in onCreate. The transparent
     * window background lets the layout's rounded background show through.
     */
    public ErrorDialog(@NonNull Context context, ErrorView.ErrorResponseListener listener) {
        super(context);
        mLytics = new Lytics(context);
        this.errorListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_errors);
        ButterKnife.bind(this);
        setCancelable(true);
        // Replay order matters: the type is applied first, a SparkError then overrides it, and an
        // explicit action text and caption override whatever those set.
        initRes();
    }

    private void initRes() {
        error.setErrorBackground(R.drawable.rounded_corners);
        error.setErrorListener(this);
        if (errorType != null) error.setErrorType(errorType);
        if (spError != null) error.fromSparkError(spError);
        if (actionTextRes != 0) error.setActionText(actionTextRes);
        if (!TextUtils.isEmpty(subText)) error.setCaption(subText);
    }

    public void setErrorType(ErrorType type) {
        if (error != null) error.setErrorType(type);
        this.errorType = type;
    }

    public void fromSparkError(SparkError error) {
        if (this.error != null) this.error.fromSparkError(error);
        this.spError = error;
    }

    public void setOpngoError(String response) {
        Timber.e("setOpngoError: responseError: %s", response);
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject data = new JSONObject(response);
                JSONObject responseObject = data.optJSONObject(RESPONSE);
                // A missing status defaults to 1, which leads straight to WHOOPS. Only status 0
                // with a response object and a non-empty errorInfo is shown as a specific error.
                int status = data.optInt(STATUS, 1);
                Timber.e("setOpngoError: %d", status);
                if (responseObject != null && status == 0) {
                    String errorInfo = responseObject.optString(ERROR_INFO, "");
                    if (!TextUtils.isEmpty(errorInfo)) {
                        String errorCode = responseObject.optString(ERROR_CODE);
                        // The error code from the response is logged as the analytics event name.
                        mLytics.logEvent(errorCode, "SHOW", "POPUP");
                        // Matched case-insensitively: this code selects OPNGO_VEHICLE and every
                        // other code selects OPNGO, and in both cases the caption becomes
                        // errorInfo.
                        if ("err_park_effective".equalsIgnoreCase(errorCode)) {
                            setErrorType(ErrorType.OPNGO_VEHICLE);
                            setSubText(errorInfo);
                            return;
                        }
                        setErrorType(ErrorType.OPNGO);
                        setSubText(errorInfo);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // Unparseable JSON falls through to the WHOOPS fallback below.
            e.printStackTrace();
        }
        setErrorType(ErrorType.WHOOPS);
    }

    public void setSubText(String text) {
        if (error != null) this.error.setCaption(text);
        subText = text;
    }

    public void setActionTextRes(@StringRes int actionRes) {
        Timber.e("setActionTextRes: actionRes: %s", actionRes);
        if (error != null) this.error.setActionText(actionRes);
        actionTextRes = actionRes;
    }

    @Override
    public void onErrorActionClick(ErrorType errorType) {
        if (errorListener != null) errorListener.onErrorActionClick(errorType);
        dismiss();
    }
}
