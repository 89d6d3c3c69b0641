/*
 * Describes what the reset screen's view offers the activity: button styling, email text and error
 * display. Its listener also receives the top bar's events through TopBarLayoutListener.
 */
package spark.app.activity.opngo.account.password.reset;

import spark.app.activity.MvpView;
import spark.app.activity.opngo.TopBarLayoutListener;

public interface ForgotOpngoPasswordView extends MvpView {
    void setListener(ForgotOpngoPasswordViewListener listener);

    void setResetButtonEnabled(boolean enabled);

    void setEmailInput(CharSequence text);

    String getEmailInput();

    void setEmailInputError(String error);

    interface ForgotOpngoPasswordViewListener extends TopBarLayoutListener {
        void onInputMailChanged();

        void onResetClick();
    }
}
